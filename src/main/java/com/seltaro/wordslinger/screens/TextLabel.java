/*
 * Widget that draws upper-cased text in a random color, centered horizontally on x with y as the
 * baseline; it starts hidden and draws nothing until setVisible(true).
 */
package com.seltaro.wordslinger.screens;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.seltaro.game.Graphics;

import java.util.Random;

public class TextLabel extends Widget
{
	private String	text;
	private boolean	visible	= false;
	private Paint	paint;
	private int		color;

	public TextLabel(String value, int x, int y, int width, int height, int size)
	{
		super(x, y, height, width);
		this.text = value.toUpperCase();
		Random rand = new Random();
		// Each channel is 64 plus 0 to 190, so colors range from 64 to 254 per channel.
		this.color = Color.argb(255, 64 + rand.nextInt(191), 64 + rand.nextInt(191), 64 + rand.nextInt(191));
		this.paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// Text size is 30% of size: 100 gives 30 px.
		paint.setTextSize(size * .3f);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setColor(color);
	}

	@Override
	public void draw(Graphics graphics)
	{
		if (visible)
		{
			graphics.drawText(text, x, y, paint);
		}
	}

	public void setVisible(boolean b)
	{
		this.visible = b;
	}

	public boolean isVisible()
	{
		return this.visible;
	}
}
