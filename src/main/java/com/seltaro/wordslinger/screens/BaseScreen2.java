package com.seltaro.wordslinger.screens;

import com.seltaro.game.Game;
import com.seltaro.game.Screen;

public abstract class BaseScreen2 implements Screen {

	protected final Game app;
	protected int margin;

	public BaseScreen2(Game app) {
		this.app = app;
		// The margin is a sixteenth of the screen height, for example 60 px on a 960 px screen.
		margin = app.getGraphics().getHeight()/16;
	}

}
