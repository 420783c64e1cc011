// Stand-in for the Scoreloop client's user: a login and an email address, kept in memory.
package com.scoreloop.client.android.core.model;

/**
 * A leaderboard user. Both properties are null until set.
 */
public class User {
    private String login;
    private String emailAddress;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
