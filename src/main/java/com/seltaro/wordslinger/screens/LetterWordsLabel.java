package com.seltaro.wordslinger.screens;

import com.seltaro.game.Graphics;
import com.seltaro.wordslinger.model.BitmapFont;
import com.seltaro.wordslinger.model.GameImages;

/**
 * Label that shows how many words of a given letter count have been found out of a total. It
 * rebuilds its text whenever a word is added.
 */
public class LetterWordsLabel extends Widget {

	private String text;
	private int wordCount = 0;

	private BitmapFont font = GameImages.purpleFont;

	private final Integer total;
	private final Integer letters;

	public LetterWordsLabel(int x, int y, int width, int height, 
			Integer totalCount, Integer letterCount) {
		super(x, y, width, height);
		this.total = totalCount;
		this.letters = letterCount;
		updateText(total, letters);
	}

	private void updateText(Integer total, Integer letters) {
		StringBuilder b = new StringBuilder();
		// With 5 letters, 3 found and a total of 12, the text is "5 LETTER WORDS (3/12)".
		b.append(letters.intValue()).append(" LETTER WORDS (").append(getWordCount())
		.append("/").append(total.intValue()).append(")");
		this.text = b.toString();
	}

	@Override
	public void draw(Graphics g) {
		// At scale 1 it uses the unscaled draw path. Otherwise it uses the scaled one.
		if (scale == 1.0f)
			font.drawText(g, text, getX(), getY());
		else
			font.drawTextScaled(g, text, getX(), getY(), scale);
	}

	public void addWord() {
		// There is no upper bound: the count can exceed the total shown.
		wordCount++;
		updateText(total, letters);
	}
	
	public int getWordCount() {
		return wordCount;
	}

}
