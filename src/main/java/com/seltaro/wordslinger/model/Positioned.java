package com.seltaro.wordslinger.model;

/**
 * Something placed at a point of the frame buffer.
 */
public class Positioned {
    protected int x, y;

    public Positioned(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
