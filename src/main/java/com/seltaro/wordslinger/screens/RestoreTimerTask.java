/*
 * Restarts the speed timer on the UI thread from the remaining milliseconds saved at pause, then
 * marks it running.
 */
package com.seltaro.wordslinger.screens;

class RestoreTimerTask implements Runnable {
    final SpeedGameScreen game;

    RestoreTimerTask(SpeedGameScreen game) {
        this.game = game;
    }

    public void run() {
        game.timer.startTimer(game.savedRemainingMillis);
        game.timerRunning = true;
    }
}
