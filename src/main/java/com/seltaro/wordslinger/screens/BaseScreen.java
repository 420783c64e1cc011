package com.seltaro.wordslinger.screens;

import com.seltaro.game.Game;

/**
 * Adds nothing to BaseScreen2 beyond its constructor. LoadingScreen extends this class.
 */
public abstract class BaseScreen extends BaseScreen2 {
    private boolean initialized = false;

    public BaseScreen(Game app) {
        super(app);
    }
}
