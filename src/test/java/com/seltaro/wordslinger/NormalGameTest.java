/*
 * Plays a Normal game on the default difficulty through GameDriver, which deals "garden" before
 * the game starts, so every level-one check knows its letters and word list. Each test drives the
 * screen by taps at fixed display points, then reads private state of GameScreen and its
 * GameSession through GameDriver.field. The tests call settle after a tap that moves tiles, before
 * reading tile positions. The asserted state shows what two taps do: 735, 313 submits the spelled
 * word, and 65, 395 recalls the tiles to the rack.
 */
package com.seltaro.wordslinger;

import static com.seltaro.wordslinger.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.seltaro.wordslinger.data.sqlite.ScoreDatabase;
import com.seltaro.wordslinger.model.Difficulty;
import com.seltaro.wordslinger.model.GameMode;
import com.seltaro.wordslinger.model.GameSession;
import com.seltaro.wordslinger.model.ScoreRecord;
import com.seltaro.wordslinger.screens.GameScreen;
import com.seltaro.wordslinger.screens.GameState;
import com.seltaro.wordslinger.screens.HighScoreScreen;
import com.seltaro.wordslinger.screens.ImageButton;
import com.seltaro.wordslinger.screens.LetterWordsLabel;
import com.seltaro.wordslinger.screens.MainMenuScreen;
import com.seltaro.wordslinger.screens.TextBadge;
import com.seltaro.wordslinger.screens.TouchTarget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A Normal game on the default difficulty, dealt "garden". */
@RunWith(RobolectricTestRunner.class)
public class NormalGameTest {
    private GameDriver driver;
    private GameScreen screen;
    private GameSession session;

    @Before
    public void dealGarden() {
        driver = new GameDriver();
        // Dealing before startGame fixes the first level's word, so the rack holds exactly a, d,
        // e, g, n and r.
        driver.deal("garden");
        // The arguments 440, 80 start a Normal game, where SpeedGameTest passes 520, 160 for
        // Speed; gameMode holds the session that keeps score, streak and level.
        screen = driver.startGame(440, 80);
        session = field(screen, "gameMode");
    }

    @Test
    public void aLevelDealsAWordOfTheDifficultysLengthWithAllItsWords() {
        // deal left "garden" the only word of six letters
        assertEquals(Difficulty.Normal, session.getDifficulty());
        assertEquals(GameMode.Normal, session.getMode());
        // The 30 words of three or more letters expected from those six letters; remainingWords
        // must equal this set before any guess.
        Set<String> words = new HashSet<String>(Arrays.asList("age", "and", "are", "den", "ear", "end", "era",
                "nag", "rag", "ran", "red", "aged", "dare", "darn", "dean", "dear", "drag", "earn", "gear", "near",
                "rage", "rang", "read", "rend", "anger", "grade", "grand", "raged", "range", "garden"));
        assertEquals(words, field(screen, "remainingWords"));
        StringBuilder rack = new StringBuilder();
        // The tile texts are joined, lowercased and sorted, so the check ignores both the deal's
        // tile order and letter case.
        for (TextBadge tile : GameDriver.<List<TextBadge>>field(screen, "letterTiles")) {
            rack.append(tile.getText());
        }
        char[] letters = rack.toString().toLowerCase().toCharArray();
        Arrays.sort(letters);
        assertEquals("adegnr", new String(letters));
    }

    @Test
    public void aTappedTileMovesToTheFirstFreeSlotAndBack() {
        // Tile 3 is picked from the rack; the +31 offset puts the tap inside the tile, since 415
        // is 31 below the rack row at y 384.
        TextBadge tile = GameDriver.<List<TextBadge>>field(screen, "letterTiles").get(3);
        int rackX = tile.getX();
        driver.tap(rackX + 31, 415);
        driver.settle(screen);
        TouchTarget firstSlot = GameDriver.<List<TouchTarget>>field(screen, "wordSlots").get(0);
        // With no slot filled yet, the tile must land on slot 0.
        assertEquals(firstSlot.getPosition().x, tile.getX());
        assertEquals(firstSlot.getPosition().y, tile.getY());
        // Tapping the tile in its slot sends it back to the rack row at y 384 and to the x it
        // left.
        driver.tap(tile.getX() + 31, tile.getY() + 31);
        driver.settle(screen);
        assertEquals(384, tile.getY());
        assertEquals(rackX, tile.getX());
    }

