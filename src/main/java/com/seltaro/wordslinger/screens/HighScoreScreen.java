/*
 * Shows a screen that either takes a name for a new high score through an on-screen keyboard or
 * lists top scores, with LOCAL and GLOBAL labels switching between stored and online lists. It
 * starts in name-entry mode unless constructed with topScores true. Local lists come from
 * ScoreDatabase at construction and again after a name is saved. Global lists start empty and are
 * filled later by ScoreLoadObserver, once the task posted to the UI thread gets its response.
 * update sends DOWN touches to the OK button or keyboard and UP touches to the scope labels, whose
 * hit rectangles render rebuilds each frame.
 */
package com.seltaro.wordslinger.screens;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.google.analytics.tracking.android.MapBuilder;
import com.seltaro.game.Game;
import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;
import com.seltaro.game.PixmapFormat;
import com.seltaro.game.Region;
import com.seltaro.wordslinger.WordSlingerGame;
import com.seltaro.wordslinger.data.sqlite.ScoreDatabase;
import com.seltaro.wordslinger.model.BitmapFont;
import com.seltaro.wordslinger.model.Difficulty;
import com.seltaro.wordslinger.model.GameImages;
import com.seltaro.wordslinger.model.GameMode;
import com.seltaro.wordslinger.model.ScoreRecord;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the local and global high scores, and takes the player's name
 * for a new high score.
 */
public class HighScoreScreen extends BaseScreen
{
	private BitmapFont			font;
	/**
	 * True shows the database lists, false the online lists; handleTouch flips it.
	 */
	private boolean				showingLocal	= true;

	private ImageButton			okButton;

	private Pixmap				starImage		= null;
	private Rect				textBounds	= new Rect();
	private Paint				listPaint;
	private Paint				titlePaint	= new Paint();

	private Paint				labelPaint;

	private Pixmap				logoImage;
	private ScoreDatabase		scoreStore;
	private List				localNormalScores;
	private List				globalNormalScores;
	private List				localSpeedScores;
	private List				globalSpeedScores;
	/**
	 * Scale for the bitmap font, set in the constructor and never above 1.
	 */
	private float				scale		= 1;

	/**
	 * False while the player types a name for pendingScore; set true once Enter saves it, after
	 * which the lists and OK button show.
	 */
	private boolean				topScoresMode;

	/**
	 * Record to store under the typed name; read only when Enter is pressed.
	 */
	private ScoreRecord			pendingScore;

	/**
	 * Typed name, at most 16 characters, each upper-cased on entry.
	 */
	private StringBuffer		nameBuffer	= new StringBuffer();
	private Keyboard			nameKeyboard;
	/**
	 * Makes requestTermsOfService run its check at most once for this screen.
	 */
	private boolean				termsChecked;
	/**
	 * Hit areas of the GLOBAL and LOCAL labels, rebuilt on every render; null until the first
	 * frame, so earlier touches switch nothing.
	 */
	private Rect				globalButtonBounds;
	private Rect				localButtonBounds;

