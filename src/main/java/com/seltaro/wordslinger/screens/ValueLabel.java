package com.seltaro.wordslinger.screens;

import com.seltaro.game.Graphics;
import com.seltaro.wordslinger.model.BitmapFont;

/**
 * Draws a caption with a value immediately to its right in a bitmap font, optionally scaled.
 */
public class ValueLabel {
	protected int x, y;
	protected BitmapFont font;
	protected float scale = 1.0f;
	
	public ValueLabel(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public int getX() {
		return x;
	}
	/**
	 * setFont must be called before drawing. The value is printed via String.valueOf, so null
	 * shows as "null".
	 */
	public void drawLabel(Graphics g, String caption, Object value) {

		if (scale == 1.0f) {
			font.drawText(g, caption, x, y);
			// The value starts at x plus the caption's measured width. The scaled branch uses the
			// scaled width so the two do not overlap.
			font.drawText(g, String.valueOf(value), x + font.measureWidth(caption), y);
		} else {
			font.drawTextScaled(g, caption, x, y, scale);
			font.drawTextScaled(g, String.valueOf(value), x+font.measureWidthScaled(caption, scale), y, scale);
		}

	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	public void setFont(BitmapFont font) {
		this.font = font;
	}
	public int getY() {
		return y;
	}
}
