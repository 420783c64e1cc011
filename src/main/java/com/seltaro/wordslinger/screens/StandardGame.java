package com.seltaro.wordslinger.screens;

import com.seltaro.game.Game;
import com.seltaro.game.Pixmap;
import com.seltaro.game.PixmapFormat;
import com.seltaro.wordslinger.WordSlingerGame;
import com.seltaro.wordslinger.model.Difficulty;
import com.seltaro.wordslinger.model.GameImages;
import com.seltaro.wordslinger.model.GameMode;

/**
 * Concrete session in which the round ends once a word of the difficulty's target length is found.
 * It places the hints label and the buy button under the score in initControls. Scoring and the
 * HUD come from GameBase.
 */
public class StandardGame extends GameBase {

	public StandardGame(Game app, GameScreen screen, Difficulty difficulty) {
		super(app, screen, GameMode.Normal, difficulty);
	}

	public StandardGame(Game app, GameScreen screen, GameMode mode, Difficulty difficulty) {
		super(app, screen, mode, difficulty);
	}

	@Override
	public void initControls(int width) {
		// The hints label is right-aligned with the score, 1.2 scaled line heights below it. It is
		// drawn at 70% of the HUD scale.
		hintsDisplay = new ValueLabel(app.getGraphics().getWidth()-width,
				scoreDisplay.getY()
						+(int)(GameImages.purpleFont.getLineHeight()*scale*1.2));
		hintsDisplay.setFont(GameImages.purpleFont);
		hintsDisplay.setScale(scale*0.7f);
		
		Pixmap btn_buy_a = app.getGraphics().newPixmap("btn_buy_a.png", PixmapFormat.RGB565);
		// The gap is 10% of the button's scaled height. For example, a 200x100 image at screen
		// scale 0.5 gives an offset of 5. On an 800 px wide screen, x is then 800-100-5 = 695.
		int offset = (int) (btn_buy_a.getHeight()*(screen.getScale())*0.1f);
		hintButton = new ImageButton(app.getGraphics().getWidth()-(int)(btn_buy_a.getWidth()*(screen.getScale()))-offset,
				scoreDisplay.getY()
		+(int)(GameImages.purpleFont.getLineHeight()*scale*1.2));
		hintButton.setScale(screen.getScale());
		hintButton.setImage(btn_buy_a);
		// This comes after setImage, so only the selected state changes image.
		hintButton.setSelectedImage(app.getGraphics().newPixmap("btn_buy_b.png", PixmapFormat.RGB565));
		// While hints are not loaded, the button starts selected, which makes handleTouches ignore
		// taps on it.
		hintButton.setSelected(!((WordSlingerGame)app).isHintsLoaded());
	}

	@Override
	public boolean isOver() {
		// Set by wordFound when a target-length word is found. reset in GameBase clears it.
		return matchesLength;
	}

	@Override
	public void wordFound(String word) {
		// The score and streak update first, then the end-of-round check. Lengths per difficulty
		// match getWordLength; other lengths only score.
		super.wordFound(word);
		if (getDifficulty() == Difficulty.Easy) {
			if (word.length() == 5) {
				matchesLength = true;
			}
		} else if (getDifficulty() == Difficulty.Normal) {
			if (word.length() == 6) {
				matchesLength = true;
			}
		} else if (getDifficulty() == Difficulty.Hard) {
			if (word.length() == 7) {
				matchesLength = true;
			}
		} else if (getDifficulty() == Difficulty.ExtraHard) {
			if (word.length() == 8) {
				matchesLength = true;
			}
		}
	}

	@Override
	public void pause() {
	}

}
