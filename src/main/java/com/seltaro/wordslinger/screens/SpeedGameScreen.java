/*
 * A timed "speed" variant of the standard word game. A TimerLabel counts down a limit chosen by
 * difficulty and ends the game when it finishes. If the level is completed without hints, the
 * remaining seconds become a time bonus. Pausing saves the remaining time, and resuming restarts
 * from it unless the level is over. Timer start and restore calls go through the UI thread via
 * small Runnable tasks that share the fields below.
 */
package com.seltaro.wordslinger.screens;

import android.app.Activity;

import com.seltaro.game.Game;
import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;
import com.seltaro.game.PixmapFormat;
import com.seltaro.wordslinger.WordSlingerGame;
import com.seltaro.wordslinger.model.GameImages;
import com.seltaro.wordslinger.model.Difficulty;
import com.seltaro.wordslinger.model.GameMode;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SpeedGameScreen extends StandardGame {
    TimerLabel timer;
    /**
     * Set by ResumeTimerTask and RestoreTimerTask after they start the timer, and cleared when it
     * is stopped or saved.
     */
    boolean timerRunning = false;
    long savedRemainingMillis;
    private boolean timeBonusAwarded;
    /**
     * Captured in wordFound when the level is completed; BonusTimerTask counts it down to zero.
     */
    long remainingSeconds;
    /**
     * Built up ten points per second by BonusTimerTask, shown in the banner, and cleared by reset.
     */
    int bonusPoints;

    public SpeedGameScreen(Game game, GameScreen previousScreen, Difficulty difficulty) {
        super(game, previousScreen, GameMode.Speed, difficulty);

        // create the timer label
        timer = new TimerLabel(scoreDisplay.getX(), scoreDisplay.getY() + (int)(((float)GameImages.purpleFont.getLineHeight()) * scale), getTimeLimit());
        timer.setFont(GameImages.purpleFont);
        timer.setScale(scale);

        // wire-up timer listeners
        timer.addListener(new GameOverListener(this));
    }

    public void initControls(int hintsPadding) {
        // create the hints display
        hintsDisplay = new ValueLabel(app.getGraphics().getWidth() - hintsPadding, scoreDisplay.getY() + (int)(((float)GameImages.purpleFont.getLineHeight()) * scale * 2.2));
        hintsDisplay.setFont(GameImages.purpleFont);
        hintsDisplay.setScale(scale * 0.7f);

        // create the hint button
        Pixmap buyImage = app.getGraphics().newPixmap("btn_buy_a.png", PixmapFormat.RGB565);
        // The right padding is 10% of the scaled button height.
        int hintRightPadding = (int)(buyImage.getHeight() * screen.getScale() * 0.1f);
        hintButton = new ImageButton(app.getGraphics().getWidth() - (int)(((float)buyImage.getWidth()) * screen.getScale()) - hintRightPadding, scoreDisplay.getY() + (int)(((float)GameImages.purpleFont.getLineHeight()) * scale * 2.2));
        hintButton.setScale(screen.getScale());
        hintButton.setImage(buyImage);
        Pixmap buyImageSelected = app.getGraphics().newPixmap("btn_buy_b.png", PixmapFormat.RGB565);
        hintButton.setSelectedImage(buyImageSelected);
        // The button shows its selected image while hints are not loaded.
        hintButton.setSelected(!(((WordSlingerGame)app).isHintsLoaded()));
    }

    public void renderHud(Graphics g, GameState gameState) {
        super.renderHud(g, gameState);
        timer.draw(g);
    }

    public void wordFound(String word) {
        super.wordFound(word);

        // When the level is completed, the timer stops and the time left is truncated to whole
        // seconds. For example, 95,400 ms becomes 95 s, worth 950 bonus points.
        if(matchesLength) {
            stopBonusTimer();

            remainingSeconds = TimeUnit.MILLISECONDS.toSeconds(timer.getRemainingMillis());
        }
    }

    public void handleTouches(List touches, GameState gameState) {
        super.handleTouches(touches, gameState);

        // The bonus thread starts at most once per level, and only when no hint was used. The flag
        // keeps later touch batches from starting another thread.
        if(matchesLength && !timeBonusAwarded) {
            if(screen.getHintsUsed() < 1) {
                new Thread(new BonusTimerTask(this)).start();
                timeBonusAwarded = true;
            }
        }
    }

    public boolean isOver() {
        return matchesLength;
    }

    /**
     * Returns the limit in seconds: Easy 240, Normal 210, Hard 180, ExtraHard 150. Any other
     * value, including null, throws.
     */
    public int getTimeLimit() {
        int time = 60 * 3;
        if(getDifficulty() == Difficulty.Easy) {
            time = 60 * 4;
        }
        else if(getDifficulty() == Difficulty.Normal) {
            time = (60 * 3) + 30;
        }
        else if(getDifficulty() == Difficulty.Hard) {
            time = 60 * 3 ;
        }
        else if(getDifficulty() == Difficulty.ExtraHard) {
            time = (60 * 2) + 30;
        }
        else {
            throw new IllegalArgumentException("Unknown difficulty!");
        }

        return time;
    }

    /**
     * Clears the bonus state so the next level can award a new time bonus.
     */
    public void reset() {
        super.reset();
        timeBonusAwarded = false;
        bonusPoints = 0;
    }

    /**
     * Pause saves the remaining time, startLevel starts the timer if it is not already running,
     * and resume restores the saved time only while the level is unfinished.
     */
    public void pause() { saveBonusTimer(); }

    public void startLevel() { resumeBonusTimer(); }

    public void resume() { if(!matchesLength) restoreBonusTimer(); }

    public void resumeBonusTimer() {
        // ResumeTimerTask sets timerRunning after starting the timer, and stopping clears it.
        if(!timerRunning) {
            // timer is started only if needed
            ((Activity)app).runOnUiThread(new ResumeTimerTask(this));
        }
    }

    public void stopBonusTimer() {
        if(timerRunning) {
            timer.stop();
            timerRunning = false;
        }
    }

    /**
     * Stops the timer whether or not it was running, then keeps its remaining time for
     * restoreBonusTimer.
     */
    public void saveBonusTimer() {
        timer.stop();
        savedRemainingMillis = timer.getRemainingMillis();
        timerRunning = false;
    }

    public void restoreBonusTimer() {
        ((Activity)app).runOnUiThread(new RestoreTimerTask(this));
    }

    /**
     * After a completion without hints, the banner replaces the base text with the bonus total.
     */
    protected String bannerText() {
        String banner = super.bannerText();
        if(matchesLength && screen.getHintsUsed() < 1) {
            banner = "TIME BONUS " + bonusPoints + " !!!";
        }

        return banner;
    }
}
