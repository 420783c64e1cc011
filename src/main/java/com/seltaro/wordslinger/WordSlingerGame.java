/*
 * Builds on AndroidGame by adding the purchaser, tracker and settings map, and a hidden ad box
 * pinned to the bottom of the layout. onCreate shows the loading screen with the logo. A
 * background thread then decodes the shared images and reads the hints, sets hintsLoaded, and
 * posts the switch to the main menu back to the UI thread, where the game loop runs. setAdVisible
 * can be called from any thread.
 */
package com.seltaro.wordslinger;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.Tracker;
import com.seltaro.billing.GameController;
import com.seltaro.game.PixmapFormat;
import com.seltaro.game.android.AndroidGame;
import com.seltaro.wordslinger.data.sqlite.HintDatabase;
import com.seltaro.wordslinger.model.GameImages;
import com.seltaro.wordslinger.model.TileMap;
import com.seltaro.wordslinger.screens.LoadingScreen;
import com.seltaro.wordslinger.screens.MainMenuScreen;

/**
 * The game's Activity. It shows the loading screen while the images load and the hint count is
 * read on a background thread, then the main menu.
 */
public class WordSlingerGame extends AndroidGame {
    private GameController purchaser;
    private Tracker tracker;
    private final TileMap settings = new TileMap();
    /**
     * Written by the loader thread and read from others, so it is volatile.
     */
    private volatile boolean hintsLoaded = false;
    /** Stands in for the ad network's banner: a plain box where the ad would show. */
    private TextView adSlot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        purchaser = new GameController();
        tracker = new Tracker();

        // Converts the 320 x 50 dp box to pixels: density 2 gives 640 x 100.
        float density = getResources().getDisplayMetrics().density;
        adSlot = new TextView(this);
        adSlot.setText("AD");
        adSlot.setGravity(Gravity.CENTER);
        adSlot.setTextColor(Color.BLACK);
        adSlot.setBackgroundColor(Color.LTGRAY);
        // Hidden until setAdVisible(true).
        adSlot.setVisibility(View.GONE);
        layout.addView(adSlot, new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // The logo is decoded here on the UI thread, because the loading screen needs it before
        // the background load starts.
        setScreen(new LoadingScreen(this, getGraphics().newPixmap("ws_logo3.png", PixmapFormat.ARGB8888)));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread, so the screens must not use GameImages before the main
                // menu is set.
                GameImages.load(getGraphics());
                new HintDatabase(WordSlingerGame.this).getHints();
                hintsLoaded = true;
                // Screens are switched on the UI thread, which is where the game loop calls them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setScreen(new MainMenuScreen(WordSlingerGame.this));
                    }
                });
            }
        }).start();
    }

    public void setAdVisible(final boolean visible) {
        // View changes must happen on the UI thread, so the call is posted there from whatever
        // thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adSlot.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    public boolean isHintsLoaded() {
        return hintsLoaded;
    }

    @Override
    public GameController getPurchaser() {
        return purchaser;
    }

    @Override
    public Tracker getTracker() {
        return tracker;
    }

    @Override
    public TileMap getSettings() {
        return settings;
    }
}
