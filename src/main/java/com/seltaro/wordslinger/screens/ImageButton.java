/*
 * A widget that draws one of three images: selected, normal, or pressed. It hit-tests taps against
 * the normal image's scaled bounds.
 */
package com.seltaro.wordslinger.screens;

import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;

public class ImageButton extends Widget {
	/*
	 * Used to detect when the image is pressed. 
	 */
	private boolean pressed;
	
	private boolean selected;
	private Pixmap pressedImage;
	private Pixmap selectedImage;
	private Pixmap normalImage;
	public ImageButton(int x, int y) {
		super(x, y, 0, 0);
	}
	
	@Override
	public void draw(Graphics g) {
		// Selected takes priority over pressed. At scale 1 the pixmap is drawn as is. Otherwise
		// the whole source is stretched, so a 200x80 image at scale 0.5 draws as 100x40.
		if (selected) {
			if (scale == 1.0f)
				g.drawPixmap(selectedImage, getX(), getY());
			else
				g.drawPixmapRegion(
						selectedImage, 
						getX(), 
						getY(),
						(int) (selectedImage.getWidth()*scale),
						(int) (selectedImage.getHeight()*scale),
						0, 0,
						selectedImage.getWidth(),
						selectedImage.getHeight()
						);
		} else if (!pressed) {
			if (scale == 1.0f)
				g.drawPixmap(normalImage, getX(), getY());
			else
				g.drawPixmapRegion(
						normalImage, 
						getX(),
						getY(),
						(int) (normalImage.getWidth()*scale),
						(int) (normalImage.getHeight()*scale),
						0, 0,
						normalImage.getWidth(),
						normalImage.getHeight()
						);
		} else {
			if (scale == 1.0f)
				g.drawPixmap(pressedImage, getX(), getY());
			else
				g.drawPixmapRegion(
						pressedImage, 
						getX(), 
						getY(),
						(int) (pressedImage.getWidth()*scale),
						(int) (pressedImage.getHeight()*scale),
						0, 0,
						pressedImage.getWidth(),
						pressedImage.getHeight()
						);
		}
	}

	/**
	 * One pixmap is used for all three states, and the widget size comes from it. Call this before
	 * setSelectedImage or contains, since both read images set here.
	 */
	public void setImage(Pixmap pixmap) {
		this.normalImage = pixmap;
		this.pressedImage = pixmap;
		this.selectedImage = pixmap;
		this.height = pixmap.getHeight();
		this.width = pixmap.getWidth();
	}

	public void setSelected(boolean b) {
		selected = b;
	}

	@Override
	public boolean contains(int x, int y) {
		// The bounds are strict and one pixel short at the far edges. With x=10, width 200 and
		// scale 0.5, only x from 11 to 108 counts as inside.
		return x > getX() 
				&& x < (getX() + normalImage.getWidth()*scale - 1.0f) 
				&& y > getY()
				&& y < (getY() + normalImage.getHeight()*scale - 1.0f);
	}

	public void setSelectedImage(Pixmap a) {
		this.selectedImage = a;
		this.height = pressedImage.getHeight();
		this.width = pressedImage.getWidth();
	}

	public boolean isSelected() {
		return selected;
	}	
}
