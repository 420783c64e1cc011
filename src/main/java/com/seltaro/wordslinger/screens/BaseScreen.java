package com.seltaro.wordslinger.screens;

import com.seltaro.game.Game;
import com.seltaro.game.Screen;

/**
 * The base of every screen: the game it runs in and a margin sized to the screen.
 */
public abstract class BaseScreen implements Screen {
    private boolean initialized = false;

    protected final Game app;
    protected int margin;

    public BaseScreen(Game app) {
        this.app = app;
        // The margin is a sixteenth of the screen height, for example 60 px on a 960 px screen.
        margin = app.getGraphics().getHeight()/16;
    }
}
