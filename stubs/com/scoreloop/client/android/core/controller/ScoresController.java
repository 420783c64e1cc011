// Stand-in for the Scoreloop client's score loading: reads the in-memory board kept by
// ScoreController.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Loads a window of one mode's scores, best first.
 */
public class ScoresController extends RequestController {
    private Integer mode;
    private int rangeLength = 25;
    private List<Score> scores = Collections.emptyList();

    public ScoresController(RequestControllerObserver observer) {
        super(observer);
    }

    /** Only the global list exists here, so every load searches the whole board. */
    public void setSearchList(SearchList searchList) {
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    /** How many scores a load returns at most; 25 until set. */
    public void setRangeLength(int rangeLength) {
        this.rangeLength = rangeLength;
    }

    /**
     * Loads the mode's scores sorted best first, a window of the range length around the user's
     * best score (matched by login), or from the top when the user has none.
     */
    public void loadRangeForUser(User user) {
        List<Score> sorted = ScoreController.scoresOf(mode);
        sorted.sort((a, b) -> Double.compare(b.getResult(), a.getResult()));
        int best = -1;
        if (user != null) {
            for (int i = 0; i < sorted.size() && best < 0; i++) {
                if (Objects.equals(sorted.get(i).getUser().getLogin(), user.getLogin())) {
                    best = i;
                }
            }
        }
        int start = best < 0 ? 0 : best - rangeLength / 2;
        start = Math.max(0, Math.min(start, sorted.size() - rangeLength));
        int end = Math.min(sorted.size(), start + rangeLength);
        scores = new ArrayList<>(sorted.subList(start, end));
        answer();
    }

    /** The scores of the last load, empty before one. */
    public List<Score> getScores() {
        return scores;
    }
}
