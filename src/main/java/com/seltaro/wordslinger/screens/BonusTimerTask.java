/*
 * Turns the time left in a speed round into bonus points on its own thread. Each time more than 10
 * ms of uptime has passed, one second becomes ten points. When no seconds remain, the whole bonus
 * is added to the score display in one call.
 */
package com.seltaro.wordslinger.screens;

import android.os.SystemClock;

class BonusTimerTask implements Runnable {
    final SpeedGameScreen game;

    private long lastTick;

    public BonusTimerTask(SpeedGameScreen game) {
        this.game = game;
        this.lastTick = SystemClock.uptimeMillis();
    }

    public void run() {
        while(game.remainingSeconds > 0) {
            long tick = SystemClock.uptimeMillis();
            if(tick - lastTick > 10) {
                game.bonusPoints += 10;
                game.remainingSeconds--;
                lastTick = tick;
            }
        }

        game.scoreDisplay.addScore(game.bonusPoints);
    }
}
