package com.seltaro.game.android;

import android.graphics.Bitmap;

import com.seltaro.game.Pixmap;
import com.seltaro.game.PixmapFormat;

public class AndroidPixmap implements Pixmap {
    final Bitmap bitmap;

    /** The format is the bitmap's own config, chosen when it was made. */
    public AndroidPixmap(Bitmap bitmap, PixmapFormat format) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }
}