	public HighScoreScreen(Game game, boolean topScores)
	{
		super(game);

		titlePaint.setTextSize(margin);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		titlePaint.setAntiAlias(true);
		titlePaint.setColor(Color.WHITE);

		listPaint = new Paint();
		// scale is still 1 at this point, so list text is 40 px on every screen.
		listPaint.setTextSize(40 * scale);
		listPaint.setTextAlign(Paint.Align.LEFT);
		listPaint.setTypeface(Typeface.DEFAULT_BOLD);
		listPaint.setAntiAlias(true);
		listPaint.setColor(Color.WHITE);

		labelPaint = new Paint();
		labelPaint.setColor(Color.BLACK);
		labelPaint.setAntiAlias(true);

		topScoresMode = topScores;
		scoreStore = new ScoreDatabase((Context)game);

		starImage = game.getGraphics().newPixmap("star.png", PixmapFormat.RGB565);
		Pixmap okImage = game.getGraphics().newPixmap("btn_ok_a.png", PixmapFormat.RGB565);

		// Caps the OK button at 15% of the screen width and reuses the ratio as its scale. For
		// example, 480 wide gives 72; a 100 px image gives scale 0.72. A 1280 wide screen gives
		// 192, which is over 100, so the scale stays 1.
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

		// Places the button 10 px from the right edge, four fifths of the way down: 480 wide with
		// a 100 px image at 0.72 gives x 398, and 800 high gives y 640.
		okButton = new ImageButton(game.getGraphics().getWidth() - (int)(okImage.getWidth() * okButtonScale) - 10, game.getGraphics().getHeight() * 4 / 5);
		okButton.setImage(okImage);
		okButton.setScale(okButtonScale);

		font = GameImages.purpleFont;

		// Global lists come back empty at once and fill asynchronously; local lists are read
		// synchronously from the database.
		globalNormalScores = loadScores(GameMode.Normal);
		globalSpeedScores = loadScores(GameMode.Speed);
		localNormalScores = scoreStore.getTopScores(GameMode.Normal);
		localSpeedScores = scoreStore.getTopScores(GameMode.Speed);

		logoImage = game.getGraphics().newPixmap("ws_logo3.png", PixmapFormat.RGB565);
		int nameKbdY = game.getGraphics().getHeight() / 10;

		nameKeyboard = new Keyboard(nameKbdY);

		// Fits a font line into a twelfth of the screen height: 480 high gives 40, so a 64 px line
		// height gives 0.625.
		scale = (float)(game.getGraphics().getHeight() / 12) / (float)GameImages.purpleFont.getLineHeight();
		if (scale > 1)
		{
			scale = 1;
		}

		((WordSlingerGame)game).setAdVisible(true);

		// Sets the screen name that the app-view hit sent next is recorded under.
		game.getTracker().set("&cd", "HighScoreScreen");
		game.getTracker().send(MapBuilder.createAppView().build());
	}

	/**
	 * Returns a new empty list straight away and posts a ScoresLoadTask to the UI thread; its
	 * ScoreLoadObserver appends to this same list when the response arrives, so the screen keeps
	 * the reference and rows appear on later frames. A failed request leaves it empty.
	 */
	private List loadScores(GameMode mode)
	{
		List result = new ArrayList();

		ScoreLoadObserver loadObserver = new ScoreLoadObserver(this, result, mode);
		((Activity)app).runOnUiThread(new ScoresLoadTask(this, loadObserver, mode));

		return result;
	}

	/**
	 * Draws a heading centered between leftX and rightX, then one row per record: difficulty
	 * stars, then rank, score and name left to right from leftX + 160 * scale.
	 */
	private void drawScoreColumn(Graphics graphics, int leftX, int y, List scores, Paint paint, String heading, int rightX)
	{
		int rank = 1;
		Iterator iter = scores.iterator();
		int scoreWidth = 0;

		// the score column is sized from the top score plus two characters
		if (scores != null && !scores.isEmpty())
		{
			// For a first score of 1234 the sample is 1234XX, so scores are right-aligned in 6
			// characters and textBounds gets that string's pixel size, reused for row spacing and
			// for the gaps after score and name.
			String widestScore = String.valueOf(((ScoreRecord)scores.get(0)).getScore()) + "XX";
			scoreWidth = widestScore.length();
			paint.getTextBounds(widestScore, 0, widestScore.length(), textBounds);
		}

		String name;
		Rect rankBounds = new Rect();

		font.drawTextScaled(graphics, heading, (rightX - leftX) / 2 + leftX - (font.measureWidthScaled(heading, scale) / 2), y, scale);

		while (iter.hasNext())
		{
			int rowTop = font.getLineHeight() + y + 10;

			ScoreRecord record = (ScoreRecord)iter.next();

			// Rank 1 becomes "1 ." and rank 10 "10.", so ranks keep one width; names are padded to
			// 10 characters, and longer ones are not cut.
			String rankString = String.format("%1$-2d.", rank);
			String score = String.format("% " + scoreWidth + "d", record.getScore());
			name = String.format("%-10s", displayName(record));
			paint.getTextBounds(rankString, 0, rankString.length(), rankBounds);

			// Rows step by the sample's text height: with line height 50, y 120 and a 30 px
			// sample, rank 1 has baseline 190 and rank 2 has 220.
			int rowY = rowTop + (textBounds.height() * (rank - 1) + 10);
			for (int i = 0; i < difficultyLevel(record); i++)
			{
				// Each star is 40 * scale square, drawn left to right from leftX + 10 with its top
				// just above the row's text.
				graphics.drawPixmapRegion(starImage, leftX + 10 + ((int)(40f * scale) * i), rowY - textBounds.height() - 10, (int)(40f * scale), (int)(40f * scale), 0, 0, starImage.getWidth(), starImage.getHeight());
			}

			int x = (int)(leftX + 160f * scale);
			graphics.drawText(rankString, x, rowY, paint);
			x += rankBounds.width();
			graphics.drawText(score, x, rowY, paint);
			x += textBounds.width();
			graphics.drawText(name, x, rowY, paint);
			x += textBounds.width();
			rank++;
		}
	}

