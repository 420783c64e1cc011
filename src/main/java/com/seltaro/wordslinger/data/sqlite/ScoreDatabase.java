/*
 * Stores a per-mode high score list in the topscore table of the shared "dictionary" database.
 * Game modes and difficulties are written as integers through EnumMapper and mapped back to enums
 * when read. addScore inserts a row and then trims the mode's list back toward maxEntries.
 * qualifiesFor lets a caller check first whether a score would make that list. Each method opens
 * and closes the database itself.
 */
package com.seltaro.wordslinger.data.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltaro.wordslinger.model.EnumMapper;
import com.seltaro.wordslinger.model.GameMode;
import com.seltaro.wordslinger.model.ScoreRecord;

import java.util.ArrayList;
import java.util.List;

public class ScoreDatabase extends DatabaseHelper
{
    /**
     * Public and mutable, and read at call time by addScore and qualifiesFor; getTopScores returns
     * every stored row for the mode regardless of it.
     */
    public static int maxEntries = 10;
    
    public ScoreDatabase(Context context)
    {
        super(context, "dictionary", null, 1);
    }
    
    public List getTopScores(GameMode mode)
    {
        // Filled in descending score order; a mode with no rows gives an empty list, while any
        // exception returns null instead.
        List found = new ArrayList();
        SQLiteDatabase database = getReadableDatabase();
        Cursor c = null;
        
        try {            
            c = database.rawQuery("SELECT * FROM topscore where mode = ? order by score desc;", new String[] { String.valueOf(EnumMapper.modeToInt(mode)) });

            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        long id = c.getInt(c.getColumnIndex("_id"));
                        long score = c.getInt(c.getColumnIndex("score"));
                        String holder = c.getString(c.getColumnIndex("holder"));
                        int storedMode = c.getInt(c.getColumnIndex("mode"));
                        int difficulty = c.getInt(c.getColumnIndex("difficulty"));
                        int levelReached = c.getInt(c.getColumnIndex("level"));
                        
                        found.add(new ScoreRecord(id, score, holder, EnumMapper.intToMode(storedMode), EnumMapper.intToDifficulty(difficulty), levelReached));
                    } while (c.moveToNext());
                }
            }
        } catch (Exception ex) {
            return null;
        } finally {
            if (c != null && !c.isClosed()) { c.close(); }
            if (database != null && database.isOpen()) { database.close(); }
        }
        
        return found;
    }

    /**
     * Synchronized so two addScore calls on this instance cannot interleave their insert and trim
     * steps.
     */
    public synchronized boolean addScore(ScoreRecord record)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues(4);
        cv.put("score", record.getScore());
        cv.put("holder", record.getName());
        
        int mode = EnumMapper.modeToInt(record.getMode());
        cv.put("mode", mode);
        cv.put("difficulty", EnumMapper.difficultyToInt(record.getDifficulty()));
        cv.put("level", record.getLevel());
        
        // The row is inserted before counting, so it takes part in the trim that follows.
        db.insert("topscore", null, cv);
        int totalEntries = 0;
        int id = -1;
        Cursor c = null;
        
        try {
            c = db.rawQuery("SELECT * from topscore where mode=? order by score desc;", new String[] { String.valueOf(mode) });
            
            // The loop condition calls moveToNext first, then stops once more than maxEntries + 1
            // rows are counted, so id ends on the last visited row. Example with maxEntries 10 and
            // 11 rows: all 11 are visited, totalEntries is 11, and the 11th, lowest row is chosen.
            if ((c != null) && (c.moveToFirst())) {
                do {
                    id = c.getInt(c.getColumnIndex("_id"));
                    totalEntries++;
                } while ((c.moveToNext()) && (totalEntries <= ScoreDatabase.maxEntries + 1));
            }
            
            // delete the lowest score if we've got more than the max
            if ((totalEntries > ScoreDatabase.maxEntries) && (id != -1)) {
                // Only one row is removed per call.
                db.delete("topscore", "_id=?", new String[] { String.valueOf(id) });
            }
            
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            if ((c != null) && (!c.isClosed())) { c.close(); }
            if ((db != null) && (db.isOpen())) { db.close(); }
        }
    }
    
    public boolean qualifiesFor(ScoreRecord record, GameMode mode)
    {
        SQLiteDatabase database = getReadableDatabase();
        Cursor c = null;
        // The score is written into the SQL text, while the mode is bound as a parameter.
        String query = "SELECT count(*) as cnt FROM topscore where score >= ";
        query += record.getScore();
        query += " and mode=?";
        // Uses the mode argument, not the record's own mode.
        int modeDb = EnumMapper.modeToInt(mode);
        
        try {
            c = database.rawQuery(query, new String[] { String.valueOf(modeDb) });
            
            if (c != null) {
                if (c.moveToFirst()) {
                    int count = c.getInt(c.getColumnIndex("cnt"));
                    // Stored scores equal to the candidate also count against it. Example: with 10
                    // rows and a candidate equal to the lowest, count is 10 and the result is
                    // false.
                    return count < ScoreDatabase.maxEntries;
                }
            }
            
            // Also false when the cursor is empty; the catch below returns false on any exception.
            return false;
        } catch (Exception ex) {
            return false;
        } finally {
            if (c != null && !c.isClosed()) { c.close(); }
            if (database != null && database.isOpen()) { database.close(); }
        }
    }
}
