// Stand-in for the Scoreloop client's terms observer: hears the outcome of a terms query.
package com.scoreloop.client.android.core.controller;

/**
 * Hears, on the main looper, whether the user accepted the terms.
 */
public interface TermsOfServiceControllerObserver {
    void termsOfServiceControllerDidFinish(TermsOfServiceController controller, Boolean userHitAccept);
}
