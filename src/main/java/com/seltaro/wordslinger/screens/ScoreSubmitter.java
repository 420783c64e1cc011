package com.seltaro.wordslinger.screens;

import com.seltaro.wordslinger.model.EnumMapper;
import com.seltaro.wordslinger.model.ScoreRecord;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;

/**
 * Runs on the UI thread through runOnUiThread. Mode and difficulty are sent as integers, with
 * difficulty as the minor result and the level reached as the level.
 */
class ScoreSubmitter implements Runnable {
	final GameScreen screen;
	
	private final ScoreRecord result;
	private final RequestControllerObserver observer;
	
	ScoreSubmitter(GameScreen screen, RequestControllerObserver observer, ScoreRecord result) {
		this.screen = screen;
		
		this.observer = observer;
		this.result = result;
	}
	
	@Override
	public void run() {
		ScoreController controller = new ScoreController(observer);
		
		Score score = new Score(Double.valueOf(result.getScore()), null);
		score.setMode(EnumMapper.modeToInt(result.getMode()));
		score.setMinorResult((double) EnumMapper.difficultyToInt(result.getDifficulty()));
		score.setLevel(result.getLevel());
		controller.submitScore(score);
	}
}
