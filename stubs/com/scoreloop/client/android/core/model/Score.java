// Stand-in for the Scoreloop client's score: a result with its mode, minor result and level,
// kept in memory.
package com.scoreloop.client.android.core.model;

import java.util.Map;

/**
 * One leaderboard score. The user is set when the score is submitted.
 */
public class Score {
    private final Double result;
    private Integer mode;
    private Double minorResult;
    private Integer level;
    private User user;

    /** The context map holds extra values; this stand-in does not keep them. */
    public Score(Double result, Map<String, Object> context) {
        this.result = result;
    }

    public Double getResult() {
        return result;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Double getMinorResult() {
        return minorResult;
    }

    public void setMinorResult(Double minorResult) {
        this.minorResult = minorResult;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    /** The user who submitted the score, null before it is submitted. */
    public User getUser() {
        return user;
    }

    /** Set by ScoreController when the score is submitted. */
    public void setUser(User user) {
        this.user = user;
    }
}
