/*
 * A labelled radio-style option that draws an on or off image plus its label in a bitmap font and
 * answers hit tests. Its position is only known after a draw call, which stores the coordinates
 * that contains later tests. A locked option keeps its selection state unchanged.
 */
package com.seltaro.wordslinger.screens;

import android.graphics.Paint;

import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;
import com.seltaro.wordslinger.model.GameImages;
import com.seltaro.wordslinger.model.BitmapFont;

public class DifficultyOption {
    private int top;
    private int left;
    private int size;
    private int labelOffset;
    private String label;
    private boolean selected = false;
    private boolean locked = false;
    private Pixmap onImage;
    private Pixmap offImage;
    private BitmapFont font = GameImages.purpleFont;
    private float scale = 1.f;

    public DifficultyOption(Pixmap onImage, Pixmap offImage, String label, int size, int labelOffset) {
        configure(onImage, offImage, label, size, labelOffset);
    }

    private void configure(Pixmap onImage, Pixmap offImage, String label, int size, int labelOffset) {
        this.label = label;
        this.size = size;
        this.labelOffset = labelOffset;
        this.onImage = onImage;
        this.offImage = offImage;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * The image is stretched to a size-by-size square whatever its source dimensions. The label
     * starts labelOffset pixels to the right of that square, at the same top.
     */
    public void draw(Graphics g, int left, int top, Paint paint) {
        if(!selected) {
            g.drawPixmapRegion(offImage, left, top, size, size, 0, 0, offImage.getWidth(), offImage.getHeight());
        }
        else {
            g.drawPixmapRegion(onImage, left, top, size, size, 0, 0, onImage.getWidth(), onImage.getHeight());
        }

        // Stored here so contains tests against the last drawn position; before the first draw
        // both are 0.
        this.left = left;
        this.top = top;

        font.drawTextScaled(g, label, left + size + labelOffset, top, scale);
    }


    /**
     * While locked, the call is ignored and the current state is kept.
     */
    public void setSelected(boolean selected) {
        if(!locked) {
            this.selected = selected;
        }
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The hit width grows with label length times the icon size, not with the measured text width.
     * With size 40 and "EASY", x must lie strictly between left and left + 199, and y strictly
     * between top and top + 39.
     */
    public boolean contains(int x, int y) {
        return x > left && x < left + size + label.length() * size - 1 && y > top && y < top + size - 1;
    }
    public boolean isLocked() {
        return locked;
    }

    public int getSize() {
        return this.size;
    }

    public int getLabelOffset() {
        return this.labelOffset;
    }

    public String getLabel() {
        return this.label;
    }
}
