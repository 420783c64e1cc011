/*
 * Receives the result of a Scoreloop user request. Success is ignored. A failure is sent to the
 * app's analytics tracker as a non-fatal exception, with a description built from the current
 * thread name and the exception.
 */
package com.seltaro.wordslinger.screens;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.seltaro.wordslinger.WordSlingerGame;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

class ScoreloopErrorObserver implements RequestControllerObserver {
    final OptionsScreen screen;

    ScoreloopErrorObserver(OptionsScreen screen) {
        this.screen = screen;
    }

    public void requestControllerDidReceiveResponse(RequestController aRequestController) { }

    public void requestControllerDidFail(RequestController aRequestController, Exception exception) {
        // The parser is given the game as its context, with no package list.
        StandardExceptionParser exceptionParser = new StandardExceptionParser((WordSlingerGame)screen.app, null);
        screen.app.getTracker().send(MapBuilder.createException(
                exceptionParser.getDescription(Thread.currentThread().getName(),
                        exception),  // The exception description
                false).build());  // False marks the exception as non-fatal
    }
}
