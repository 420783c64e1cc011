/*
 * Base class for positioned on-screen elements. It holds a size and a scale and provides a
 * rectangular hit test; subclasses supply draw.
 */
package com.seltaro.wordslinger.screens;

import com.seltaro.game.Graphics;
import com.seltaro.wordslinger.model.Positioned;

public abstract class Widget extends Positioned {
    protected float scale = 1.0f;
    protected int height;
    protected int width;

    /**
     * Takes height before width, unlike the usual width-height order.
     */
    public Widget(int x, int y, int height, int width) {
        super(x, y);
        this.height = height;
        this.width = width;
    }

    public void setScale(float scale) {
            this.scale = scale;
    }

    public abstract void draw(Graphics g);

    public boolean contains(int touchX, int touchY) {
        // Bounds are exclusive on every side and the scale is ignored. With x 10 and width 50,
        // only touchX 11 to 58 hits.
        return touchX > x && touchX < x + width -1 && touchY > y && touchY < y + height -1;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }
}
