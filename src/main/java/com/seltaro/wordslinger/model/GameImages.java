/*
 * Holds the shared font and button images in static fields that stay null until load runs. load
 * decodes each asset once per call through the given Graphics and replaces any earlier values.
 */
package com.seltaro.wordslinger.model;

import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;
import com.seltaro.game.PixmapFormat;

/**
 * The font and images shared by the screens, loaded once at start.
 */
public class GameImages {
    public static BitmapFont purpleFont;
    public static Pixmap logoImage;
    public static Pixmap sendButton;
    public static Pixmap sendButtonPressed;
    public static Pixmap shuffleButton;
    public static Pixmap shuffleButtonPressed;
    public static Pixmap clearButton;
    public static Pixmap clearButtonPressed;
    public static Pixmap hintButton;
    public static Pixmap hintButtonPressed;
    public static Pixmap exitText;

    public static void load(Graphics g) {
        // The font sheet holds 16 x 24 cells and keeps alpha, so the letters draw over any
        // background.
        purpleFont = new BitmapFont(g.newPixmap("purplefont.png", PixmapFormat.ARGB8888), 16, 24);
        logoImage = g.newPixmap("ws_logo3.png", PixmapFormat.ARGB8888);
        // Button images use RGB565 and have no transparency; the font, logo and exit text use
        // ARGB8888 to keep theirs.
        sendButton = g.newPixmap("btn_send_a.png", PixmapFormat.RGB565);
        sendButtonPressed = g.newPixmap("btn_send_b.png", PixmapFormat.RGB565);
        shuffleButton = g.newPixmap("btn_shuffle_a.png", PixmapFormat.RGB565);
        shuffleButtonPressed = g.newPixmap("btn_shuffle_b.png", PixmapFormat.RGB565);
        clearButton = g.newPixmap("btn_clear_a.png", PixmapFormat.RGB565);
        clearButtonPressed = g.newPixmap("btn_clear_b.png", PixmapFormat.RGB565);
        hintButton = g.newPixmap("btn_hint_a.png", PixmapFormat.RGB565);
        hintButtonPressed = g.newPixmap("btn_hint_b.png", PixmapFormat.RGB565);
        exitText = g.newPixmap("exit_text.png", PixmapFormat.ARGB8888);
    }
}
