// Stand-in for the Scoreloop client's user submission: updates the session's user in memory.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

/**
 * Submits a user's login and email address to the service.
 */
public class UserController extends RequestController {
    private User user;

    public UserController(RequestControllerObserver observer) {
        super(observer);
    }

    public void setUser(User user) {
        this.user = user;
    }

    /** The session's user takes the set user's login and email. */
    public void submitUser() {
        User sessionUser = Session.getCurrentSession().getUser();
        sessionUser.setLogin(user.getLogin());
        sessionUser.setEmailAddress(user.getEmailAddress());
        answer();
    }
}