	/**
	 * Draws a white box half the screen wide and a tenth high at (x, y), then the text in black at
	 * 90% of the box height with its baseline 90% down; null or empty text leaves a blank box.
	 */
	private void drawTitleBox(Graphics graphics, String text, int x, int y)
	{
		int titleH = graphics.getHeight() / 10;

		graphics.fillRect(x, y, graphics.getWidth() / 2, titleH, Color.WHITE);
		labelPaint.setTextSize(titleH * .9f);

		if (text != null && !text.isEmpty())
		{
			graphics.drawText(text, x, (int)(titleH * .9f) + y, labelPaint);
		}
	}

	/**
	 * In name-entry mode draws the prompt, the typed name in a centered box and the keyboard at
	 * mid-height; otherwise draws the scope heading, the two columns and the OK button.
	 */
	private void drawResults(Graphics graphics, String scope, List normalScores, List speedScores)
	{
		if (!topScoresMode)
		{
			String questionStr = "NEW HIGH SCORE !!!!";
			int newScoreWidth = font.measureWidthScaled(questionStr, scale);
			font.drawTextScaled(graphics, questionStr, (graphics.getWidth() - newScoreWidth) / 2, graphics.getHeight() * 1 / 4, scale);

			// Centers the half-width box: an 800 px screen puts it at x 200.
			int boxX = (graphics.getWidth() - graphics.getWidth() / 2) / 2;
			int boxY = graphics.getHeight() * 1 / 3;

			drawTitleBox(graphics, nameBuffer.toString(), boxX, boxY);

			int nameKbdX = (graphics.getWidth() - nameKeyboard.getMaxWidth()) / 2;
			int nameKbdY = graphics.getHeight() / 2;

			nameKeyboard.draw(graphics, nameKbdX, nameKbdY);
		}
		else
		{
			String topScoreStr = "TOP 10 " + scope + " SCORES:";
			int topScoresWidth = font.measureWidthScaled(topScoreStr, scale);
			font.drawTextScaled(graphics, topScoreStr, (graphics.getWidth() - topScoresWidth) / 2, (int)(font.getLineHeight() * 2 * scale), scale);

			// The columns show once either list holds a score; until then, only the heading and OK
			// button show.
			if (!normalScores.isEmpty() || !speedScores.isEmpty())
				drawScoreColumns(normalScores, speedScores);

			okButton.draw(graphics);
		}

	}

