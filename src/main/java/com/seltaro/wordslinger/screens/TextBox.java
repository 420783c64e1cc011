package com.seltaro.wordslinger.screens;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.seltaro.game.Graphics;

/**
 * Fixed-size text field drawn as nested rectangles. Text too wide for the field is trimmed from
 * the start, so the end stays visible.
 */
public class TextBox {
	private String text;
	private int width, height;
	private Rect bounds = new Rect();
	private Paint paint;
	public TextBox(int fontsize, int width, int height) {
		this.width = width;
		this.height = height;
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setTextSize(fontsize);
	}
	public String getText() {
		return text;
	}
	
	public void draw(Graphics g, int x, int y ) {
		// Three fills build the frame: a dark grey outer rectangle, a grey band and a white inner
		// area 20 px smaller in each dimension.
		g.fillRect(x, y, width, height, Color.DKGRAY);
		g.fillRect(x+10, y+10, width - 10, height-10, Color.GRAY);
		g.fillRect(x+10, y+10, width-20, height-20, Color.WHITE);
		int offset = 0;
		// For null or empty text, only the frame is drawn.
		if (text != null && !text.isEmpty()) {
			paint.getTextBounds(text, 0, text.length(), bounds);
			// The usable text width is the box width minus 20. For a 400 px box, text wider than
			// 380 px is trimmed.
			if (bounds.width() > width - 20) {
				// drop leading characters until the rest fits in the box
				while (bounds.width() > width-20) {
					offset++;
					paint.getTextBounds(text.substring(offset), 0, text.substring(offset).length(), bounds);
				}
				// The text is drawn 20 px in from the left, with its baseline 20 px above the
				// bottom edge.
				g.drawText(text.substring(offset), x+20, y+height-20, paint);
			} else {
				g.drawText(text, x+20, y+height-20, paint);
			}
		}
	}

	public void setText(String text) {
		this.text = text;
	}
	public int getWidth() {
		return width;
	}
}
