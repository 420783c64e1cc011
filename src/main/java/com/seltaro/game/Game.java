package com.seltaro.game;

import com.google.analytics.tracking.android.Tracker;
import com.seltaro.billing.GameController;
import com.seltaro.wordslinger.model.TileMap;

/**
 * What a screen reaches of the running game: output, input, assets, the settings map and the
 * outside services. The Activity implements it.
 */
public interface Game {
    Graphics getGraphics();

    SoundLoader getSoundLoader();

    FileLoader getFileLoader();

    ListProvider getListProvider();

    GameController getPurchaser();

    Tracker getTracker();

    TileMap getSettings();

    void setScreen(Screen screen);
}
