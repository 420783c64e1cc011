/*
 * Holds one high-score entry as plain mutable fields. The score can also be raised in place with
 * addScore, and clone gives a separate record whose later setter calls leave the original alone.
 */
package com.seltaro.wordslinger.model;

/**
 * One score: its holder, mode, difficulty and the level reached.
 */
public class ScoreRecord implements Cloneable {
    private long id;
    private long score;
    private String holder;
    private GameMode mode;
    private Difficulty difficulty;
    private int level;

    /**
     * Leaves every field at zero or null until the setters run.
     */
    public ScoreRecord() {
    }

    public ScoreRecord(long id, long score, String holder, GameMode mode, Difficulty difficulty, int level) {
        this.id = id;
        this.score = score;
        this.holder = holder;
        this.mode = mode;
        this.difficulty = difficulty;
        this.level = level;
    }

    public long getScore() {
        return score;
    }

    /**
     * Adds to the stored score; negative points lower it.
     */
    public void addScore(long points) {
        score += points;
    }

    public String getScoreText() {
        return String.valueOf(score);
    }

    public String getName() {
        return holder;
    }

    public void setName(String name) {
        this.holder = name;
    }

    public GameMode getMode() {
        return mode;
    }

    public void setMode(GameMode mode) {
        this.mode = mode;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class is Cloneable, so it surfaces as an error
            // instead of a checked exception.
            throw new AssertionError(e);
        }
    }
}
