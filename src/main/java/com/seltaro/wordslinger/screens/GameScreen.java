/*
 * Runs one word-finding level at a time. A background WordListLoader fills a WordBatch, and
 * update() polls it while in Initializing. The shuffled hint letters then become rack tiles over
 * an equal number of empty slots, with one count row per word length. update() and render() branch
 * on GameState, and the constructor's initLevel call starts in Initializing. Rack and slot spots
 * are TouchTargets whose handler is the tile sitting there: a tap swaps handlers and a
 * PointAnimator thread moves the tile. Submitted words are checked against the remaining set and
 * reported to the GameSession, which decides when the level is over.
 */
package com.seltaro.wordslinger.screens;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.seltaro.game.Game;
import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;
import com.seltaro.game.PixmapFormat;
import com.seltaro.game.Region;
import com.seltaro.game.Sound;
import com.seltaro.wordslinger.WordSlingerGame;
import com.seltaro.wordslinger.data.HintStore;
import com.seltaro.wordslinger.data.sqlite.DatabaseHelper;
import com.seltaro.wordslinger.data.sqlite.HintDatabase;
import com.seltaro.wordslinger.data.sqlite.ScoreDatabase;
import com.seltaro.wordslinger.model.Difficulty;
import com.seltaro.wordslinger.model.GameImages;
import com.seltaro.wordslinger.model.GameMode;
import com.seltaro.wordslinger.model.GameSession;
import com.seltaro.wordslinger.model.PointAnimator;
import com.seltaro.wordslinger.model.ScoreRecord;
import com.seltaro.wordslinger.model.TileMap;
import com.seltaro.wordslinger.model.WordBatch;
import com.seltaro.wordslinger.model.WordListLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class GameScreen extends BaseScreen {
	
	/**
	 * Ready is only the initial value, since the constructor's initLevel sets Initializing before
	 * the first update; setState is public, so the state can also change from outside this class.
	 */
	private GameState state = GameState.Ready;
	/**
	 * Word picked for hints, null until the first hint is asked for; it is separate from the
	 * currentWord() method, which reads the slots.
	 */
	private String currentWord = null;
	/**
	 * Words of the session's word length; prepareHint draws the hint word from these.
	 */
	private Set<String> candidateWords;
	private GameSession gameMode;
	/**
	 * Hint letters revealed for currentWord this level; revealHint stops once it reaches the
	 * word's length.
	 */
	private int hintsUsed;
	private ImageButton hintButton;
	private ImageButton exitButton;
	/**
	 * One label per letter of the hint word, positioned under the matching slot and shown one at a
	 * time.
	 */
	private List<TextLabel> hintTiles;
	
	// Sounds
	private Sound correctSound = app.getSoundLoader().loadSound("correct.mp3");
	private Sound completeSound = app.getSoundLoader().loadSound("complete.mp3");
	private Sound rejectSound = app.getSoundLoader().loadSound("reject.mp3");
	private Sound whooshSound = app.getSoundLoader().loadSound("whoosh.mp3");
	
	/**
	 * Set by layoutButtons from the send button image; the exit button uses a quarter of it.
	 */
	protected float scale = 1.0f;
	
	// Images
	private Pixmap gameOverImage;
	private Pixmap completedImage;
	private Pixmap bannerImage = null;
	private Pixmap backgroundImage = null;
		
	// Info about the words we want
	private WordBatch wordLoader;
	/**
	 * A correctly submitted word moves from remainingWords to foundWords, so submitting it again
	 * counts as a repeat.
	 */
	private Set<String> remainingWords;
	private Set<String> foundWords;
	
	// Word Rack Layout
	private int tileSize;
	/**
	 * Slot backgrounds, only drawn; which tile occupies a slot is held in wordSlots.
	 */
	private List<Widget> blankTiles;
	/**
	 * wordSlots and letterRack are fixed spots: each TouchTarget keeps its position while its
	 * handler is the tile now there, or null when the spot is free. The tile objects stay in
	 * letterTiles.
	 */
	private List<TouchTarget> wordSlots;
	private List<TextBadge> letterTiles;
	private List<TouchTarget> letterRack;
	/**
	 * Maps a word length to its count row; lengthRows holds the same rows in ascending length
	 * order for drawing.
	 */
	private SparseArray<TouchTarget> rowsByLength;
	private List<TouchTarget> lengthRows;
	/**
	 * startGame stops the previous animator and starts a fresh one on animationThread for each
	 * level.
	 */
	private PointAnimator animator;
	private Thread animationThread;
	private int tapCount = 0;
	/**
	 * swapTile and recallLetters keep this in step; updateButtons enables submit and recall from
	 * it.
	 */
	private int lettersInSlots = 0;
	
	private ImageButton submitButton;
	private ImageButton recallButton;
	private ImageButton shuffleButton;
	/**
	 * Shared by all text drawing; drawPaused resizes it from tileSize, and later text keeps the
	 * last size set.
	 */
	private Paint textPaint = new Paint();
	
	/**
	 * Buttons are laid out before the level starts, and the session is created before initLevel,
	 * which hands it to the word loader and resets it. Ads are then hidden and a screen view named
	 * GameScreen is sent to the tracker.
	 */
	public GameScreen(Game game) {
	    super(game);
	    
	    textPaint.setTextSize(25);
	    textPaint.setTextAlign(Paint.Align.CENTER);
	    textPaint.setAntiAlias(true);
	    textPaint.setColor(Color.WHITE);
	    
	    bannerImage = GameImages.logoImage;
	    
	    Graphics g = game.getGraphics();
	    // Loaded at screen size in RGB565; drawGame draws the whole image over the full screen.
	    backgroundImage = game.getGraphics().newPixmap("nebula002.png", g.getWidth(), g.getHeight(), PixmapFormat.RGB565);
	    
	    layoutButtons();
	    TileMap settings = game.getSettings();
	    gameMode = createGameMode(settings);
	    initLevel(game);
	    
	    ((WordSlingerGame) game).setAdVisible(false);
	    
	    game.getTracker().set("&cd", "GameScreen");
	    game.getTracker().send(MapBuilder.createAppView().build());
	}
	
	/**
	 * Builds a new game mode instance according to the chosen settings.
	 */
	private GameSession createGameMode(TileMap settings) {
		// Speed mode gets a SpeedGameScreen session and any other or missing mode a StandardGame;
		// both receive the stored hints. A missing difficulty defaults to Normal and is written
		// back into settings, so later readers see the same value.
		HintStore hintStore = new HintDatabase((Context) app);

		Difficulty difficulty = (Difficulty) settings.get("difficulty");
		if(difficulty == null) {
			difficulty = Difficulty.Normal;
			settings.put("difficulty", difficulty);
		}
		
		GameMode mode = (GameMode) settings.get("mode");
		if(mode != null && mode == GameMode.Speed) {
			SpeedGameScreen speedScreen = new SpeedGameScreen(app, this, difficulty);
			speedScreen.setHints(hintStore.getHints());
			return speedScreen;
		}
		else {
			StandardGame standardScreen = new StandardGame(app, this, difficulty);
			standardScreen.setHints(hintStore.getHints());
			return standardScreen;
		}
	}

	/**
	 * Change slot placement of a given letter
	 */
	private Point swapTile(Widget tile) {
		// Moves a tile between rack and slots and returns the spot it should animate to. The
		// tile's current spot is looked up with a TouchTarget built from its coordinates and the
		// tile, so the lookup depends on how TouchTarget compares. Example: a tile at rack index 2
		// with slots [A, empty, empty] goes to slot 1, rack index 2 becomes free, and
		// lettersInSlots goes from 1 to 2.
		Point to;
		TouchTarget reference = new TouchTarget(new Point(tile.getX(), tile.getY()), tile);
		
		if(letterRack.contains(reference)) {
			// Move letter from rack to slots
			int open = findEmptySlot(wordSlots);
			if(open >= 0) {
				TouchTarget target = wordSlots.get(open);
				to = target.getPosition();
				target.setHandler(tile);
				int toChange = letterRack.indexOf(reference);
				reference.setHandler(null);
				// The old entry is replaced by the lookup object, now without a handler, at the
				// same position, so findEmptySlot sees the spot as free.
				letterRack.set(toChange, reference);
				lettersInSlots++;
				return to;
			}
		}
		else if(wordSlots.contains(reference)) {
			// Move letter to rack from slots
			int open = findEmptySlot(letterRack);
			if(open >= 0) {
				TouchTarget target = letterRack.get(open);
				to = target.getPosition();
				target.setHandler(tile);
				int toChange = wordSlots.indexOf(reference);
				reference.setHandler(null);
				wordSlots.set(toChange, reference);
				lettersInSlots--;
				return to;
			}
		}
		
		// Reached when the tile is in neither list or the other side has no free spot;
		// handleTouches catches it.
		throw new RuntimeException("Letter must be in either position?");
	}
	
	/**
	 * Returns the first tile whose bounds contain the touch point, or null if every tile was
	 * missed.
	 */
	private Widget tileAt(Region touch) {
		for(TextBadge letterTile : letterTiles) {
			if(letterTile.contains(touch.x, touch.y))
				return letterTile;
		}
		
		return null;
	}
	
	/**
	 * Returns the same letters in random order; characters are boxed so Collections.shuffle can
	 * reorder them, and an empty hint gives an empty string.
	 */
	private String shuffleWord(String hint) {
		List<Character> buffer = new ArrayList<Character>(hint.length());
		for(char c : hint.toCharArray()) {
			buffer.add(c);
		}
		
		Collections.shuffle(buffer);
		
		char[] result = new char[buffer.size()];
		for(int i=0; i < result.length; i++) {
			result[i] = buffer.get(i);
		}
		
		return new String(result);
	}
	
	/**
	 * Begin loading the next word list. This is asynchronous.
	 */
	private void initLevel(Game game) {
		// The loader thread fills a fresh WordBatch while every per-level collection and counter
		// is reset; Initializing then makes update poll startGame each frame. Called from the
		// constructor and again when a completed level is tapped.
		wordLoader = new WordBatch();
		DatabaseHelper dbHelper = new DatabaseHelper((Context) game);
		Thread loadWordsThread = new Thread(new WordListLoader(dbHelper, wordLoader, gameMode));
		loadWordsThread.start();
		foundWords = new HashSet<String>();
		lengthRows = new ArrayList<TouchTarget>();
		remainingWords = new HashSet<String>();
		letterRack = new ArrayList<TouchTarget>();
		letterTiles = new ArrayList<TextBadge>();
		blankTiles = new ArrayList<Widget>();
		wordSlots = new ArrayList<TouchTarget>();
		rowsByLength = new SparseArray<TouchTarget>();
		
		state = GameState.Initializing;
		
		gameMode.reset();
		lettersInSlots = 0;
		
		currentWord = null;
		hintTiles = new ArrayList<TextLabel>();
		hintsUsed = 0;
		candidateWords = new HashSet<String>();
	}
	
	/**
	 * This method assumes the WordBatch is populated and ready to go.
	 */
	private void loadWordList(WordBatch wordList) {
		// Requires a solved WordBatch. Example: hint letters of planet, words plan, plane and net,
		// and a word length of 5 give candidateWords {plane}, six tiles, six slots and count rows
		// for lengths 3, 4 and 5.
		String hintWord = shuffleWord(wordList.getHint());

		for(String word : wordList.getWords()) {
			remainingWords.add(word);
			if(word.length() == gameMode.getWordLength())
				candidateWords.add(word);
		}
		
		layoutRack(hintWord.toCharArray());
		layoutSlots(hintWord.toCharArray());
		buildRows(remainingWords);
	}
	
	// Submits the score on the UI thread
	private void submitScore(ScoreRecord record) {
		// Failures come back to a ScoreObserver, which reports them to analytics.
		ScoreObserver observer = new ScoreObserver(this);
		((Activity) app).runOnUiThread(new ScoreSubmitter(this, observer, record));
	}
	
	/**
	 * The gameMode parameter shadows the field: the high-score check uses the parameter, while
	 * difficulty, mode and level come from the session. The score is submitted either way; a
	 * qualifying record goes to the high-score screen as pending, otherwise the main menu opens.
	 */
	private void showResult(final ScoreRecord record, final GameMode gameMode) {
		ScoreDatabase scoreDb = new ScoreDatabase((Context) app);
		// Qualification is checked before difficulty, mode and level are copied onto the record.
		boolean high = scoreDb.qualifiesFor(record, gameMode);
		
		record.setDifficulty(this.gameMode.getDifficulty());
		record.setMode(this.gameMode.getMode());
		record.setLevel(this.gameMode.getLevel());
		
		submitScore(record);
		
		if(high) {	
			HighScoreScreen nextScreen = new HighScoreScreen(app, false);
			nextScreen.setPendingScore(record);
			app.setScreen(nextScreen);
		}
		else {
			app.setScreen(new MainMenuScreen(app));
		}
	}
	
	/**
	 * A touch event of any type moves Ready to Running.
	 */
	private void startOnTouch(List<Region> touches) {
		int numTouches = touches.size();
		if(numTouches > 0) {
			state = GameState.Running;
		}
	}
	
	/**
	 * Button states are refreshed and the session sees the whole batch before this screen acts.
	 * Touch downs drive buttons and level advance, and touch ups move tiles.
	 */
	private void handleTouches(List<Region> touches, float deltaTime) {
		int numTouches = touches.size();
		
		if(!gameMode.isOver())
			updateButtons();
			
		gameMode.handleTouches(touches, state);
		
		for(int i=0; i < numTouches; i++) {
			Region currTouch = touches.get(i);
			
			// Touch downs drive the buttons. Each branch breaks, so at most one button
			// acts per batch.
			if(currTouch.type == Region.DOWN) {
				// Action buttons
				if(submitButton.contains(currTouch.x, currTouch.y) && !submitButton.isSelected()) {
					// Shadows the hint field; holds the word spelled by the slots.
					String currentWord = currentWord();
					// Three outcomes: a remaining word is counted and moved to foundWords, an
					// already found word is reported as a repeat, and anything else is rejected
					// with a sound.
					if(remainingWords.contains(currentWord)) {
						correctSound.play(0.3f);
						revealRow(currentWord);
						remainingWords.remove(currentWord);
						foundWords.add(currentWord);
						gameMode.wordFound(currentWord);
						
						// Once the level is over, all four action buttons are selected, which here
						// means disabled, so later touch downs skip them and reach the
						// level-advance check.
						if(gameMode.isOver()) {
							completeSound.play(0.3f);
							submitButton.setSelected(true);
							shuffleButton.setSelected(true);
							hintButton.setSelected(true);
							recallButton.setSelected(true);
						}
					}
					else if(foundWords.contains(currentWord)) {
						gameMode.wordRepeated(currentWord);
					}
					else {
						gameMode.wordRejected(currentWord);
						rejectSound.play(0.3f);
					}
					
					break;
				}
				else if(recallButton.contains(currTouch.x, currTouch.y) && !recallButton.isSelected()) {
					recallLetters();
					break;
				}
				else if(shuffleButton.contains(currTouch.x, currTouch.y) && !shuffleButton.isSelected()) {
					shuffleRack();
					break;
				}
				else if(hintButton.contains(currTouch.x, currTouch.y) && !hintButton.isSelected()) {
					// Track hint usage
					app.getTracker().send(MapBuilder
							.createEvent("game-screen", "pressed", "hint-button", null).build());
					
					// Tracked even when no hints remain; revealHint only runs while the session
					// still has hints.
					if(gameMode.getHints() > 0) {
						revealHint();
					}
					break;
				}
				// Exit button ends the game
				else if(exitButton.contains(currTouch.x, currTouch.y)) {
					// Exit ignores the selected flag, so it works after the level is over; the
					// next update stops animation and waits for a touch down.
					state = GameState.GameOver;
					touches.clear();
					break;
				}

				// Level completed: tap starts the next one
				if(gameMode.isOver()) {
					// With the level over, any other touch down starts loading the next level in
					// the same session.
					initLevel(app);
					break;
				}
			}
			
			// Taps act at touch up, and tiles the animator is still moving are skipped.
			if(currTouch.type == Region.UP && !gameMode.isOver()) {
				Widget tapped = this.tileAt(currTouch);
				if(tapped != null && !animator.hasTarget(tapped)) {
					try {
					Point target = this.swapTile(tapped);
					animator.addTarget(tapped, target);
					} catch(RuntimeException e) {
						// A failed swap leaves the tile where it is and is sent to analytics as an
						// exception flagged fatal.
						StandardExceptionParser exceptionParser = new StandardExceptionParser(
								(WordSlingerGame) app, null);
						app.getTracker().send(MapBuilder
								.createException(exceptionParser.getDescription(Thread.currentThread().getName(), e),
										true).build());
					}
				}
			}
		}
	}


	/**
	 * Counts words per length, then stacks one count label per length down the left edge in
	 * ascending order. Row size is 35% of screen height split into 7: an 800-pixel-tall screen
	 * gives 40-pixel rows and 4-pixel margins, at y 10, 54, 98 and so on.
	 */
	private void buildRows(Set<String> wordList) {
		SparseIntArray lengths = new SparseIntArray();
		for(String word : wordList) {
			Integer count;
			if(lengths.indexOfKey(word.length()) >= 0) {
				count = lengths.get(word.length());
				count += 1;
			}
			else
				count = 1;
			
			lengths.put(word.length(), count);
		}
		
		int numRows = lengths.size();
		List<Integer> keyBuf = new ArrayList<Integer>(numRows);
		int maxLetters = 0;
		for(int i=0; i < lengths.size(); i++) {
			int letters = lengths.get(i);
			keyBuf.add(lengths.keyAt(i));
			if(letters >= maxLetters) {
				maxLetters = letters;
			}
		}

		Graphics g = app.getGraphics();
		float scale = 0.35f;
		int tilesPerRow = 7;
		int width = (int) ((float) g.getHeight() * scale) / tilesPerRow;
		int margin = (int) ((float) width * 0.1f);

		// The font is shrunk to fit the row but never enlarged.
		float fontScale = (float) width / (float) GameImages.purpleFont.getWidth();
		if(fontScale > 1)
			fontScale = 1;

		int top = 10;
		Collections.sort(keyBuf);
		for(Integer key : keyBuf) {
			Integer words = lengths.get(key);
			Point pos = new Point(10, top);
			LetterWordsLabel label = new LetterWordsLabel(pos.x, pos.y, width, width, words, key);
			label.setScale(fontScale);
			TouchTarget target = new TouchTarget(pos, label);
			lengthRows.add(target);
			rowsByLength.put(key, target);
			top += margin + width;
		}
	}
	
	private void layoutRack(char[] letters) {
		Graphics g = app.getGraphics();
		float scale = 0.7f;
		// 70% of screen width split into 9, with a 10% margin: a 480-pixel-wide screen gives
		// 37-pixel tiles and 3-pixel margins. For six letters the first tile sits at x (480 - 6 *
		// 40) / 2 = 120.
		tileSize = ((int) ((float) g.getWidth() * scale)) / 9;
		int margin = (int) ((float) tileSize * 0.1);

		int baseline = g.getHeight() * 4 / 5;
		int currentX = (g.getWidth() - letters.length * (tileSize + margin)) / 2;
		
		for(char letter : letters) {        	
			// Tiles show uppercase letters; currentWord() lowercases them back to match the word
			// list.
			TextBadge tile = new TextBadge(String.valueOf(letter).toUpperCase(), currentX, baseline, tileSize, tileSize);
			letterTiles.add(tile);
			letterRack.add(new TouchTarget(new Point(currentX, baseline), tile));
			currentX += tileSize + margin;
		}
	}

	/**
	 * Returns the lowest index whose handler is null, or -1 when every spot is taken.
	 */
	private int findEmptySlot(List<TouchTarget> rack) {
		for(int i=0; i < rack.size(); i++) {
			if(rack.get(i).getHandler() == null)
				return i;
		}

		return -1;
	}
	
	private void revealRow(String word) {
		// The word came from remainingWords, which buildRows used to make a row for each length,
		// so a row exists.
		TouchTarget target = rowsByLength.get(word.length());
		Widget row = target.getHandler();
		if(row != null && row instanceof LetterWordsLabel) {
			((LetterWordsLabel) row).addWord();
		}
	}
	
	/**
	 * Same sizing as layoutRack so slots line up with the tiles, at 3/5 of screen height; only the
	 * letter count matters here.
	 */
	private void layoutSlots(char[] letters) {
		Graphics g = app.getGraphics();
		float scale = 0.7f;
		int width = (int) (((float) g.getWidth() * scale)) / 9;
		int margin = (int) ((float) width * 0.1);

		int baseline = g.getHeight() * 3 / 5;
		int currentX = (g.getWidth() - letters.length * (width + margin)) / 2;

		for(@SuppressWarnings("unused") char letter : letters) {
			RoundedPanel blankTile = new RoundedPanel(currentX, baseline, width, width);
			blankTiles.add(blankTile);
			wordSlots.add(new TouchTarget(new Point(currentX, baseline), null));
			currentX += width + margin;
		}
	}
	
	/**
	 * Every touch down calls resume, which only acts while Paused, so extra downs change nothing.
	 */
	private void startOnTouchResume(List<Region> touches) {
		int numTouches = touches.size();
		
		for(int i=0; i < numTouches; i++) {
			Region currTouch = touches.get(i);
			if(currTouch.type == Region.DOWN) {
				resume();
			}
		}
	}
	
	/**
	 * The first touch down shows the result and leaves this screen; the rest of the batch is
	 * ignored.
	 */
	private void gameOverTouch(List<Region> touches) {
		int numTouches = touches.size();
		
		for(int i=0; i < numTouches; i++) {
			Region currTouch = touches.get(i);
			if(currTouch.type == Region.DOWN) {
				this.showResult(gameMode.getRecord(), gameMode.getMode());
				break;
			}
		}
	}
	
	/**
	 * The scale keeps the send button within 15% of screen width and never enlarges it. On a
	 * 480-pixel screen the limit is 72, so a 100-pixel image scales by 0.72 and a 60-pixel image
	 * stays at 1. Submit sits at the right at 3/5 height, shuffle, recall and hint are stacked on
	 * the left, and exit sits in the bottom-right corner with a 10-pixel inset.
	 */
	private void layoutButtons() {
		// Position action buttons...
		Graphics g = app.getGraphics();
		
		Pixmap submitImage = GameImages.sendButton;
		
		int width = (int) (g.getWidth() * 0.15f);
		scale = 1;
		
		if(width > submitImage.getWidth())
			scale = 1;
		else
			scale = (float) width / submitImage.getWidth();
		
		int top = g.getHeight() * 3 / 5;
		int spacing = (int) (submitImage.getHeight() * scale * 0.1f);

		submitButton = new ImageButton(g.getWidth() - (int) (submitImage.getWidth() * scale) - spacing, top);
		submitButton.setImage(submitImage);
		submitButton.setSelectedImage(GameImages.sendButtonPressed);
		submitButton.setScale(scale);

		// Leaves room above the bottom edge for three scaled button heights plus their spacing.
		int anchor = g.getHeight() - (int) (3 * ((float) GameImages.sendButtonPressed.getHeight() * scale + spacing));

		shuffleButton = new ImageButton(spacing, anchor);
		shuffleButton.setImage(GameImages.shuffleButton);
		shuffleButton.setSelectedImage(GameImages.shuffleButtonPressed);
		shuffleButton.setScale(scale);
		
		recallButton = new ImageButton(spacing, anchor + (int) (shuffleButton.getHeight() * scale) + spacing);
		recallButton.setImage(GameImages.clearButton);
		recallButton.setSelectedImage(GameImages.clearButtonPressed);
		recallButton.setScale(scale);
		
		hintButton = new ImageButton(spacing, recallButton.getY() + (int) (recallButton.getHeight() * scale) + spacing);
		hintButton.setImage(GameImages.hintButton);
		hintButton.setSelectedImage(GameImages.hintButtonPressed);
		hintButton.setScale(scale);
		
		// Finally, setup exit button...
		Pixmap exitImage = GameImages.exitText;
		exitButton = new ImageButton(app.getGraphics().getWidth() - (int) ((float) exitImage.getWidth() * scale * 0.25f) - 10,
				app.getGraphics().getHeight() - ((int) ((float) exitImage.getHeight()  * scale * 0.25f)) - 10);
		exitButton.setImage(GameImages.exitText);
		exitButton.setScale(0.25f * scale);
	}
	
	
	private void startGame() {
		// Does nothing until the loader marks the batch solved. The batch is then dropped, and the
		// session's startLevel runs only after the state is Running.
		if(wordLoader.getSolved() == Boolean.TRUE) {
			loadWordList(wordLoader);
			wordLoader = null;
			// The previous level's animator thread ends before the next one starts.
			if(animator != null) animator.stop();
			animator = new PointAnimator();
			animationThread = new Thread(animator);
			animationThread.start();
			
			state = GameState.Running;
			gameMode.startLevel();
		}
	}
	
	private void prepareHint() {
		if(currentWord == null) {
			List<String> shuffle = new ArrayList<String>(candidateWords);
			Collections.shuffle(shuffle);

			// Requires at least one candidate. Labels are built only when the word's length equals
			// the slot count, each centred under its slot and 30% of a tile below it.
			currentWord = shuffle.get(0);
			char[] letters = currentWord.toCharArray();
			if(letters.length == wordSlots.size()) {
				for(int i=0; i < letters.length; i++) {
					char letter = letters[i];
					TouchTarget slot = wordSlots.get(i);
					hintTiles.add(new TextLabel(String.valueOf(letter),
							slot.getPosition().x + (tileSize / 2), slot.getPosition().y + tileSize + (int) ((float) tileSize * 0.3f),
							50, 50, tileSize));
				}
			}
		}
	}
	
	/**
	 * Each call reveals one hidden letter, found by retrying random indices until a hidden label
	 * turns up, and charges one hint to the session. Relies on hintTiles holding one label per
	 * letter, and stops once every letter has been shown.
	 */
	private void revealHint() {
		if(currentWord == null)
			prepareHint();
		
		char[] letters = currentWord.toCharArray();
		
		if(hintsUsed < letters.length) {		
			boolean revealed = false;
			while(!revealed) {
				Random random = new Random();
				int index = random.nextInt(letters.length);
				TextLabel hintTile = hintTiles.get(index);

				if(!hintTile.isVisible()) {
					hintTile.setVisible(true);
					gameMode.useHint();
					hintsUsed++;
					revealed = true;
				}
			}
		}
	}
	
	/**
	 * Selected means disabled here. Submit needs at least three slotted letters, recall at least
	 * one, and shuffle at least two tiles on the rack. Hint needs session hints and, once a hint
	 * word exists, an unrevealed letter. Nothing changes after the level is over, so the
	 * selections made on completion stay.
	 */
	private void updateButtons() {
		if(!gameMode.isOver()) {
			if(lettersInSlots > 2)
				submitButton.setSelected(false);
			else
				submitButton.setSelected(true);
			
			if(lettersInSlots > 0)
				recallButton.setSelected(false);
			else
				recallButton.setSelected(true);
		}
		
		// Calculate shuffle state
		if(!gameMode.isOver()) {
			int tilesVisible = 0;
			for(TouchTarget target : letterRack) {
				if(target != null && target.getHandler() instanceof TextBadge) {
					if(target.getHandler() != null)
						tilesVisible += 1;
				}
			}
			
			if(tilesVisible > 1)
				shuffleButton.setSelected(false);
			else
				shuffleButton.setSelected(true);
		}
		
		if(!gameMode.isOver()) {
			// Calculate hint state
			if(gameMode.getHints() > 0 ) {
				hintButton.setSelected(false);
				
				if(currentWord != null) {
					int hintsRemaining = currentWord.length() - hintsUsed; 
					if(hintsRemaining <= 0)
						hintButton.setSelected(true);
				}
			}
			else
				hintButton.setSelected(true);
		}
	}
	
	/**
	 * Gathers the rack tiles, shuffles them and packs them into the first rack spots, leaving free
	 * spots at the end; [A, empty, C, D] may become [D, A, C, empty]. Tile coordinates are set
	 * straight to the new spot, so later swapTile lookups use the new positions.
	 */
	private void shuffleRack() {
		List<TextBadge> buffer = new ArrayList<TextBadge>();
		for(TouchTarget target : letterRack) {
			if(target.getHandler() == null)
				continue;
			else
				buffer.add((TextBadge) target.getHandler());
		}
		
		if(buffer.size() > 1) {
			whooshSound.play(0.3f);
			Collections.shuffle(buffer);
			
			for(int i=0; i < letterRack.size(); i++) {
				TouchTarget target = letterRack.get(i);
				TextBadge value = null;
				if(buffer.size() > i) {
					value = buffer.get(i);
				
					value.setX(target.getPosition().x);
					value.setY(target.getPosition().y);
				}
				target.setHandler(value);
			}
			
			for(TextBadge value : buffer) {
				animator.addTarget(value, new Point(value.getX(), value.getY()));
			}
		}
	}
	
	/**
	 * Each slotted tile goes to the lowest free rack spot, in slot order. The rack has one spot
	 * per tile, so every slotted tile finds a free spot and the count can drop straight to zero.
	 */
	private void recallLetters() {
		for(TouchTarget wordSlot : wordSlots) {
			Widget slotTile = wordSlot.getHandler();
		
			if(slotTile != null && wordSlot.getHandler() instanceof TextBadge) {
				int emptySpot = this.findEmptySlot(letterRack);
				if(emptySpot >= 0) {
					TouchTarget slot = letterRack.get(emptySpot);
					Point start = slot.getPosition();
					slot.setHandler(slotTile);
					wordSlot.setHandler(null);
					animator.addTarget(slotTile, start);
				}
			}
		}
		
		lettersInSlots = 0;
	}
	
	/**
	 * Joins the slotted tiles left to right, skipping empty slots, and lowercases the result;
	 * slots [P, empty, A, N] read as pan.
	 */
	private String currentWord() {
		StringBuffer wordBuff = new StringBuffer();
		
		for(TouchTarget target : wordSlots) {
			if(target.getHandler() != null && target.getHandler() instanceof TextBadge) {
				TextBadge badge = (TextBadge) target.getHandler();
				wordBuff.append(badge.getText());
			}
		}
		
		return wordBuff.toString().toLowerCase();
	}

	/**
	 * Draws back to front: background, slots, tiles, session HUD, count rows and buttons, then a
	 * completion overlay or the banner, with hint labels on top.
	 */
	private void drawGame() {
	    Graphics g = app.getGraphics();
	    g.clear(Color.BLACK);

	    g.drawPixmapRegion(backgroundImage, 0, 0, 
	    		g.getWidth(), g.getHeight(), 
	    		0, 0, backgroundImage.getWidth(), backgroundImage.getHeight());
	    
	    // Draw tiles
	    for(Widget slot : blankTiles) {
	    	slot.draw(g);
	    }

	    for(TextBadge letterTile : letterTiles) {
	    	letterTile.draw(g);
	    }
    	    
	    gameMode.renderHud(g, state);
	    
	    for(TouchTarget target : lengthRows) {
	    	target.getHandler().draw(g);
	    }
	    
	    // Draw buttons
	    submitButton.draw(g);
	    recallButton.draw(g);
	    hintButton.draw(g);
	    shuffleButton.draw(g);
	    exitButton.draw(g);
	    
	    // While the level is over but the game is not, the completion image and prompt replace the
	    // banner; in GameOver neither is drawn, because drawGameOver draws over this frame.
	    if(gameMode.isOver() && state != GameState.GameOver) {
	    	if(completedImage == null) {
	    		completedImage = g.newPixmap("lvl_completed.png", PixmapFormat.RGB565);
	    	}
	    	
	    	// Images are scaled to at most a quarter of the screen height and never enlarged: an
	    	// 800-pixel-tall screen and a 250-pixel image give 0.8. The image sits 2/7 of the way
	    	// down the free vertical space.
	    	float scale = (float) (g.getHeight() / 4) / (float) completedImage.getHeight();
		    if(scale > 1)
		    	scale = 1;

	    	int top = (g.getHeight() - (int) ((float) completedImage.getHeight() * scale)) * 2 / 7;
	    	int left = (g.getWidth() - (int) ((float) completedImage.getWidth() * scale)) / 2;

	    	g.drawPixmapRegion(completedImage, 
		    		left, top,
		    		(int) ((float) completedImage.getWidth() * scale), (int) ((float) completedImage.getHeight() * scale),
		    		0, 0, completedImage.getWidth(), completedImage.getHeight());
	    	
	    	g.drawText("TAP TO CONTINUE", g.getWidth() / 2, 
	    			(int) ((float) completedImage.getHeight() * scale + top + textPaint.getTextSize()), textPaint);
	    }	    
	    else if(state != GameState.GameOver){
	    	// Position banner
	    	float scale = (float) (g.getHeight() / 4) / (float) bannerImage.getHeight();
	    	if(scale > 1)
	    		scale = 1;

	    	int left = (g.getWidth() - (int) ((float) bannerImage.getWidth() * scale)) / 2;
	    	int top = (g.getHeight() - (int) ((float) bannerImage.getHeight() * scale)) * 1 / 3;

	    	g.drawPixmapRegion(bannerImage, 
		    		left, top,
		    		(int) ((float) bannerImage.getWidth() * scale), (int) ((float) bannerImage.getHeight() * scale),
		    		0, 0, bannerImage.getWidth(), bannerImage.getHeight());
	    }
	    
	    for(TextLabel hintTile : hintTiles) {
	    	hintTile.draw(g);
	    }
	}
	
	/**
	 * Text sizes follow tileSize, so the pause text scales with the rack.
	 */
	private void drawPaused() {
	    Graphics g = app.getGraphics();
	    
	    g.fill(10, 0, 0, 0);
	    
	    textPaint.setTextSize(tileSize);
	    textPaint.setTextAlign(Paint.Align.CENTER);
	    g.drawText("PAUSED", g.getWidth() / 2, g.getHeight() / 2, textPaint);
	    
	    textPaint.setTextSize(tileSize * 0.30f);
	    g.drawText("TAP TO RESUME", g.getWidth() / 2, g.getHeight() / 2 + tileSize, textPaint);
	}
	
	/**
	 * Loaded on first use and placed like the completion image, with its prompt below it.
	 */
	private void drawGameOver() {
		Graphics g = app.getGraphics();
	    if (gameOverImage == null) {
	    	gameOverImage = g.newPixmap("lvl_gameover.png", PixmapFormat.RGB565);
	    }
	    
	    // Position banner
	    float scale = (float) (g.getHeight() / 4) / (float) gameOverImage.getHeight();
	    if(scale > 1)
	    	scale = 1;
	    
	    int left = (g.getWidth() - (int) ((float) gameOverImage.getWidth() * scale)) / 2;
	    int top = (g.getHeight() - (int) ((float) gameOverImage.getHeight() * scale)) * 2 / 7;
	    
	    g.drawPixmapRegion(gameOverImage, 
	    		left, top,
	    		(int) ((float) gameOverImage.getWidth() * scale), (int) ((float) gameOverImage.getHeight() * scale),
	    		0, 0, gameOverImage.getWidth(), gameOverImage.getHeight());
	    
	    g.drawText("TAP TO CONTINUE", g.getWidth() / 2, 
	    		(int) ((float) gameOverImage.getHeight() * scale + top + textPaint.getTextSize()), textPaint);
	}

	/**
	 * Only a running game pauses, and the session is paused with it.
	 */
	@Override
	public void pause() {
		if (state == GameState.Running) {
			state = GameState.Paused;
			gameMode.pause();
		}
	}

	/**
	 * Ready and Paused wait for touches, and Initializing polls the loader. GameOver stops the
	 * animator and any speed bonus timer every frame until a touch down leaves the screen.
	 */
	@Override
	public void update(float deltaTime) {
		List<Region> touches = app.getListProvider().getTouchEvents();
	
		if (state == GameState.Ready) {
			startOnTouch(touches);
		}
		else if(state == GameState.Initializing) {
			startGame();
		}
		
		else if(state == GameState.Running) {
			handleTouches(touches, deltaTime);
		}
		else if(state == GameState.Paused) {
			startOnTouchResume(touches);
		}
		else if(state == GameState.GameOver) {
			animator.stop();
			animationThread = null;
			
			if(gameMode instanceof SpeedGameScreen)
				((SpeedGameScreen) gameMode).stopBonusTimer();
			
			gameOverTouch(touches);
		}
	}
	
	public void setState(GameState state) {
		this.state = state;
	}

	/**
	 * Only acts from Paused, so repeated calls change nothing.
	 */
	@Override
	public void resume() {
		if(state == GameState.Paused) {
			state = GameState.Running;
			gameMode.resume();
		}
	}

	/**
	 * Ready and Initializing frames draw nothing; GameOver draws the game, then its overlay on
	 * top.
	 */
	@Override
	public void render(float deltaTime) {
		if(state != GameState.Initializing) {
			if (state == GameState.Running) {
				drawGame();
			}
			else if(state == GameState.Paused) {
				drawPaused();
			}
			else if(state == GameState.GameOver) {
				drawGame();
				drawGameOver();
			}
		}
	}

	/**
	 * The animator is null if no level has finished loading.
	 */
	@Override
	public void dispose() {
		if(animator != null && animator.isRunning()) {
			animator.stop();
		}
	}

	/**
	 * Hiding the screen pauses a running game.
	 */
	@Override
	public void hide() {
		pause();
	}
	
	public float getScale() {
		return scale;
	}
	
	/**
	 * Hint letters revealed in the current level; initLevel resets it to zero.
	 */
	public int getHintsUsed() {
		return hintsUsed;
	}
}
