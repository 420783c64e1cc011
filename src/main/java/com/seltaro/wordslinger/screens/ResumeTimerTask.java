/*
 * Starts the speed timer on the UI thread and records that it is now running.
 */
package com.seltaro.wordslinger.screens;

class ResumeTimerTask implements Runnable {
    final SpeedGameScreen game;

    ResumeTimerTask(SpeedGameScreen game) {
        this.game = game;
    }

    public void run() {
        game.timer.start();
        game.timerRunning = true;
    }
}
