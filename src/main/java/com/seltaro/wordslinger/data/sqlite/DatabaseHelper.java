package com.seltaro.wordslinger.data.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltaro.wordslinger.data.WordLookup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the database shipped as an asset of the same name, copied into place before the first
 * open. Each method opens the database and closes it again before returning.
 */
public class DatabaseHelper extends SQLiteOpenHelper implements WordLookup
{
    public DatabaseHelper(Context context)
    {
        this(context, "dictionary", null, 1);
    }

    public DatabaseHelper(Context context, String name, CursorFactory factory, int version)
    {
        super(context, name, factory, version);
        copyAsset(context, name);
    }

    /**
     * Copies the asset to the database path unless that file exists.
     */
    private static synchronized void copyAsset(Context context, String name)
    {
        File target = context.getDatabasePath(name);
        if (target.exists()) {
            return;
        }

        target.getParentFile().mkdirs();
        byte[] buffer = new byte[8192];
        try (InputStream in = context.getAssets().open(name);
                OutputStream out = new FileOutputStream(target)) {
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            throw new IllegalStateException("Cannot copy the database " + name, ex);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The shipped file already holds the tables.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * One random word of the given length, or null when there is none.
     */
    @Override
    public String getWord(int wordLength)
    {
        SQLiteDatabase database = getReadableDatabase();
        Cursor c = null;

        try {
            // length() has no affinity, so the bound text is cast to compare as a number.
            c = database.rawQuery("SELECT word FROM words WHERE length(word) = CAST(? AS INTEGER) ORDER BY random() LIMIT 1;",
                    new String[] { String.valueOf(wordLength) });
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            if (c != null && !c.isClosed()) { c.close(); }
            if (database != null && database.isOpen()) { database.close(); }
        }
    }

    /**
     * Every word spelled from the word's letters, each used at most as often as it occurs there.
     */
    @Override
    public List<String> findWords(String word)
    {
        List<String> found = new ArrayList<String>();
        SQLiteDatabase database = getReadableDatabase();
        Cursor c = null;

        try {
            // SQL keeps the words no longer than the word and made of its letters only; how often
            // each letter is used is checked below.
            c = database.rawQuery("SELECT word FROM words WHERE length(word) <= CAST(? AS INTEGER) AND word NOT GLOB ?;",
                    new String[] { String.valueOf(word.length()), "*[^" + word + "]*" });

            while (c.moveToNext()) {
                String candidate = c.getString(0);
                if (spelledFrom(candidate, word)) {
                    found.add(candidate);
                }
            }
        } finally {
            if (c != null && !c.isClosed()) { c.close(); }
            if (database != null && database.isOpen()) { database.close(); }
        }

        return found;
    }

    private static boolean spelledFrom(String candidate, String word)
    {
        StringBuilder letters = new StringBuilder(word);
        for (int i = 0; i < candidate.length(); i++) {
            int at = letters.indexOf(String.valueOf(candidate.charAt(i)));
            if (at < 0) {
                return false;
            }
            letters.deleteCharAt(at);
        }
        return true;
    }

    /**
     * Keeps the words of three letters or more.
     */
    @Override
    public List<String> filterWords(List words)
    {
        List<String> kept = new ArrayList<String>();
        for (Object word : words) {
            if (((String) word).length() >= 3) {
                kept.add((String) word);
            }
        }
        return kept;
    }
}
