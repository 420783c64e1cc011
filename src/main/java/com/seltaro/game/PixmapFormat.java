/*
 * Pixel formats for decoded images: RGB565 has no alpha channel, ARGB8888 keeps it.
 */
package com.seltaro.game;

public enum PixmapFormat {
    RGB565,
    ARGB8888
}
