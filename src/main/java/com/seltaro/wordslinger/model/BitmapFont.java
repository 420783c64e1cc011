/*
 * Draws text by copying one fixed-size cell per character from the sheet through
 * Graphics.drawPixmapRegion, placing the cells side by side. Character codes map to a cell index,
 * and the index maps to a column and row using the number of cells per sheet row. The scaled
 * variants shrink or grow each cell to truncated integer sizes, and the measure methods use the
 * same widths.
 */
package com.seltaro.wordslinger.model;

import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;

/**
 * A fixed-width font cut from a sheet holding ASCII 32..126 in order, left to right, top to
 * bottom. Other characters are drawn as a space.
 */
public class BitmapFont {
    private final Pixmap sheet;
    private final int glyphWidth;
    private final int glyphHeight;
    private final int glyphsPerRow;

    public BitmapFont(Pixmap sheet, int glyphWidth, int glyphHeight) {
        this.sheet = sheet;
        this.glyphWidth = glyphWidth;
        this.glyphHeight = glyphHeight;
        // Whole cells that fit across the sheet: a 256 px sheet with 16 px glyphs gives 16.
        this.glyphsPerRow = sheet.getWidth() / glyphWidth;
    }

    public void drawText(Graphics g, String text, int x, int y) {
        drawGlyphs(g, text, x, y, glyphWidth, glyphHeight);
    }

    public void drawTextScaled(Graphics g, String text, int x, int y, float scale) {
        // Sizes are truncated: scale 1.5 on 16 x 24 gives 24 x 36, and scale 0.9 gives 14 x 21.
        drawGlyphs(g, text, x, y, (int) (glyphWidth * scale), (int) (glyphHeight * scale));
    }

    private void drawGlyphs(Graphics g, String text, int x, int y, int width, int height) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Index 0 is the space cell, which is used for any character outside 32..126.
            int index = (c < 32 || c > 126) ? 0 : c - 32;
            // 'A' (65) gives index 33; with 16 per row that is column 1, row 2, so srcX = 16 and
            // srcY = 48.
            int srcX = (index % glyphsPerRow) * glyphWidth;
            int srcY = (index / glyphsPerRow) * glyphHeight;
            g.drawPixmapRegion(sheet, x + i * width, y, width, height, srcX, srcY, glyphWidth, glyphHeight);
        }
    }

    public int measureWidth(String text) {
        return text.length() * glyphWidth;
    }

    public int measureWidthScaled(String text, float scale) {
        // Truncates the scaled width the same way drawGlyphs does, so the measured width matches
        // the drawn width.
        return text.length() * (int) (glyphWidth * scale);
    }

    public int getLineHeight() {
        return glyphHeight;
    }

    public int getWidth() {
        return glyphWidth;
    }
}
