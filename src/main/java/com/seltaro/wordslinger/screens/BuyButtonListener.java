/*
 * Holds the result of a hint purchase. When the purchase flow reports a boolean, it becomes the
 * selected state of the game's hint button.
 */
package com.seltaro.wordslinger.screens;

import com.seltaro.wordslinger.model.BoolCallback;

class BuyButtonListener implements BoolCallback {

	final GameBase game;

	BuyButtonListener(GameBase game) {
		this.game = game;
	}
	@Override
	public void onResult(boolean result) {
		game.hintButton.setSelected(result);
	}
	
}
