// Stand-in for the Scoreloop client's score submission: keeps the submitted scores in memory for
// the process, per mode.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Submits scores to the board that ScoresController reads.
 */
public class ScoreController extends RequestController {
    /** The board: every submitted score, by mode. */
    private static final Map<Integer, List<Score>> BOARD = new HashMap<>();

    public ScoreController(RequestControllerObserver observer) {
        super(observer);
    }

    /**
     * Gives the score the session's user (a copy of its login now) and keeps it on the board
     * under its mode.
     */
    public void submitScore(Score score) {
        User owner = new User();
        owner.setLogin(Session.getCurrentSession().getUser().getLogin());
        score.setUser(owner);
        synchronized (BOARD) {
            BOARD.computeIfAbsent(score.getMode(), m -> new ArrayList<>()).add(score);
        }
        answer();
    }

    /** A copy of the board's scores of the mode, in submission order. */
    static List<Score> scoresOf(Integer mode) {
        synchronized (BOARD) {
            List<Score> scores = BOARD.get(mode);
            return scores == null ? new ArrayList<>() : new ArrayList<>(scores);
        }
    }
}
