package com.seltaro.wordslinger.screens;

import com.seltaro.game.Graphics;
import com.seltaro.wordslinger.model.ScoreRecord;

/**
 * Shows "SCORE:" with the running total drawn right after the label's measured width.
 */
public class ScoreHud extends ValueLabel {
    private ScoreRecord score = new ScoreRecord();

    private static String SCORE_LABEL = "SCORE:";

    /**
     * Create a new score hud that displays the current game score at the given coordinates.
     * @param x the x-coordinate of the hud on the screen
     * @param y the y-coordinate of the hud on the screen
     */
    public ScoreHud(int x, int y) {
        super(x, y);
    }

    /**
     * Add a value to the current game score.
     * @param score the value to add to the current game score
     */
    public synchronized void addScore(long score) {
        // Synchronized with getScoreCopy, so a copy never overlaps an addition.
        this.score.addScore(score);
    }

    /**
     * Draw the score on screen.
     * @param g the graphics to draw with
     */
    public void draw(Graphics g) {
        // Scale 1 uses the plain draw calls, and any other scale measures and draws scaled.
        if(scale == 1.f) {
            font.drawText(g, SCORE_LABEL, x, y);
            font.drawText(g, score.getScoreText(), x + font.measureWidth(SCORE_LABEL), y);
        }
        else {
            font.drawTextScaled(g, SCORE_LABEL, x, y, scale);
            font.drawTextScaled(g, score.getScoreText(), x + font.measureWidthScaled(SCORE_LABEL, scale), y, scale);
        }
    }

    public synchronized ScoreRecord getScoreCopy() {
        // Returns a clone, so callers keep a fixed value while the score changes.
        return (ScoreRecord)score.clone();
    }
}
