/*
 * Phases of GameScreen; its update method branches on each value.
 */
package com.seltaro.wordslinger.screens;

public enum GameState {
	Ready,
	Initializing,
	Running,
	Paused,
	GameOver
}