	/**
	 * Acts only on touch-up events inside the rectangles the last render built, and logs each
	 * label press as an analytics event.
	 */
	private void handleTouch(Region region)
	{
		/* touch up on LOCAL or GLOBAL switches the list shown */
		if (region.type == Region.UP)
		{
			if (localButtonBounds != null && localButtonBounds.contains(region.x, region.y))
			{
				app.getTracker().send(MapBuilder.createEvent("highscore-screen", "pressed", "local-button", null).build());
				showingLocal = true;
			}
			else if (globalButtonBounds != null && globalButtonBounds.contains(region.x, region.y))
			{
				app.getTracker().send(MapBuilder.createEvent("highscore-screen", "pressed", "global-button", null).build());
				showingLocal = false;
			}
		}
	}

	/**
	 * Gives each column half the screen, NORMAL on the left and SPEED on the right, both starting
	 * a quarter of the way down.
	 */
	private void drawScoreColumns(List left, List right)
	{
		Graphics graphics = app.getGraphics();

		int startY = graphics.getHeight() * 1 / 4;
		int leftX = graphics.getWidth() / 4;

		leftX /= 2;

		drawScoreColumn(graphics, 0, startY, left, listPaint, "NORMAL", graphics.getWidth() / 2);
		drawScoreColumn(graphics, graphics.getWidth() / 2, startY, right, listPaint, "SPEED", graphics.getWidth());
	}

	/**
	 * Shortens names holding "Player ", for example "Player 7" to "Pl7", so they fit the
	 * 10-character field; a null name passes through unchanged.
	 */
	private String displayName(ScoreRecord scoreRecord)
	{
		String displayName = scoreRecord.getName();

		if (displayName != null && displayName.contains("Player "))
		{
			displayName = displayName.replace("Player ", "Pl");
		}
		return displayName;
	}

	/**
	 * Gives the star count: Easy 1, Normal 2, Hard 3, ExtraHard 4; any other value throws, which
	 * propagates out of render.
	 */
	private int difficultyLevel(ScoreRecord scoreRecord)
	{
		int level;

		if (scoreRecord.getDifficulty() == Difficulty.Easy)
		{
			level = 1;
		}
		else if (scoreRecord.getDifficulty() == Difficulty.Normal)
		{
			level = 2;
		}
		else if (scoreRecord.getDifficulty() == Difficulty.Hard)
		{
			level = 3;
		}
		else
		{
			if (scoreRecord.getDifficulty() == Difficulty.ExtraHard)
			{
				level = 4;
			}
			else
			{
				throw new IllegalArgumentException("Unknown difficulty ='" + scoreRecord.getDifficulty() + "'");
			}
		}
		return level;
	}