    @Test
    public void submitScoresListedWordsWithAStreakKnowsRepeatsAndRejectsTheRest() {
        // den is listed and scores 150 on its own.
        driver.spell(screen, "den");
        driver.tap(735, 313);
        assertEquals(150, session.getRecord().getScore());
        driver.tap(65, 395);
        driver.settle(screen);
        driver.spell(screen, "end");
        driver.tap(735, 313);
        // A second listed word in a row adds 150 plus 200 more, taking the total from 150 to 500.
        assertEquals(150 + 150 + 200, session.getRecord().getScore());
        // rowsByLength is keyed by word length; the three-letter row's label counts the 2 words
        // found.
        SparseArray<TouchTarget> rows = field(screen, "rowsByLength");
        assertEquals(2, ((LetterWordsLabel) rows.get(3).getHandler()).getWordCount());

        driver.tap(65, 395);
        driver.settle(screen);
        // Spelling den again only sets alreadyKnown; the score stays at 500, as the check after
        // the next guess confirms.
        driver.spell(screen, "den");
        driver.tap(735, 313);
        assertTrue((Boolean) field(session, "alreadyKnown"));

        driver.tap(65, 395);
        driver.settle(screen);
        // gad is not listed, so it resets streak to 0, adds no points and leaves the three-letter
        // count at 2.
        driver.spell(screen, "gad");
        driver.tap(735, 313);
        assertEquals(0, (int) field(session, "streak"));
        assertEquals(500, session.getRecord().getScore());
        assertEquals(2, ((LetterWordsLabel) rows.get(3).getHandler()).getWordCount());
    }

    @Test
    public void clearRecallsTheTilesAndShuffleReordersTheRack() {
        driver.spell(screen, "red");
        // A recall after spelling red must bring every tile back to the rack row and empty all
        // slots.
        driver.tap(65, 395);
        driver.settle(screen);
        for (TextBadge tile : GameDriver.<List<TextBadge>>field(screen, "letterTiles")) {
            assertEquals(384, tile.getY());
        }
        assertEquals(0, (int) field(screen, "lettersInSlots"));

        List<Integer> before = rackOrder();
        // A shuffle can leave the order unchanged, so up to five taps on 65, 340 are tried before
        // the order must differ.
        for (int i = 0; i < 5 && rackOrder().equals(before); i++) {
            driver.tap(65, 340);
            driver.settle(screen);
        }
        assertNotEquals(before, rackOrder());
        // Comparing the orders as sets confirms that shuffling only reorders the same tiles.
        assertEquals(new HashSet<Integer>(before), new HashSet<Integer>(rackOrder()));
    }

    @Test
    public void theFullWordCompletesTheLevelAndATapDealsTheNextWithTheFirstLevelsAnimationEnded() throws Exception {
        // Spelling all six letters completes level one, and the session then reports the level
        // over.
        driver.spell(screen, "garden");
        driver.tap(735, 313);
        assertTrue(session.isOver());
        // The first level's animation thread is read before the tap that deals level 2, so it can
        // be joined afterwards.
        Thread firstAnimation = field(screen, "animationThread");
        driver.tap(400, 200);
        driver.awaitLevel(screen);
        firstAnimation.join(1000);
        assertFalse(firstAnimation.isAlive());
        assertEquals(GameState.Running, field(screen, "state"));
        assertFalse(session.isOver());
        assertEquals(2, session.getLevel());
        assertTrue(GameDriver.<ImageButton>field(screen, "submitButton").isSelected());
        assertTrue(GameDriver.<ImageButton>field(screen, "recallButton").isSelected());
    }

    @Test
    public void exitEndsTheGameAndATapGoesToTheMenuWhenTheScoreMissesTheTopTen() {
        // Ten local Normal scores of 1000 fill the top ten, so a game ended before any word is
        // submitted cannot qualify for name entry.
        ScoreDatabase scores = new ScoreDatabase(driver.game);
        for (int i = 0; i < 10; i++) {
            scores.addScore(new ScoreRecord(0, 1000, "AL", GameMode.Normal, Difficulty.Easy, 1));
        }
        // The tap at 765, 460 ends the game at once.
        driver.tap(765, 460);
        assertEquals(GameState.GameOver, field(screen, "state"));
        // With no qualifying score, this tap leads straight to the main menu.
        driver.tap(400, 200);
        assertTrue(driver.screen() instanceof MainMenuScreen);
    }

    /**
     * For each place of the letter rack, in order, gives the index in letterTiles of the tile it
     * holds, so two orders of the same tiles are equal as sets.
     */
    private List<Integer> rackOrder() {
        List<Integer> order = new ArrayList<Integer>();
        List<TextBadge> tiles = field(screen, "letterTiles");
        for (TouchTarget place : GameDriver.<List<TouchTarget>>field(screen, "letterRack")) {
            order.add(tiles.indexOf(place.getHandler()));
        }
        return order;
    }
}
