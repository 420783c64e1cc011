/*
 * Runnable that HighScoreScreen.requestTermsOfService posts to the UI thread when the stored terms
 * status is rejected; it creates a TermsOfServiceController reporting to the given observer and
 * queries with the game cast to an Activity, so the game object must be one.
 */
package com.seltaro.wordslinger.screens;

import android.app.Activity;

import com.scoreloop.client.android.core.controller.TermsOfServiceController;
import com.scoreloop.client.android.core.controller.TermsOfServiceControllerObserver;

class TermsQueryTask implements Runnable
{
	final HighScoreScreen					owner;
	private final TermsOfServiceControllerObserver	observer;

	TermsQueryTask(HighScoreScreen owner, TermsOfServiceControllerObserver observer)
	{
		this.owner = owner;
		this.observer = observer;
	}

	@Override
	public void run()
	{
		TermsOfServiceController controller = new TermsOfServiceController(observer);
		controller.query((Activity)owner.app);
	}
}
