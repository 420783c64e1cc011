// Stand-in for the Scoreloop client's session: keeps the user and the terms status in memory for
// the process.
package com.scoreloop.client.android.core.model;

/**
 * The one session of the process, made on first use.
 */
public class Session {
    private static Session current;

    private final User user = new User();
    private final TermsOfService termsOfService = new TermsOfService();

    private Session() {
    }

    public static synchronized Session getCurrentSession() {
        if (current == null) {
            current = new Session();
        }
        return current;
    }

    public User getUser() {
        return user;
    }

    public TermsOfService getUsersTermsOfService() {
        return termsOfService;
    }
}
