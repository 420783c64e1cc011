package com.seltaro.game;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Draws into the frame buffer. Coordinates are frame buffer pixels, colours ARGB.
 */
public interface Graphics {
    int getWidth();

    int getHeight();

    Pixmap newPixmap(String fileName, PixmapFormat format);

    /** Loads the image scaled to width x height. */
    Pixmap newPixmap(String fileName, int width, int height, PixmapFormat format);

    void clear(int color);

    void fill(int a, int r, int g, int b);

    void fillRect(int x, int y, int width, int height, int color);

    void drawPixmap(Pixmap pixmap, int x, int y);

    /** Draws the source rectangle scaled into the destination rectangle. */
    void drawPixmapRegion(Pixmap pixmap, int x, int y, int width, int height,
            int srcX, int srcY, int srcWidth, int srcHeight);

    /** Draws the source rectangle unscaled with its top left corner at x, y. */
    void drawPixmapRect(Pixmap pixmap, Rect src, int x, int y);

    /** y is the text's baseline. */
    void drawText(String text, int x, int y, Paint paint);

    Typeface loadTypeface(String fileName);
}
