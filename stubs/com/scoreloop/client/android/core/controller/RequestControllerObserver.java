// Stand-in for the Scoreloop client's request observer: hears how a request ended.
package com.scoreloop.client.android.core.controller;

/**
 * Hears, on the main looper, whether a request succeeded or failed.
 */
public interface RequestControllerObserver {
    void requestControllerDidFail(RequestController controller, Exception exception);

    void requestControllerDidReceiveResponse(RequestController controller);
}
