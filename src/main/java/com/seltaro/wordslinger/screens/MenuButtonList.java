/*
 * Builds a list of image toggle buttons from item names, sizes them to the screen, and tracks
 * their widest width and total height. Callers place the buttons with setPositions, update the
 * pressed highlight with setPressedAt, and send a release to handleTouch, which opens the screen
 * for the touched item. Each item name gives three image file names: an icon, a selected icon and
 * a text label.
 */
package com.seltaro.wordslinger.screens;

import com.seltaro.game.Game;
import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;
import com.seltaro.game.PixmapFormat;
import com.seltaro.wordslinger.model.GameMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MenuButtonList
{
    private List buttons;
    private int[][] positions;
    private int maxWidth;
    private int totalHeight;
    /**
     * Recomputed for every item and left at the last item's value, which is what getScale returns.
     */
    private float scale;
    private Game game;
    
    public MenuButtonList(Game game, String[] menuItems)
    {
        buttons = new ArrayList();
        scale = 1.0f;
        this.game = game;
        
        // The target button height is one sixth of the screen height, the same step MainMenuScreen
        // uses vertically.
        int buttonHeight = game.getGraphics().getHeight() / 6;
        
        for (String item : menuItems) {
            // create the button
            
            ToggleButton tb = new ToggleButton(item);
            
            // icon a
            String name = item + "icon.png";
            Pixmap icon = game.getGraphics().newPixmap(name, PixmapFormat.RGB565);
            tb.setImage(icon);
            
            // calculate the scale
            scale = (float)buttonHeight / (float)icon.getHeight();
            
            // don't scale above x1
            if (scale > 1.0f) { scale = 1.0f; }
            tb.setScale(scale);
            
            // icon b
            String sname = item + "icon_b.png";
            Pixmap selected = game.getGraphics().newPixmap(sname, PixmapFormat.RGB565);
            tb.setSelectedImage(selected);
            
            // text
            name = "mnu_" + item + "_text_a.png";
            Pixmap label = game.getGraphics().newPixmap(name, PixmapFormat.RGB565);
            tb.setLabelImage(label);
            
            buttons.add(tb);
            
            if (icon.getWidth() * scale > maxWidth) {
                // The widest scaled icon sets maxWidth, which MainMenuScreen uses as its
                // horizontal step.
                maxWidth = (int)(icon.getWidth() * scale);
            }
            
            // Each button adds its scaled height plus 20, and the compound assignment truncates
            // the sum to int each time.
            totalHeight += (scale * (icon.getHeight())) + 20;
        }
    }
    
    public int getMaxWidth()
    {
        return maxWidth;
    }
    
    public void handleTouch(int x, int y)
    {
        Iterator iter = buttons.iterator();
        
        while (iter.hasNext()) {
            ToggleButton tb = (ToggleButton)iter.next();
            
            // Labels are matched against the fixed strings MainMenuScreen passes in; only the
            // first match containing the point acts, and the loop stops after the screen change.
            if (tb.getLabel().equals("play") && tb.contains(x, y)) {
                // The mode goes into settings before GameScreen is built, so it is already stored
                // while that screen is constructed.
                game.getSettings().put("mode", GameMode.Normal);
                game.setScreen(new GameScreen(game));
                break;
            } else if (tb.getLabel().equals("time") && tb.contains(x, y)) {
                game.getSettings().put("mode", GameMode.Speed);
                game.setScreen(new GameScreen(game));
                break;
            } else if (tb.getLabel().equals("conf") && tb.contains(x, y)) {
                game.setScreen(new OptionsScreen(game));
                break;
            } else if (tb.getLabel().equals("highscore") && tb.contains(x, y)) {
                game.setScreen(new HighScoreScreen(game, true));
                break;
            } else if (tb.getLabel().equals("help") && tb.contains(x, y)) {
                game.setScreen(new InstructionsScreen(game));
                break;
            }
        }
    }
    
    public void setPressedAt(int x, int y, boolean value)
    {
        Iterator iter = buttons.iterator();
        
        while (iter.hasNext()) {
            ToggleButton tb = (ToggleButton)iter.next();
            
            // Buttons not containing the point are deselected, so a new press moves the highlight
            // instead of adding to it.
            if (tb.contains(x, y)) {
                tb.setSelected(value);
            } else {
                tb.setSelected(false);
            }
        }
    }
    
    // NOTE: x,y are not used; the buttons are drawn at the positions set by setPositions
    public void draw(Graphics g, int x, int y)
    {
        for (int i = 0; i < buttons.size(); i++) {
            ToggleButton tb = (ToggleButton)buttons.get(i);
            
            // draw each button at the assigned position
            tb.draw(g, positions[i][0], positions[i][1]);
        }
    }
    
    public void setPositions(int[][] positions)
    {
        this.positions = positions;
    }
    
    public int getTotalHeight()
    {
        return totalHeight;
    }
    
    public float getScale()
    {
        return scale;
    }
}
