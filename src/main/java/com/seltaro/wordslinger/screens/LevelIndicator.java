/*
 * Draws the label "LEVEL:" followed directly by the level number, placing the number at the
 * label's measured width.
 */
package com.seltaro.wordslinger.screens;

import com.seltaro.game.Graphics;

public class LevelIndicator extends ValueLabel
{
    private static String levelLabel = "LEVEL:";
    
    public LevelIndicator(int x, int y)
    {
        super(x, y);
    }
    
    public void drawLevel(Graphics g, int level)
    {
        // A scale of exactly 1 uses the unscaled draw and measure calls; any other value scales
        // both the text and the number's offset.
        if (scale == 1.0f) {
            font.drawText(g, LevelIndicator.levelLabel, x, y);
            font.drawText(g, String.valueOf(level), x + font.measureWidth(LevelIndicator.levelLabel), y);
        } else {
            font.drawTextScaled(g, LevelIndicator.levelLabel, x, y, scale);
            font.drawTextScaled(g, String.valueOf(level), x + font.measureWidthScaled(levelLabel, scale), y, scale);
        }
    }
}
