package com.seltaro.wordslinger.screens;

/**
 * Receives the final text when the edit screen's ENTER key is pressed.
 */
interface TextSubmitListener {

	void onSubmit(String text);
}
