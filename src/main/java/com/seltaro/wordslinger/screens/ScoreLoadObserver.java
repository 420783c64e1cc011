/*
 * Receives the online score request started by ScoresLoadTask and appends one ScoreRecord per
 * returned score to the list that HighScoreScreen.loadScores handed out, so the screen's render
 * sees the rows on later frames. A failure is only reported to analytics as a non-fatal exception
 * and adds nothing.
 */
package com.seltaro.wordslinger.screens;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.seltaro.wordslinger.WordSlingerGame;
import com.seltaro.wordslinger.model.EnumMapper;
import com.seltaro.wordslinger.model.GameMode;
import com.seltaro.wordslinger.model.ScoreRecord;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;

import java.util.Iterator;
import java.util.List;

class ScoreLoadObserver implements RequestControllerObserver
{
	final HighScoreScreen	owner;
	private final List		results;
	private final GameMode	mode;

	ScoreLoadObserver(HighScoreScreen owner, List results, GameMode mode)
	{
		this.owner = owner;
		this.results = results;
		this.mode = mode;
	}

	@Override
	public void requestControllerDidFail(RequestController controller, Exception e)
	{
		StandardExceptionParser parser = new StandardExceptionParser((WordSlingerGame)owner.app, null);
		owner.app.getTracker().send(MapBuilder.createException(parser.getDescription(Thread.currentThread().getName(), e), false).build());
	}

	@Override
	public void requestControllerDidReceiveResponse(RequestController controller)
	{
		ScoresController scoresController = (ScoresController)controller;
		List scores = scoresController.getScores();
		addScores(scores);
	}

	private void addScores(List scores)
	{
		Iterator iter = scores.iterator();

		while (iter.hasNext())
		{
			Score score = (Score)iter.next();
			// Copies the score's result, the user's login and this observer's mode across, decodes
			// the minor result to a Difficulty and passes the level; the first argument is always
			// 0.
			results.add(new ScoreRecord(0, score.getResult().longValue(), score.getUser().getLogin(), mode, EnumMapper.intToDifficulty(score.getMinorResult().intValue()),
					score.getLevel().intValue()));
		}
	}
}
