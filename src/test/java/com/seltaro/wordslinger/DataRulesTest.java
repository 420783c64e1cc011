/*
 * Checks the helpers over the Robolectric application: the ten-best cut of each mode's score table
 * and when a score earns a place. It also checks how the hint count rises and stops at zero, which
 * words findWords spells from a hint, and how word length is picked and filtered.
 */
package com.seltaro.wordslinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.seltaro.wordslinger.data.sqlite.DatabaseHelper;
import com.seltaro.wordslinger.data.sqlite.HintDatabase;
import com.seltaro.wordslinger.data.sqlite.ScoreDatabase;
import com.seltaro.wordslinger.model.Difficulty;
import com.seltaro.wordslinger.model.GameMode;
import com.seltaro.wordslinger.model.ScoreRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The rules of the word, hint and score tables the games rest on, on a fresh copy of the database. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachModeKeepsItsTopTenBestFirst() {
        ScoreDatabase scores = new ScoreDatabase(context);
        // A Speed score goes in first, to show that it neither takes a Normal place nor leaves its
        // own list.
        scores.addScore(record(50, GameMode.Speed));
        for (int score = 100; score <= 1000; score += 100) {
            scores.addScore(record(score, GameMode.Normal));
        }
        // Eleven Normal scores run from 100 to 1100, so the lowest, 100, falls out of the top ten.
        scores.addScore(record(1100, GameMode.Normal));

        List<Long> normal = new ArrayList<Long>();
        for (Object top : scores.getTopScores(GameMode.Normal)) {
            normal.add(((ScoreRecord) top).getScore());
        }
        assertEquals(Arrays.asList(1100L, 1000L, 900L, 800L, 700L, 600L, 500L, 400L, 300L, 200L), normal);
        List<?> speed = scores.getTopScores(GameMode.Speed);
        assertEquals(1, speed.size());
        assertEquals(50, ((ScoreRecord) speed.get(0)).getScore());
    }

    @Test
    public void aScoreQualifiesOnlyWhileFewerThanTenAreAtLeastAsGood() {
        ScoreDatabase scores = new ScoreDatabase(context);
        for (int i = 0; i < 9; i++) {
            // Nine equal scores leave one place, so a tenth 500 still qualifies.
            scores.addScore(record(500, GameMode.Normal));
        }
        assertTrue(scores.qualifiesFor(record(500, GameMode.Normal), GameMode.Normal));
        scores.addScore(record(500, GameMode.Normal));
        // With ten scores at 500, an equal score only ties and fails; Speed has no scores, so it
        // qualifies there.
        assertFalse(scores.qualifiesFor(record(500, GameMode.Normal), GameMode.Normal));
        assertTrue(scores.qualifiesFor(record(500, GameMode.Normal), GameMode.Speed));
    }

    @Test
    public void hintsAddUpAndUsingThemStopsAtZero() {
        HintDatabase hints = new HintDatabase(context);
        assertTrue(hints.accepts(2));
        assertEquals(2, (int) hints.getHints());
        for (int i = 0; i < 3; i++) {
            // Three uses against two hints end at 0, not -1.
            hints.useHint();
        }
        assertEquals(0, (int) hints.getHints());
    }

    @Test
    public void findWordsUsesEachLetterAsOftenAsItOccurs() {
        List<?> found = new DatabaseHelper(context).findWords("stone");
        // Each of s, t, o, n and e occurs once in stone, so no listed word repeats a letter.
        assertEquals(new HashSet<String>(Arrays.asList("eon", "eons", "nest", "net", "nets", "noes", "nose", "not",
                "note", "notes", "one", "ones", "onset", "sent", "set", "snot", "son", "stone", "ten", "tens", "toe",
                "toes", "ton", "tone", "tones", "tons")), new HashSet<Object>(found));
        // The size check fails if findWords returns a word twice, which the set would hide.
        assertEquals(26, found.size());
    }

    @Test
    public void wordsComeInTheAskedLengthAndShortOnesAreDropped() {
        DatabaseHelper words = new DatabaseHelper(context);
        assertEquals(7, words.getWord(7).length());
        // Order is kept, and the two words shorter than three letters are dropped.
        assertEquals(Arrays.asList("ten", "stone"), words.filterWords(Arrays.asList("a", "ten", "to", "stone")));
    }

    /**
     * Only score and mode vary; the other fields are fixed.
     */
    private static ScoreRecord record(long score, GameMode mode) {
        return new ScoreRecord(0, score, "AL", mode, Difficulty.Normal, 1);
    }
}
