/*
 * Shared game-session logic: scoring, streaks, hint counting, the round counter and the heads-up
 * display drawn over play. The constructor measures sample strings to right-align the score and
 * level labels along the top edge. It then calls the subclass's initControls, which must create
 * hintsDisplay and hintButton because renderHud and handleTouches use both. wordFound,
 * wordRejected and wordRepeated update streak and alreadyKnown, and bannerText turns those into a
 * centred message. A tap on the hint button starts a store purchase. The request's
 * BuyButtonListener later sets the button's selected state from the boolean result.
 */
package com.seltaro.wordslinger.screens;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.MapBuilder;
import com.seltaro.billing.GameController;
import com.seltaro.billing.RandomToken;
import com.seltaro.game.Game;
import com.seltaro.game.Graphics;
import com.seltaro.game.Region;
import com.seltaro.wordslinger.data.HintStore;
import com.seltaro.wordslinger.data.sqlite.HintDatabase;
import com.seltaro.wordslinger.model.BitmapFont;
import com.seltaro.wordslinger.model.Difficulty;
import com.seltaro.wordslinger.model.GameImages;
import com.seltaro.wordslinger.model.GameMode;
import com.seltaro.wordslinger.model.GameSession;
import com.seltaro.wordslinger.model.HintRequestHandler;
import com.seltaro.wordslinger.model.ScoreAwarder;
import com.seltaro.wordslinger.model.ScoreRecord;

import java.util.List;

public abstract class GameBase implements GameSession {

	protected Game app;

	private final Difficulty difficulty;

	protected GameScreen screen;

	protected int round;

	private final GameMode mode;

	protected ScoreHud scoreDisplay;

	protected LevelIndicator levelDisplay;

	protected ValueLabel hintsDisplay;
	private static String hintsTitle = "HINTS:";

	protected boolean matchesLength;

	protected int multiplier = 1;

	protected boolean alreadyKnown;

	protected int streak = 0;

	protected BitmapFont font = GameImages.purpleFont;

	protected ImageButton hintButton;

	protected HintStore hintStore;
	private int hints = 0;

	protected GameController purchaser;

	protected float scale = 1.0f;
	protected boolean active = true;

	public GameBase(Game app, GameScreen screen, GameMode mode, Difficulty difficulty) {
		this.app = app;
		this.purchaser = app.getPurchaser();
		this.screen = screen;
		this.hintStore = new HintDatabase((Context) app);
		this.mode = mode;
		this.difficulty = difficulty;

		// The integer part is a twelfth of the screen height. For example, 1200 px gives 100, and
		// a 50 px line height gives 2.0. That is clamped to 1, so the font is only ever shrunk.
		scale = (float) (app.getGraphics().getHeight()*1/4/3)
				/GameImages.purpleFont.getLineHeight();
		if (scale > 1) {
			scale = 1.0f;
		}

		// Measuring an eight-digit sample reserves enough room for the score label. The label's x
		// is then the screen width minus that width.
		String scoreStr = "SCORE:22222222";
		int widthEstimate = font.measureWidthScaled(scoreStr, scale);
		scoreDisplay = new ScoreHud(app.getGraphics().getWidth()-widthEstimate,
				10);
		scoreDisplay.setFont(GameImages.purpleFont);
		scoreDisplay.setScale(scale);

		String levelStr = "LEVEL:222";
		int levelWidth = font.measureWidthScaled(levelStr, scale);

		// The level label sits directly to the left of the reserved score area, on the same top
		// line.
		levelDisplay = new LevelIndicator(app.getGraphics().getWidth()-widthEstimate - levelWidth,
				10);
		levelDisplay.setFont(GameImages.purpleFont);
		levelDisplay.setScale(scale);

		// This runs inside the base constructor, before any subclass field initialisers. An
		// override may therefore rely only on fields already set here.
		initControls(widthEstimate);
	}

	@Override
	public Difficulty getDifficulty() {
		return difficulty;
	}

	public abstract void initControls(int width);

	@Override
	public void renderHud(Graphics graphics, GameState state) {
		scoreDisplay.draw(graphics);
		levelDisplay.drawLevel(graphics, round);
		hintsDisplay.drawLabel(graphics, hintsTitle, hints);
		hintButton.draw(graphics);

		// The banner is drawn last so it appears over the other HUD elements.
		drawBanner(graphics, state);
	}

