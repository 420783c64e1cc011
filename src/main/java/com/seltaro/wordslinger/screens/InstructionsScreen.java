/*
 * Reads the instructions text, word-wraps it once into an off-screen bitmap 3.2 screen heights
 * tall, and each frame shows a screen-high slice of it starting scrollOffset rows down. update
 * turns touch events into scroll changes: drags move scrollOffset directly, flings set
 * scrollVelocity and flingDelta, and later updates coast on a decaying velocity. Both kinds of
 * movement are clamped to the same range. Touching the OK button, or hide, returns to the main
 * menu.
 */
package com.seltaro.wordslinger.screens;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.seltaro.game.Game;
import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;
import com.seltaro.game.PixmapFormat;
import com.seltaro.game.Region;
import com.seltaro.game.android.AndroidPixmap;
import com.seltaro.wordslinger.WordSlingerGame;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public class InstructionsScreen extends BaseScreen
{
	private int				textLeft			= 100;
	private int				textTop			= 100;
	private Paint			bodyPaint;
	private Paint			titlePaint;
	private Rect			viewRect;

	private StringBuffer	instructionsText;
	private ImageButton		okButton;
	private Pixmap			textBitmap;
	/**
	 * Top row of textBitmap on screen, kept between 0 and bitmap height minus screen height plus
	 * textTop.
	 */
	private int				scrollOffset	= 0;
	private int				lastTouchY		= 0;
	/**
	 * Momentum left from a fling, stepped toward 0 by 100 each update.
	 */
	private float			scrollVelocity	= 0;
	/**
	 * Vertical travel of the last fling; its sign picks the coasting direction.
	 */
	private float			flingDelta		= 0;
	private int				lineHeight;
	private Typeface		typeface;

	public InstructionsScreen(Game game)
	{
		super(game);

		bodyPaint = new Paint();
		// Body text is a sixteenth of the screen height, which is also the wrapped line spacing;
		// the title is 1.2 times that.
		lineHeight = game.getGraphics().getHeight() / 16;
		bodyPaint.setTextSize(lineHeight);
		bodyPaint.setTextAlign(Paint.Align.LEFT);
		typeface = game.getGraphics().loadTypeface("impact.ttf");
		bodyPaint.setTypeface(typeface);
		bodyPaint.setAntiAlias(true);
		bodyPaint.setColor(Color.WHITE);

		titlePaint = new Paint();
		titlePaint.setTextSize(lineHeight * 1.2f);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setTypeface(typeface);
		titlePaint.setAntiAlias(true);
		titlePaint.setColor(Color.WHITE);

		viewRect = new Rect();

		try
		{
			InputStream is = game.getFileLoader().open("instructions.dat");

			InputStreamReader isr = new InputStreamReader(is);
			instructionsText = new StringBuffer(500);

			int read;

			// Reads one char at a time in the platform default charset; an IOException is sent as
			// a fatal exception hit.
			while ((read = isr.read()) != -1)
			{
				instructionsText.append((char)read);
			}
			isr.close();
		}
		catch (IOException e)
		{
			StandardExceptionParser parser = new StandardExceptionParser((WordSlingerGame)game, null);
			game.getTracker().send(MapBuilder.createException(parser.getDescription(Thread.currentThread().getName(), e), true).build());
		}

		// textTop and textLeft are still 100 here, so the bitmap lays out with those values.
		textBitmap = buildTextBitmap(game.getGraphics());
		Pixmap okImage = game.getGraphics().newPixmap("btn_ok_a.png", PixmapFormat.RGB565);

		int buttonWidth = (int)(game.getGraphics().getWidth() * .15f);
		float okButtonScale;
		if (buttonWidth > okImage.getWidth())
		{
			okButtonScale = 1f;
			buttonWidth = okImage.getWidth();
		}
		else
		{
			okButtonScale = (float)buttonWidth / okImage.getWidth();
		}

		okButton = new ImageButton(game.getGraphics().getWidth() - (int)(okImage.getWidth() * okButtonScale) - 10, game.getGraphics().getHeight() * 4 / 5);
		okButton.setImage(okImage);
		okButton.setScale(okButtonScale);

		// From here on both are a tenth of the screen height, for example 80 on an 800 px screen;
		// they place the slice on screen and raise the scroll limit.
		textTop = game.getGraphics().getHeight() / 10;
		textLeft = textTop;

		((WordSlingerGame)game).setAdVisible(true);

		game.getTracker().set("&cd", "InstructionsScreen");
		game.getTracker().send(MapBuilder.createAppView().build());
	}

	private void drawTextBitmap(Graphics graphics)
	{
		// Takes the rows from scrollOffset down by one screen height and draws them at (textLeft,
		// textTop).
		viewRect.set(0, scrollOffset, textBitmap.getWidth(), graphics.getHeight() + scrollOffset);
		graphics.drawPixmapRect(textBitmap, viewRect, textLeft, textTop);
	}

	/**
	 * Text laid out below the bitmap's 3.2 screen heights falls outside it and does not show.
	 */
	private Pixmap buildTextBitmap(Graphics graphics)
	{
		int width = graphics.getWidth();
		int height = (int)(graphics.getHeight() * 3.2);
		Rect bodyRect = new Rect(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(bodyRect.width(), bodyRect.height(), Bitmap.Config.RGB_565);
		Canvas bitmapCanvas = new Canvas(bitmap);

		Rect charBounds = new Rect();

		bodyPaint.getTextBounds("O", 0, 1, charBounds);

		// Wraps by character count using the width of "O": 800 px wide, textLeft 100 and a 25 px O
		// give 28 characters, trailing spaces included.
		int wrapColumn = (width - textLeft) / charBounds.width();

		int lineNum = 0;
		StringBuffer lineBuff = new StringBuffer();

		String[] lines = instructionsText.toString().split("\\r?\\n");

		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i];

			// Empty source lines are dropped; paragraph gaps come from the extra line added after
			// each paragraph.
			if (line.isEmpty())
			{
				continue;
			}

			String words[] = line.split("\\s+");
			boolean isWrapped = false;

			for (int j = 0; j < words.length; j++)
			{
				String word = words[j];

				// A word that does not fit flushes the line, and j steps back so the same word is
				// tried again on the next line, where it stands alone however long it is.
				if (lineBuff.length() > 0 && lineBuff.length() + word.length() > wrapColumn)
				{
					isWrapped = true;
					if (j > 0)
					{
						j -= 1;
					}
				}
				else
				{
					if (word.length() > 0)
					{
						lineBuff.append(word + " ");
					}

				}

				if (isWrapped && lineBuff.length() > 0)
				{
					bitmapCanvas.drawText(lineBuff.toString(), 0, textTop + (lineHeight) * lineNum, bodyPaint);
					isWrapped = false;
					lineBuff.setLength(0);
					lineNum++;
				}
				else if (j == words.length - 1)
				{
					// The last word of a paragraph flushes whatever is left on the line.
					bitmapCanvas.drawText(lineBuff.toString(), 0, textTop + (lineHeight) * lineNum, bodyPaint);
					lineNum++;
					lineBuff.setLength(0);
					isWrapped = false;
				}
			}
			// leave a blank line after each paragraph
			lineNum++;
		}

		return new AndroidPixmap(bitmap, PixmapFormat.RGB565);
	}

	private void drawTitle(Graphics graphics)
	{
		graphics.drawText("Instructions", graphics.getWidth() / 2, lineHeight, titlePaint);
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void update(float deltaTime)
	{
		// Only the first DOWN, UP, DRAG or FLING in the batch is handled, since each case leaves
		// the loop.
		List touchEvents = app.getListProvider().getTouchEvents();
		if ((touchEvents != null) && (!touchEvents.isEmpty()))
		{
			touchLoop: for (Iterator i = touchEvents.iterator(); i.hasNext();)
			{
				Region event = (Region)i.next();

				switch (event.type)
				{
					case Region.UP:
					{
						lastTouchY = 0;
						break touchLoop;
					}
					case Region.DRAG:
					{
						scrollVelocity = event.velocityY;

						if (event.velocityY < 0f)
						{
							// Drag moves by a tenth of velocityY; for example, -250 scrolls 25 px
							// further down.
							scrollOffset += (int)Math.abs(event.velocityY) / 10;
						}
						else
						{
							// Positive velocity scrolls back up by the same tenth.
							scrollOffset -= ((int)event.velocityY) / 10;
						}

						if (scrollOffset < 0)
						{
							scrollOffset = 0;
						}
						// Upper limit example: a 2560 px bitmap, an 800 px screen and textTop 80
						// give 1840.
						if (scrollOffset > textBitmap.getHeight() - app.getGraphics().getHeight() + textTop)
						{
							scrollOffset = textBitmap.getHeight() - app.getGraphics().getHeight() + textTop;
						}

						break touchLoop;
					}
					case Region.DOWN:
					{
						if (okButton.contains(event.x, event.y))
						{
							// Returning skips the momentum step once the screen is replaced.
							app.setScreen(new MainMenuScreen(app));
							return;
						}
						else
						{
							lastTouchY = event.y;
							// A touch that misses OK stops any coasting.
							scrollVelocity = 0;
							break touchLoop;
						}
					}
					case Region.FLING:
					{
						// Takes the batch's second event as the fling's end, so the list must hold
						// at least two events; flings shorter than 100 px or slower than 100 are
						// ignored.
						Region flingEnd = (Region)touchEvents.get(1);
						float deltaY = flingEnd.y - event.y;

						if (Math.abs(deltaY) > 100 && Math.abs(event.velocityY) > 100)
						{
							scrollVelocity = event.velocityY;
							flingDelta = deltaY;
						}
						break touchLoop;
					}
				}
			}
		}

		if (scrollVelocity != 0 && flingDelta > 0)
		{
			// After a fling with positive flingDelta the offset drops by velocity / 500 each
			// update: 2000 moves 4 px, then 1900 moves 3 px, until the velocity reaches 0.
			scrollOffset -= (int)scrollVelocity / 500;
			scrollVelocity -= 100;

			if (scrollVelocity < 0)
			{
				scrollVelocity = 0;
			}
		}
		else if (scrollVelocity != 0 && flingDelta <= 0)
		{
			// Otherwise the offset grows by the velocity's size / 500 while the velocity climbs by
			// 100 toward 0.
			scrollOffset += (int)Math.abs(scrollVelocity) / 500;
			scrollVelocity += 100;

			if (scrollVelocity > 0)
			{
				scrollVelocity = 0;
			}
		}
		// Momentum stops at the same ends as a drag.
		scrollOffset = Math.max(0, Math.min(scrollOffset, textBitmap.getHeight() - app.getGraphics().getHeight() + textTop));
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void render(float deltaTime)
	{
		Graphics graphics = app.getGraphics();
		graphics.clear(Color.BLACK);

		drawTitle(graphics);
		drawTextBitmap(graphics);

		okButton.draw(graphics);
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public void hide()
	{
		app.setScreen(new MainMenuScreen(app));
	}
}
