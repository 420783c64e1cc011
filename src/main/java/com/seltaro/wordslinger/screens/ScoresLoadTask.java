/*
 * Runnable that HighScoreScreen.loadScores posts to the UI thread; it builds a ScoresController
 * reporting to the given observer, selects the global score list and the mode's number from
 * EnumMapper, and asks for a range of 10 scores for the current session's user.
 */
package com.seltaro.wordslinger.screens;

import com.seltaro.wordslinger.model.EnumMapper;
import com.seltaro.wordslinger.model.GameMode;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;

class ScoresLoadTask implements Runnable
{
	final HighScoreScreen			owner;
	private final RequestControllerObserver	observer;
	private final GameMode				mode;

	ScoresLoadTask(HighScoreScreen owner, RequestControllerObserver observer, GameMode mode)
	{
		this.owner = owner;
		this.observer = observer;
		this.mode = mode;
	}

	@Override
	public void run()
	{
		ScoresController scoresController = new ScoresController(observer);
		scoresController.setSearchList(SearchList.getGlobalScoreSearchList());
		scoresController.setMode(EnumMapper.modeToInt(mode));
		scoresController.setRangeLength(10);
		scoresController.loadRangeForUser(Session.getCurrentSession().getUser());
	}
}
