/*
 * Keeps a hint counter in the consumables table of the shared "dictionary" SQLite database, and
 * reads, adds to and decrements it. Each method runs its own query over all rows and keeps the _id
 * and hints values of the last row the cursor visits. Each then closes both the cursor and the
 * database in its finally block, so no connection is held between calls. Adding goes through
 * accepts, which lets the store act as an IntegerFilter, and spending goes through useHint.
 */
package com.seltaro.wordslinger.data.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltaro.wordslinger.data.HintStore;

public class HintDatabase extends DatabaseHelper implements HintStore
{
    public HintDatabase(Context context)
    {
        // Same database name and version as ScoreDatabase, so both helpers open the same file.
        super(context, "dictionary", null, 1);
    }
    
    @Override
    public Integer getHints()
    {
        // Stays null if the query throws, so callers can receive null instead of a count.
        Integer hints = null;
        SQLiteDatabase database = getReadableDatabase();
        Cursor c = null;
        
        try {
            int count = 0;
            c = database.rawQuery("SELECT _id, hints FROM consumables;", new String[] { });

            if (c != null) {
                if (c.moveToFirst()) {
                    // Each row overwrites count, so the last row visited wins, and an empty table
                    // yields 0.
                    do {
                        count = c.getInt(c.getColumnIndex("hints"));
                    } while (c.moveToNext());
                }
            }
            
            hints = count;
        } catch (Exception ex) {
        } finally {
            if (c != null && !c.isClosed()) { c.close(); }
            if (database != null && database.isOpen()) { database.close(); }
        }
        
        return hints;
    }
    
    @Override
    public boolean accepts(Integer hint)
    {
        SQLiteDatabase database = getWritableDatabase();
        Cursor c = null;
        
        try {
            int hints = 0;
            // Stays -1 when the table is empty, and the later update then targets _id -1.
            long id = -1;
            c = database.rawQuery("SELECT _id, hints from consumables;", new String[] { });
            
            if ((c != null) && (c.moveToFirst())) {
                do {
                    id = c.getInt(c.getColumnIndex("_id"));
                    hints = c.getInt(c.getColumnIndex("hints"));
                } while (c.moveToNext());
            }
            
            // A null argument leaves the stored count untouched, yet the method still returns
            // true. Example: with 3 stored, a hint of 5 writes 8 back to the same row.
            if (hint != null) {
                hints += hint;
                ContentValues cv = new ContentValues(1);
                cv.put("hints", hints);
                database.update("consumables", cv, "_id=?", new String[] { String.valueOf(id) });
            }
            
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (c != null && !c.isClosed()) { c.close(); }
            if (database != null && database.isOpen()) { database.close(); }
        }       
    }
    
    @Override
    public void useHint()
    {
        SQLiteDatabase database = getWritableDatabase();
        Cursor c = null;
        
        try {
            int hints = 0;
            long id = -1;
            c = database.rawQuery("SELECT _id, hints from consumables;", new String[] { });
            
            if ((c != null) && (c.moveToFirst())) {
                do {
                    id = c.getInt(c.getColumnIndex("_id"));
                    hints = c.getInt(c.getColumnIndex("hints"));
                } while (c.moveToNext());
            }
            
            // Decrements only a positive count, so this method never takes the stored value below
            // zero; exceptions are ignored.
            if (hints > 0) {
                hints--;
                ContentValues cv = new ContentValues(1);
                cv.put("hints", hints);
                database.update("consumables", cv, "_id=?", new String[] { String.valueOf(id) });
            }
        } catch (Exception ex) {
        } finally {
            if (c != null && !c.isClosed()) { c.close(); }
            if (database != null && database.isOpen()) { database.close(); }
        }       
    }
}
