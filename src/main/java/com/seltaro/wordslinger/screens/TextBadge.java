package com.seltaro.wordslinger.screens;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;
import com.seltaro.game.PixmapFormat;
import com.seltaro.game.android.AndroidPixmap;

/**
 * Widget that renders its text once, at construction, into a fixed-size bitmap. The bitmap shows a
 * white rounded rectangle with bold black centred text, and draw just blits it.
 */
public class TextBadge extends Widget {

	private String text;
	private Pixmap image;

	public TextBadge(String text, int x, int y, int width, int height) {
		super(x, y, width, height);
		this.text = text;
		// The text is baked in here and there is no setter, so new text needs a new badge.
		Bitmap b = renderBitmap(text);
		this.image = new AndroidPixmap(b, PixmapFormat.RGB565);
	}

	private Bitmap renderBitmap(String text) {
		Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
		Paint p = new Paint();
		// Text height is 70% of the badge height, for example 28 for a 40 px badge.
		p.setTextSize(height*0.7f);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setTextAlign(Paint.Align.CENTER);
		p.setColor(Color.WHITE);
		p.setAntiAlias(true);
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		Canvas c = new Canvas(b);
		// The same paint draws the white background before its colour is switched to black for the
		// text.
		c.drawRoundRect(rect, 10f, 10f, p);
		p.setColor(Color.BLACK);
		Rect bounds = new Rect();
		p.getTextBounds(text, 0, text.length(), bounds);
		float x = getWidth() / 2;
		int y = getHeight() / 2;
		// Centre alignment anchors x at mid-width. The baseline is half the text height below the
		// middle. For a 40 px badge with 20 px text bounds, the baseline is at 20+10 = 30.
		c.drawText(text, x , (bounds.bottom-bounds.top)/2 + y, p);
		return b;
	}

	@Override
	public void draw(Graphics g) {
		g.drawPixmap(image, getX(), getY());
	}


	public String getText() {
		return text;
	}

}
