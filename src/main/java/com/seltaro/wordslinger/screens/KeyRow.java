/*
 * Builds one row of on-screen keys from key events plus optional extra keys, tracks the row's
 * width and height, and lays the keys out left to right when drawn. Keyboard reads the keys list
 * directly for hit testing.
 */
package com.seltaro.wordslinger.screens;

import android.view.KeyEvent;

import com.seltaro.game.Graphics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeyRow
{
    final Keyboard keyboard;
    List keys;
    private int rowWidth;
    private int rowHeight;
    private int startX;
    
    public KeyRow(Keyboard keyboard, KeyEvent[] rowData, int keySize, int startX, String[] extraKeys)
    {
        this.keyboard = keyboard;
        keys = new ArrayList();
        
        // build the row
        for (int k = 0; k < rowData.length; k++) {
            // The event array holds down and up events and can hold modifier events, so keeping
            // only printing down events gives one key per character.
            if (rowData[k].getAction() == KeyEvent.ACTION_DOWN && rowData[k].isPrintingKey()) {
                String c = Character.valueOf((char)(rowData[k].getUnicodeChar())).toString();
                keys.add(new TextBadge(c.toUpperCase(), 100, 100, keySize, keySize));
                // Each character key counts its size plus a 10-pixel gap, while addKey counts only
                // the given width. Example: "qwertyuiop" at keySize 40 gives 500.
                rowWidth += keySize + 10;
            }
        }
        
        rowHeight = keySize + 10;
        this.startX = startX;
        
        // add the extra keys if any
        if ((extraKeys != null) && (extraKeys.length > 0)) {
            for (String extra : extraKeys) {
                addKey(extra, keySize, 2 * keySize);
            }
        }
    }
    
    public int getRowHeight()
    {
        return rowHeight;
    }
    
    public void draw(Graphics g, int x0, int y0)
    {
        Iterator iter = keys.iterator();
        int x = x0;
        
        while (iter.hasNext()) {
            Widget w = (Widget)iter.next();
            
            // Each key is placed 10 pixels after the previous key's width.
            w.setX(x);
            x += w.getWidth() + 10;
            w.setY(y0);
            w.draw(g);
        }
    }
    
    public void addKey(String name, int keyHeight, int keyWidth)
    {
        keys.add(new TextBadge(name, 100, 100, keyHeight, keyWidth));
        rowWidth += keyWidth;
    }
    
    public int getRowWidth()
    {
        return rowWidth;
    }
    
    public int getStartX()
    {
        return startX;
    }
}
