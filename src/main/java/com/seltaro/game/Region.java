package com.seltaro.game;

/**
 * One touch event in frame buffer pixels. A fling is followed in the same list by a second
 * event of type FLING holding the point where it ended.
 */
public class Region {
    public static final int DOWN = 0;
    public static final int UP = 1;
    public static final int DRAG = 2;
    public static final int FLING = 4;

    /** DOWN, UP, DRAG or FLING */
    public int type;
    public int x;
    public int y;
    /** the velocity in y, pixels a second, of a drag or a fling */
    public float velocityY;

    public Region(int type, int x, int y, float velocityY) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.velocityY = velocityY;
    }
}
