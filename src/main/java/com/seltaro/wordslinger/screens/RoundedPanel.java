/*
 * A panel widget that draws a white-bordered, black rounded rectangle. The background bitmap is
 * painted once with the Android Canvas, wrapped as a Pixmap, and kept in a static field. Every
 * later panel reuses it.
 */
package com.seltaro.wordslinger.screens;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;
import com.seltaro.game.PixmapFormat;
import com.seltaro.game.android.AndroidPixmap;

public class RoundedPanel extends Widget {
    public RoundedPanel(int x, int y, int height, int width) {
        super(x, y, height, width);
    }

    /**
     * Paints a white rounded rectangle over the whole bitmap, then a black one inset by 2 px,
     * leaving a 2 px white border. Both have a corner radius of 10.
     */
    private Bitmap createBackground()
    {
        int scaledBitmapHeight = getHeight();
        int scaledBitmapWidth = getWidth();
        Bitmap bitmap = Bitmap.createBitmap(scaledBitmapWidth, scaledBitmapHeight, Bitmap.Config.RGB_565);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, scaledBitmapWidth, scaledBitmapHeight);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRoundRect(rect, 10, 10, paint);

        paint.setColor(Color.BLACK);
        rect = new RectF(2, 2, scaledBitmapWidth - 2, scaledBitmapHeight - 2);
        canvas.drawRoundRect(rect, 10, 10, paint);
        return bitmap;
    }

    /**
     * Shared by all panels: the first panel to draw sets its size, and later panels draw the same
     * pixmap whatever their own size.
     */
    public static Pixmap roundedBackground;

    public void draw(Graphics graphics){
        if(roundedBackground == null){
            Bitmap bitmap = createBackground();
            roundedBackground = new AndroidPixmap(bitmap, PixmapFormat.RGB565);
        }

        // The panel is drawn at its unscaled position; the widget scale is not applied here.
        graphics.drawPixmap(roundedBackground, getX(), getY());
    }
}
