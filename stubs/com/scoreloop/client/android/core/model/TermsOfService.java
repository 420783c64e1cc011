// Stand-in for the Scoreloop client's terms of service: the status comes from the system property
// "scoreloop.terms" (ACCEPTED or REJECTED), ACCEPTED when unset.
package com.scoreloop.client.android.core.model;

/**
 * Whether the user accepted the service's terms.
 */
public class TermsOfService {

    public enum Status {
        ACCEPTED, REJECTED
    }

    private final Status status;

    TermsOfService() {
        status = Status.valueOf(System.getProperty("scoreloop.terms", "ACCEPTED"));
    }

    public Status getStatus() {
        return status;
    }
}
