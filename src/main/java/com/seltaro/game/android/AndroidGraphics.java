/*
 * Implements Graphics with one Canvas bound to the frame buffer bitmap, so every draw call changes
 * that bitmap, which RenderView later shows. Images are decoded from the assets into
 * AndroidPixmaps in the requested pixel format. Decoding failures become unchecked exceptions, so
 * callers never receive null. Paint and the two Rects are reused by every call instead of being
 * allocated per draw.
 */
package com.seltaro.game.android;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;
import com.seltaro.game.PixmapFormat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws with a Canvas into the frame buffer bitmap; images and typefaces come from the assets.
 */
public class AndroidGraphics implements Graphics {
    private final AssetManager assets;
    private final Bitmap frameBuffer;
    private final Canvas canvas;
    private final Paint paint = new Paint();
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.frameBuffer = frameBuffer;
        this.canvas = new Canvas(frameBuffer);
        // Filtering smooths scaled drawing; this paint is used by fillRect and drawPixmapRegion,
        // while drawPixmap and drawPixmapRect pass no paint.
        paint.setFilterBitmap(true);
    }

    @Override
    public int getWidth() {
        return frameBuffer.getWidth();
    }

    @Override
    public int getHeight() {
        return frameBuffer.getHeight();
    }

    @Override
    public Pixmap newPixmap(String fileName, PixmapFormat format) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = format == PixmapFormat.RGB565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        try (InputStream in = assets.open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // decodeStream returns null for data it cannot decode; the exception keeps a null
            // Pixmap from reaching callers.
            if (bitmap == null) {
                throw new RuntimeException("Couldn't decode '" + fileName + "'");
            }
            return new AndroidPixmap(bitmap, format);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load '" + fileName + "'", e);
        }
    }

    @Override
    public Pixmap newPixmap(String fileName, int width, int height, PixmapFormat format) {
        // Decodes at full size, then makes a filtered scaled copy; the cast holds because the
        // two-argument newPixmap always returns an AndroidPixmap.
        AndroidPixmap original = (AndroidPixmap) newPixmap(fileName, format);
        return new AndroidPixmap(Bitmap.createScaledBitmap(original.bitmap, width, height, true), format);
    }

    @Override
    public void clear(int color) {
        canvas.drawColor(color);
    }

    @Override
    public void fill(int a, int r, int g, int b) {
        canvas.drawARGB(a, r, g, b);
    }

    @Override
    public void fillRect(int x, int y, int width, int height, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Canvas takes right and bottom edges, so x = 10 and width = 5 gives a rectangle from 10
        // to 15.
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    @Override
    public void drawPixmap(Pixmap pixmap, int x, int y) {
        canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
    }

    @Override
    public void drawPixmapRegion(Pixmap pixmap, int x, int y, int width, int height,
            int srcX, int srcY, int srcWidth, int srcHeight) {
        // Converts sizes to edges: srcX 16 with srcWidth 16 selects 16 to 32, which is then
        // stretched to fill the destination rectangle.
        srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        dstRect.set(x, y, x + width, y + height);
        canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, srcRect, dstRect, paint);
    }

    @Override
    public void drawPixmapRect(Pixmap pixmap, Rect src, int x, int y) {
        // The destination has the source's size, so the region is copied without scaling.
        dstRect.set(x, y, x + src.width(), y + src.height());
        canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, src, dstRect, null);
    }

    @Override
    public void drawText(String text, int x, int y, Paint paint) {
        // The caller's paint, which shadows the field, sets font, size and colour.
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public Typeface loadTypeface(String fileName) {
        return Typeface.createFromAsset(assets, fileName);
    }
}
