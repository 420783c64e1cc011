/*
 * Copies the frame buffer onto the view on each redraw, stretched with filtering to fill the whole
 * view.
 */
package com.seltaro.game.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Shows the frame buffer scaled to the whole view.
 */
public class RenderView extends View {
    private final Bitmap frameBuffer;
    private final Rect dstRect = new Rect();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public RenderView(Context context, Bitmap frameBuffer) {
        super(context);
        this.frameBuffer = frameBuffer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The whole view is the target, so 800 x 480 stretches to any size without keeping the
        // aspect ratio; the null source means the entire bitmap.
        dstRect.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(frameBuffer, null, dstRect, paint);
    }
}
