/*
 * Listener that TermsQueryTask hands to the terms-of-service controller, which calls
 * termsOfServiceControllerDidFinish with the player's accept flag.
 */
package com.seltaro.wordslinger.screens;

import com.scoreloop.client.android.core.controller.TermsOfServiceController;
import com.scoreloop.client.android.core.controller.TermsOfServiceControllerObserver;

class TermsObserver implements TermsOfServiceControllerObserver
{
	final HighScoreScreen	owner;

	TermsObserver(HighScoreScreen owner)
	{
		this.owner = owner;
	}

	@Override
	public void termsOfServiceControllerDidFinish(TermsOfServiceController controller, Boolean userHitAccept)
	{
		userHitAccept.booleanValue();
	}
}