	@Override
	public void wordFound(String word) {
		// A 5-letter word at multiplier 1 scores 250. The second consecutive word adds 200 more,
		// the third 300.
		scoreDisplay.addScore(50 * word.length() * getMultiplier());
		streak++;
		if (streak > 1) {
			scoreDisplay.addScore(streak*100);
		}
		alreadyKnown = false;
	}

	@Override
	public void handleTouches(List touchEvents, GameState state) {
		for (Region t : (List<Region>)touchEvents) {
			// Taps are ignored while the button is selected. This blocks a second purchase until
			// the result callback clears the selection.
			if (t.type == Region.DOWN && !hintButton.isSelected()) {
				if (hintButton.contains(t.x, t.y)) {
					// Selecting before startPurchase makes the button show its selected image at
					// once. It also locks out further taps in later frames.
					hintButton.setSelected(true);
					app.getTracker().send(MapBuilder.createEvent("game-screen", "pressed", "buy-button", null).build());

					RandomToken rand = new RandomToken(36);
					String request = rand.next();
					final ScoreAwarder awarder = new ScoreAwarder(this);
					final HintRequestHandler listener = new HintRequestHandler(
							purchaser, awarder, new BuyButtonListener(this));
					purchaser.startPurchase((Activity) app,
							"wordslinger_pileofhints_fi.ys72q", 17901, listener, request);
					// Stops processing the rest of this batch of touches once a purchase has been
					// started.
					break;
				}
			}

		}
	}

	@Override
	public boolean addHints(Integer addition) {
		// The store decides whether the addition is allowed. When it refuses, the in-memory count
		// stays unchanged and false is returned.
		if (hintStore.accepts(addition)) {
			hints += addition;
			return true;
		}
		return false;
	}

	@Override
	public GameMode getMode() {
		return mode;
	}

	public void setHints(int i) {
		hints = i;
	}

	protected void drawBanner(Graphics graphics, GameState state) {
		String msg = bannerText();
		// A null message means nothing to show. In the GameOver state the banner is suppressed
		// even when there is text.
		if (msg != null && state != GameState.GameOver) {
			int textWidth = font.measureWidthScaled(msg, scale);
			font.drawTextScaled(graphics, msg, (graphics.getWidth()-textWidth)/2, graphics.getHeight()/2, scale);
		}
	}

	@Override
	public void wordRejected(String word) {
		// A rejected word breaks the streak, so the next found word earns no streak bonus.
		streak = 0;
		alreadyKnown = false;
	}

	@Override
	public void wordRepeated(String word) {
		alreadyKnown = true;
	}

	@Override
	public int getWordLength() {
		// Target length per difficulty: Easy 5, Normal 6, Hard 7, ExtraHard 8. Any other value
		// throws.
		if (getDifficulty() == Difficulty.Easy) {
			return 5;
		} else if (getDifficulty() == Difficulty.Normal) {
			return 6;
		} else if (getDifficulty() == Difficulty.Hard) {
			return 7;
		} else if (getDifficulty() == Difficulty.ExtraHard) {
			return 8;
		} else {
			throw new IllegalArgumentException("Unknown difficulty!");
		}
	}

	@Override
	public int getLevel() {
		return round;
	}

	@Override
	public void reset() {
		// Advances the level shown by getLevel and the HUD. Clearing matchesLength lets a
		// subclass's end-of-round check start fresh.
		this.round++;
		matchesLength = false;
	}

	@Override
	public ScoreRecord getRecord() {
		return scoreDisplay.getScoreCopy();
	}

	@Override
	public int getHints() {
		return hints;
	}

	public int getMultiplier() {
		return multiplier;
	}

	@Override
	public boolean useHint() {
		// Callers must check getHints first. The persistent store is updated before the in-memory
		// count is decremented.
		if (hints <= 0) throw new IllegalArgumentException("There shouldn't be no more hints");
		hintStore.useHint();
		hints--;
		return true;
	}

	@Override
	public void resume() {
		//nothing here
	}

	@Override
	public void startLevel() {
		//nothing here
	}

	protected String bannerText() {
		// "Already known" takes priority over the streak message. A streak of 3 shows "STREAK
		// BONUS 300 !!!", which matches the bonus added in wordFound.
		return alreadyKnown ? "ALREADY KNOWN!" :
			streak > 1 ? "STREAK BONUS " + streak*100 + " !!!" :
				null;
	}

}
