/*
 * Provides an on-screen keyboard that turns touch positions into Android KeyEvents. Each row
 * string is converted to key events through a virtual-keyboard KeyCharacterMap and a KeyRow is
 * built from them. keyEventAt uses the same map to turn a touched key's text back into an event.
 * toggleLayout rebuilds all three rows in place, so callers keep using the same instance for draw
 * and keyEventAt after a switch.
 */
package com.seltaro.wordslinger.screens;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.seltaro.game.Graphics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Three rows of keys built from either the letter or the symbol strings. While showingLetters is
 * true, the next toggleLayout switches to symbols.
 */
class Keyboard
{
    private List rows;
    private KeyCharacterMap charMap;
    private boolean showingLetters;
    private String[] letterRows;
    private String[] symbolRows;
    /**
     * Only ever grows: buildRow raises it to the widest row built, and toggling does not reset it,
     * so after both layouts are built it holds the widest row of either.
     */
    private int maxWidth;
    private int keySize;
    
    public Keyboard(int keySize)
    {
        rows = new ArrayList();
        // Every character in a row string must be typeable with this map, because getEvents
        // returns null otherwise.
        charMap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        showingLetters = true;
        this.keySize = keySize;
        
        letterRows = new String[3];
        letterRows[0] = "qwertyuiop";
        letterRows[1] = "asdfghjkl";
        letterRows[2] = "zxcvbnm";
        
        symbolRows = new String[3];
        symbolRows[0] = "1234567890";
        symbolRows[1] = "!@#$/&*()";
        symbolRows[2] = "-'\":;,.?";
        
        // build the rows
        KeyRow r1 = buildRow(keySize, letterRows[0], null);
        // The second row carries DEL and SYM and the third ENT, the texts keyEventAt matches as
        // special keys.
        KeyRow r2 = buildRow(keySize, letterRows[1], new String[] { "DEL", "SYM" });
        KeyRow r3 = buildRow(keySize, letterRows[2], new String[] { "ENT" });
        
        rows.add(r1);
        rows.add(r2);
        rows.add(r3);
        
        showingLetters = true;
    }
    
    private KeyRow buildRow(int keySize, String r, String[] extra)
    {
        KeyEvent[] row = charMap.getEvents(r.toCharArray());
        // Every row gets an x offset of 0, so Keyboard.draw left-aligns all rows at x0.
        KeyRow kr = new KeyRow(this, row, keySize, 0, extra);
        
        // Example with keySize 40: the second letter row is 9 keys at 50 each, giving 450, plus
        // DEL and SYM at 80 each, so maxWidth becomes 610.
        if (kr.getRowWidth() > maxWidth) {
            maxWidth = kr.getRowWidth();
        }
        
        return kr;
    }
    
    // translate the event (click position) to a certain key, or to
    // the key code of one of the special keys.
    public KeyEvent keyEventAt(int x, int y)
    {
        Iterator iter = rows.iterator();
        
        while (iter.hasNext()) {
            KeyRow row = (KeyRow)iter.next();
            Iterator iter2 = row.keys.iterator();
            
            while (iter2.hasNext()) {
                Widget key = (Widget)iter2.next();
                
                if (key.contains(x, y)) {
                    // Special keys are matched by text before any character lookup, and SYM is
                    // reported as a right-shift key code.
                    if (((TextBadge)key).getText().equals("DEL")) {
                        return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    } else if (((TextBadge)key).getText().equals("ENT")) {
                        return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
                    } else if (((TextBadge)key).getText().equals("SYM")) {
                        return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_RIGHT);
                    }
                    // Letter keys show upper-case text, so the text is lower-cased to map back to
                    // the typed character; the first printing down event is returned.
                    KeyEvent[] evt = charMap.getEvents(((TextBadge)key).getText().toLowerCase().toCharArray());
                    
                    for (KeyEvent ev : evt) {
                        if ((ev.getAction() == KeyEvent.ACTION_DOWN) && ev.isPrintingKey()) {
                            return ev;
                        }
                    }
                }
            }
        }
        
        // Null when the point hits no key.
        return null;
    }
    
    public void toggleLayout()
    {
        // clear out the rows
        rows.clear();
        
        // figure out who's the string source and then
        // build a new set of rows
        KeyRow r1;
        KeyRow r2;
        KeyRow r3;
        
        // The rows list was cleared above, so it holds exactly three rows after either branch.
        if (showingLetters) {
            r1 = buildRow(keySize, symbolRows[0], null);
            r2 = buildRow(keySize, symbolRows[1], new String[] { "DEL", "SYM" });
            r3 = buildRow(keySize, symbolRows[2], new String[] { "ENT" });
            rows.add(r1);
            rows.add(r2);
            rows.add(r3);
            
            showingLetters = false;
        } else {
            r1 = buildRow(keySize, letterRows[0], null);
            r2 = buildRow(keySize, letterRows[1], new String[] { "DEL", "SYM" });
            r3 = buildRow(keySize, letterRows[2], new String[] { "ENT" });
            rows.add(r1);
            rows.add(r2);
            rows.add(r3);
            
            showingLetters = true;
        }
    }
    
    public void draw(Graphics g, int x0, int y0)
    {
        Iterator iter = rows.iterator();
        int y = y0;
        
        while (iter.hasNext()) {
            KeyRow row = (KeyRow)iter.next();
            
            row.draw(g, x0 + row.getStartX(), y);
            
            // Rows stack downward, each placed its own height below the previous one.
            y += row.getRowHeight();
        }
    }
    
    public int getMaxWidth()
    {
        return maxWidth;
    }
}
