package com.seltaro.wordslinger.screens;

class RestoreTimerTask implements Runnable {
    final SpeedGameScreen game;

    RestoreTimerTask(SpeedGameScreen game) {
        this.game = game;
    }

    public void run() {
        ((TimerLabel)game.timer).startTimer(game.savedRemainingSeconds);
        game.paused = true;
    }
}
