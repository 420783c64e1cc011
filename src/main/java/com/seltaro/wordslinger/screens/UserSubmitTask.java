/*
 * Sends a Scoreloop user update. It runs on the UI thread via OptionsScreen.submitUser with the
 * session user already holding the new login and email. The result or failure is reported to the
 * given observer.
 */
package com.seltaro.wordslinger.screens;

import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.User;

class UserSubmitTask implements Runnable {
    final OptionsScreen screen;

    private final RequestControllerObserver observer;
    private final User user;

    UserSubmitTask(OptionsScreen screen, final RequestControllerObserver observer, final User user) {
        this.screen = screen;
        this.observer = observer;
        this.user = user;
    }

    public void run() {
        // Submit the updated user through a Scoreloop user controller
        UserController controller = new UserController(observer);
        controller.setUser(user);
        controller.submitUser();
    }
}
