/*
 * A titled vertical group of DifficultyOption entries that acts like a radio group. addOptions
 * applies the group scale, grows the group width to the widest option, and records any option that
 * is already selected. draw lays out the options and stores their positions. selectAt then moves
 * the selection to the touched, unlocked option. selectAt can only hit options that have been
 * drawn at least once.
 */
package com.seltaro.wordslinger.screens;

import android.graphics.Paint;

import com.seltaro.game.Graphics;
import com.seltaro.wordslinger.model.GameImages;
import com.seltaro.wordslinger.model.BitmapFont;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OptionGroup {
    private List options = new ArrayList();
    private DifficultyOption selectedOption;
    private int width;
    private String title;
    private BitmapFont font = GameImages.purpleFont;
    private float scale = 1.f;

    public DifficultyOption getSelected() {
        return selectedOption;
    }

    public void setScale(float scale) { this.scale = scale; }

    public void draw(Graphics g, int left, int top, Paint paint) {
        font.drawTextScaled(g, title, left, top, scale);
        // The first option starts one scaled title line below the title.
        int tempTop = (int)(top + ((float)font.getLineHeight()) * scale); // may have to adjust vertical here
        // The first option's label offset is added as a gap under the title. This relies on the
        // list holding at least one option.
        int diffOffset = options == null ? 0 : ((DifficultyOption)options.get(0)).getLabelOffset();
        tempTop += diffOffset;

        int tempLeft = left;
        for(Iterator i = options.iterator(); i.hasNext();)
        {
            DifficultyOption option = (DifficultyOption)i.next();
            option.draw(g, tempLeft, tempTop, paint);

            tempTop += option.getSize();
            tempTop += option.getLabelOffset(); // the label offset doubles as spacing between options
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addOptions(DifficultyOption ... options) {
        for(DifficultyOption option : options) {
            this.options.add(option);
            option.setScale(scale);
            // The width is the largest scaled label width plus label offset plus icon size among
            // all added options. For example, a label of 120 px, offset 11 and size 55 gives 186.
            if(font.measureWidthScaled(option.getLabel(), scale) + option.getLabelOffset() + option.getSize() > width) {
                width = font.measureWidthScaled(option.getLabel(), scale) + option.getLabelOffset() + option.getSize();
            }
            // If several added options are already selected, the last one becomes the recorded
            // selection.
            if(option.isSelected()) {
                this.selectedOption = option;
            }
        }
    }

    /**
     * Returns true only when an unlocked option under the point took the selection; the previous
     * selection is cleared first. The loop stops at the first hit.
     */
    public boolean selectAt(int x, int y)
    {
        boolean selected = false;
        for(Iterator i = options.iterator(); i.hasNext();)
        {
            DifficultyOption option = (DifficultyOption)i.next();
            if(option.contains(x, y) && !option.isLocked()) {
              if(selectedOption != null) {
                  selectedOption.setSelected(false);
              }
              option.setSelected(true);
              selected = true;
              selectedOption = option;
              break;
            }
        }
        return selected;
    }

    public int getWidth() {
        return width;
    }
}