	/**
	 * Only DOWN events drive the OK button and keyboard; every event that doesn't return early
	 * also goes to handleTouch, which acts on UP.
	 */
	private void handleInput(float deltaTime)
	{
		List<Region> touchEvents = app.getListProvider().getTouchEvents();

		for (final Region region : touchEvents)
		{
			if (region.type == Region.DOWN)
			{
				if (topScoresMode)
				{
					if (okButton.contains(region.x, region.y))
					{
						// Returning skips the rest of this batch once the screen is replaced.
						app.setScreen(new MainMenuScreen(app));
						return;
					}
				}
				else
				{
					// Null when the touch misses every key.
					KeyEvent event = nameKeyboard.keyEventAt(region.x, region.y);

					if (event != null)
					{
						String unicodeChar = Character.toString((char)event.getUnicodeChar()).toUpperCase();

						if (event.getKeyCode() == KeyEvent.KEYCODE_DEL || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
						{
							if (event.getKeyCode() == KeyEvent.KEYCODE_DEL)
							{
								if (nameBuffer.length() > 0)
								{
									nameBuffer.deleteCharAt(nameBuffer.length() - 1);
								}
							}
							else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
							{
								// Saves the score under the typed name, which may be empty, then
								// re-reads both local lists so the new entry shows, and switches
								// to the list view.
								pendingScore.setName(nameBuffer.toString());
								scoreStore.addScore(pendingScore);

								localNormalScores = scoreStore.getTopScores(GameMode.Normal);
								localSpeedScores = scoreStore.getTopScores(GameMode.Speed);
								topScoresMode = true;
								return;
							}
						}
						else
						{
							// The name stops growing at 16 characters; further keys are ignored.
							if (nameBuffer.toString() != null && nameBuffer.toString().length() < 16)
							{
								nameBuffer.append(unicodeChar);
							}

						}
					}
				}
			}

			handleTouch(region);
		}
	}

	/**
	 * Called on the global view's first frame: reads the current session's terms status and posts
	 * a TermsQueryTask to the UI thread only when it is REJECTED. termsChecked is set first, so
	 * the check never repeats for this screen.
	 */
	private void requestTermsOfService()
	{
		if (!termsChecked)
		{
			termsChecked = true;
			Session session = Session.getCurrentSession();
			if (session.getUsersTermsOfService().getStatus() == TermsOfService.Status.REJECTED)
			{
				TermsObserver observer = new TermsObserver(this);
				((Activity)app).runOnUiThread(new TermsQueryTask(this, observer));
			}
		}
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void update(float deltaTime)
	{
		handleInput(deltaTime);
	}

	/**
	 * Must be called before Enter is pressed in name-entry mode, since Enter writes the name into
	 * this record and stores it.
	 */
	public void setPendingScore(ScoreRecord score)
	{
		this.pendingScore = score;
	}

	@Override
	public void resume()
	{
	}

	/**
	 * Each frame clears to black, draws the logo and the LOCAL/GLOBAL labels, then the lists or
	 * name entry for whichever scope showingLocal picks.
	 */
	@Override
	public void render(float deltaTime)
	{
		Graphics graphics = app.getGraphics();
		graphics.clear(Color.BLACK);

		// The logo shrinks to a quarter of the screen height but never grows: a 400 px logo on an
		// 800 px screen gets 0.5.
		float logoScale = (float)(graphics.getHeight() * 1 / 4) / (float)logoImage.getHeight();
		if (logoScale > 1)
			logoScale = 1;
		graphics.drawPixmapRegion(logoImage, 0, 0, (int)(logoImage.getWidth() * logoScale), (int)(logoImage.getHeight() * logoScale), 0, 0, logoImage.getWidth(), logoImage.getHeight());

		String localStr = "LOCAL";
		int localWidth = font.measureWidthScaled(localStr, scale);

		String globalStr = "GLOBAL";
		int globalWidth = font.measureWidthScaled(globalStr, scale);

		// LOCAL and GLOBAL sit side by side, centered as a pair; each hit rectangle matches its
		// drawn text, 25 px from the top and one scaled line high.
		int left = (graphics.getWidth() - localWidth - globalWidth) / 2;

		localButtonBounds = new Rect(left, 25, left + localWidth, 25 + (int)(font.getLineHeight() * scale));
		font.drawTextScaled(graphics, localStr, left, 25, scale);

		if (topScoresMode)
		{
			// The hint shows only in list mode, just under the labels at half the font scale.
			int bottomBarWidth = font.measureWidthScaled("TAP LOCAL OR GLOBAL TO CHANGE", scale * .5f);
			font.drawTextScaled(graphics, "TAP LOCAL OR GLOBAL TO CHANGE", (graphics.getWidth() - bottomBarWidth)/2, 25 + (int)(font.getLineHeight() * scale), scale * .5f);
		}

		globalButtonBounds = new Rect(left + localWidth, 25, left + localWidth + globalWidth, 25 + (int)(font.getLineHeight() * scale));
		font.drawTextScaled(graphics, globalStr, left + localWidth, 25, scale);

		if (showingLocal)
		{
			drawResults(graphics, "LOCAL", localNormalScores, localSpeedScores);
		}
		else
		{
			// Viewing the global lists triggers the one-time terms check.
			requestTermsOfService();
			drawResults(graphics, "GLOBAL", globalNormalScores, globalSpeedScores);
		}
	}

	@Override
	public void dispose()
	{
	}

	/**
	 * Leaving this screen through hide always opens the main menu.
	 */
	@Override
	public void hide()
	{
		app.setScreen(new MainMenuScreen(app));
	}
}
