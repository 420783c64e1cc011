package com.seltaro.game.android;

import android.graphics.Bitmap;

import com.seltaro.game.Pixmap;
import com.seltaro.game.PixmapFormat;

public class AndroidPixmap implements Pixmap {
    final Bitmap bitmap;
    final PixmapFormat format;

    public AndroidPixmap(Bitmap bitmap, PixmapFormat format) {
        this.bitmap = bitmap;
        this.format = format;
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
