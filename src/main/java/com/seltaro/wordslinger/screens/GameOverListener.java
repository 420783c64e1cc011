/*
 * Moves the game screen into the GameOver state once the speed-round timer finishes.
 */
package com.seltaro.wordslinger.screens;

class GameOverListener implements FinishListener {
    final SpeedGameScreen game;

    GameOverListener(SpeedGameScreen game) {
        this.game = game;
    }

    public void onFinished() {
        game.screen.setState(GameState.GameOver);
    }
}
