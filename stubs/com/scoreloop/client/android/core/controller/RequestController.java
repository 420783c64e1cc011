// Stand-in for the Scoreloop client's request base: answers the observer later on the main
// looper, as the online service would.
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

/**
 * A request to the leaderboard service. Subclasses do the work at once and answer through
 * answer, which posts to the main looper.
 */
public abstract class RequestController {
    private final RequestControllerObserver observer;

    protected RequestController(RequestControllerObserver observer) {
        this.observer = observer;
    }

    /** Tells the observer, on the main looper, that the request succeeded. */
    void answer() {
        new Handler(Looper.getMainLooper()).post(() -> observer.requestControllerDidReceiveResponse(this));
    }
}
