/*
 * Reports a failed score request to analytics as a non-fatal exception, described with the current
 * thread's name; a successful response is ignored.
 */
package com.seltaro.wordslinger.screens;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.seltaro.wordslinger.WordSlingerGame;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

class ScoreObserver implements RequestControllerObserver {
	final GameScreen screen;
	
	ScoreObserver(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void requestControllerDidFail(RequestController aRequestController, Exception e) {
		// The screen's app is cast to WordSlingerGame and serves as the parser's context.
		StandardExceptionParser exceptionParser = new StandardExceptionParser(
				(WordSlingerGame) this.screen.app, null);
		screen.app.getTracker().send(MapBuilder
				.createException(exceptionParser.getDescription(Thread.currentThread().getName(), e),
						false).build());
	}

	@Override
	public void requestControllerDidReceiveResponse(RequestController aRequestController) {}
}
