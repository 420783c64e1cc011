/*
 * An image that Graphics can draw, measured in pixels.
 */
package com.seltaro.game;

public interface Pixmap {
    int getWidth();

    int getHeight();
}
