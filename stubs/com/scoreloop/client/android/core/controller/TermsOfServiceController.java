// Stand-in for the Scoreloop client's terms prompt: shows no dialog, answers with the session's
// current terms status.
package com.scoreloop.client.android.core.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

/**
 * Asks the user about the service's terms.
 */
public class TermsOfServiceController {
    private final TermsOfServiceControllerObserver observer;

    public TermsOfServiceController(TermsOfServiceControllerObserver observer) {
        this.observer = observer;
    }

    /** Answers on the main looper with whether the current status is ACCEPTED. */
    public void query(Activity activity) {
        Boolean accepted = Session.getCurrentSession().getUsersTermsOfService().getStatus()
                == TermsOfService.Status.ACCEPTED;
        new Handler(Looper.getMainLooper()).post(() -> observer.termsOfServiceControllerDidFinish(this, accepted));
    }
}
