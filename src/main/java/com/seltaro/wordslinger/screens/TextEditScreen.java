/*
 * Full-screen on-screen-keyboard editor. Taps are turned into key events that edit a TextBox.
 * ENTER hands the text to a TextSubmitListener and switches to the screen given at construction.
 * Rendering stacks the title, the text box and the keyboard vertically, each centred horizontally.
 */
package com.seltaro.wordslinger.screens;

import android.graphics.Color;
import android.view.KeyEvent;

import com.google.analytics.tracking.android.MapBuilder;
import com.seltaro.game.Game;
import com.seltaro.game.Graphics;
import com.seltaro.game.Region;
import com.seltaro.wordslinger.model.BitmapFont;
import com.seltaro.wordslinger.model.GameImages;

import java.util.List;

public class TextEditScreen extends BaseScreen {
	private TextBox textBox;
	private String title;
	private TextSubmitListener listener;
	private Keyboard keyboard;
	private BitmapFont font;
	private float scale;
	private BaseScreen returnScreen;

	public TextEditScreen(Game game,
			String title,
			String initialText,
			TextSubmitListener listener,
			BaseScreen returnScreen)
	{
		super(game);
		this.title = title;
		this.listener = listener;
		this.returnScreen = returnScreen;
		// Both the text box and the keyboard keys are a tenth of the screen height tall. The box
		// font is 75% of that, and the box is 80% of the screen width.
		int startHeight = game.getGraphics().getHeight()/10;
		this.textBox = new TextBox((int) (startHeight*0.75f), (int) (game.getGraphics().getWidth()*0.8f), startHeight);
		textBox.setText(initialText);
		this.font = GameImages.purpleFont;

		int keyheight = game.getGraphics().getHeight()/10;
		keyboard = new Keyboard(keyheight);

		// The title font targets a twelfth of the screen height and is clamped to 1, so it is
		// never enlarged.
		scale = (float) (game.getGraphics().getHeight()/12)
				/GameImages.purpleFont.getLineHeight();
		if (scale > 1) {
			scale = 1.0f;
		}
		
        // Reports this screen view to the analytics tracker under a fixed screen name.
        game.getTracker().set("&cd", "TextEditScreen");
        game.getTracker().send(MapBuilder.createAppView().build());
	}

	@Override
	public void pause() {

	}

	@Override
	public void update(float deltaTime) {
		List <Region> events = app.getListProvider().getTouchEvents();
		for (Region touched : events) {
			if (touched.type == Region.DOWN) {
				// Only touch-down events are handled. A tap that misses every key yields null and
				// is skipped.
				KeyEvent key = keyboard.keyEventAt(touched.x, touched.y);
				if (key == null)
					continue;
				Character c = (char) key.getUnicodeChar();
				// The character is upper-cased before it is appended, so typed text is always in
				// capitals.
				String add = c.toString().toUpperCase();
				String current = textBox.getText();
				if (key.getKeyCode() == KeyEvent.KEYCODE_DEL) {
					// DEL on empty or null text does nothing.
					if (current != null && current.length() > 0) {
						current = current.substring(0, current.length() - 1);
						textBox.setText(current);
					}
				} else if (key.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// The submitted text may be null if the screen started with null text and
					// nothing was typed.
					listener.onSubmit(current);
					app.setScreen(returnScreen);
					// Once the screen has been swapped, the remaining events of this batch are not
					// applied here.
					break;
				} else if (key.getKeyCode() == KeyEvent.KEYCODE_SHIFT_RIGHT) {
					keyboard.toggleLayout();
				} else {
					// An append to null or empty text starts a new string, so no "null" prefix
					// appears.
					if (current != null && current.length() > 0) {
						textBox.setText(current + add);
					} else {
						textBox.setText(add);
					}
				}
			}
		}
	}

	@Override
	public void resume() {

	}

	@Override
	public void render(float deltaTime) {
		Graphics g = app.getGraphics();
		g.clear(Color.BLACK);
		int titleWidth = font.measureWidthScaled(title, scale);
		// The title sits at a quarter of the height, the box at a third and the keyboard at half.
		font.drawTextScaled(g, title, (g.getWidth()-titleWidth)/2, g.getHeight()*1/4, scale);
		
		textBox.draw(g, (g.getWidth()-textBox.getWidth())/2, g.getHeight()*1/3);
		keyboard.draw(g, (g.getWidth()-keyboard.getMaxWidth())/2, g.getHeight()/2);
	}

	@Override
	public void dispose() {

	}

	@Override
	public void hide() {
	}

}
