/*
 * Plays games to their end and opens the HIGHSCORE screen to check where scores go: the local
 * ScoreDatabase, the in-memory board ScoreController keeps per mode, and the name entry for a
 * score that makes the local top ten. Before each test the board map is emptied by reflection and
 * the session is reset, because both outlive a single test. Leaderboard requests answer through
 * the main looper, so the helpers wait or idle that looper before reading results. Mode 0 holds
 * Normal scores and mode 1 holds Speed scores.
 */
package com.seltaro.wordslinger;

import static com.seltaro.wordslinger.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.seltaro.wordslinger.data.sqlite.ScoreDatabase;
import com.seltaro.wordslinger.model.Difficulty;
import com.seltaro.wordslinger.model.GameMode;
import com.seltaro.wordslinger.model.ScoreRecord;
import com.seltaro.wordslinger.screens.GameScreen;
import com.seltaro.wordslinger.screens.HighScoreScreen;
import com.seltaro.wordslinger.screens.MainMenuScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Scores of finished games: the leaderboard, the name of a new high score, and the HIGHSCORE lists. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
    /**
     * The tests check requests by reading the board rather than their answers, so both callbacks
     * do nothing.
     */
    private static final RequestControllerObserver IGNORE = new RequestControllerObserver() {
        @Override
        public void requestControllerDidFail(RequestController controller, Exception exception) {
        }

        @Override
        public void requestControllerDidReceiveResponse(RequestController controller) {
        }
    };
    private GameDriver driver;
    private ScoreDatabase local;

    @Before
    public void start() throws Exception {
        // BOARD is static, so without this clear, scores submitted by earlier tests would remain
        // on it.
        Field board = ScoreController.class.getDeclaredField("BOARD");
        board.setAccessible(true);
        ((Map<?, ?>) board.get(null)).clear();
        GameDriver.resetSession();
        driver = new GameDriver();
        local = new ScoreDatabase(driver.game);
    }

    @After
    public void acceptTerms() throws Exception {
        // One test sets this property to REJECTED; clearing it means later tests start with the
        // property unset.
        System.clearProperty("scoreloop.terms");
        GameDriver.resetSession();
    }

    @Test
    public void aFinishedGamesScoreIsSubmittedToTheLeaderboardUnderItsMode() {
        // Ten local scores of 1000 keep 150 out of the top ten, so the tap after EXIT goes to the
        // menu without asking for a name.
        for (int i = 0; i < 10; i++) {
            local.addScore(new ScoreRecord(0, 1000, "AL", GameMode.Normal, Difficulty.Easy, 1));
        }
        driver.deal("garden");
        GameScreen screen = driver.startGame(440, 80);
        driver.spell(screen, "den");
        driver.tap(735, 313);
        driver.tap(765, 460); // EXIT
        driver.tap(400, 200);
        assertTrue(driver.screen() instanceof MainMenuScreen);

        // The one Normal game arrives in mode 0 as 150 with minor result 1 and level 1, and
        // nothing arrives in mode 1.
        List<Score> normal = load(0);
        assertEquals(1, normal.size());
        assertEquals(150.0, normal.get(0).getResult(), 0);
        assertEquals(1, normal.get(0).getMinorResult().intValue()); // Normal difficulty
        assertEquals(1, (int) normal.get(0).getLevel());
        assertTrue(load(1).isEmpty());
    }

    @Test
    public void aQualifyingScoreAsksForANameOfAtMost16LettersAndSavesItWithTheScore() {
        driver.deal("garden");
        GameScreen screen = driver.startGame(440, 80);
        driver.spell(screen, "den");
        driver.tap(735, 313);
        driver.tap(765, 460);
        driver.tap(400, 200);
        // With the local table empty, 150 qualifies, so the high-score screen opens in name entry,
        // with topScoresMode false.
        HighScoreScreen high = (HighScoreScreen) driver.screen();
        assertFalse((Boolean) field(high, "topScoresMode"));
        driver.type("abc");
        driver.tap(613, 322); // DEL
        // After DEL leaves AB, only 14 of these 15 letters fit: AB plus QWERTYUIOPASDF makes 16,
        // and the final G is dropped.
        driver.type("qwertyuiopasdfg");
        assertEquals("ABQWERTYUIOPASDF", field(high, "nameBuffer").toString());
        driver.tap(497, 380); // ENT

        // ENT saves the name together with the score and switches the screen to the top-score
        // lists.
        assertTrue((Boolean) field(high, "topScoresMode"));
        List<?> saved = local.getTopScores(GameMode.Normal);
        assertEquals(1, saved.size());
        ScoreRecord record = (ScoreRecord) saved.get(0);
        assertEquals("ABQWERTYUIOPASDF", record.getName());
        assertEquals(150, record.getScore());
        assertEquals(record.getName(), GameDriver.<List<ScoreRecord>>field(high, "localNormalScores").get(0).getName());
    }

    @Test
    public void highScoreShowsOneModesTopTenAloneThenBothThenTheBoardAndAsksOnlyARejectedUserForTerms() {
        // Eleven Normal scores from 100 to 1100; only the top ten, 1100 down to 200, should be
        // listed.
        for (int i = 1; i <= 11; i++) {
            local.addScore(new ScoreRecord(0, i * 100, "N" + i, GameMode.Normal, Difficulty.Hard, i));
        }
        openHighScores();
        assertTrue(driver.lit(0, 110, 400, 250) > 2000); // the NORMAL column
        driver.tap(730, 409);

        // One local Speed score, then one board score per mode: 700 in mode 0 and 300 in mode 1.
        local.addScore(new ScoreRecord(0, 50, "S", GameMode.Speed, Difficulty.Easy, 2));
        submit(0, 700);
        submit(1, 300);

        HighScoreScreen high = openHighScores();
        List<ScoreRecord> normal = field(high, "localNormalScores");
        assertEquals(10, normal.size());
        assertEquals(1100, normal.get(0).getScore());
        assertEquals(200, normal.get(9).getScore());
        assertEquals("S", GameDriver.<List<ScoreRecord>>field(high, "localSpeedScores").get(0).getName());

        // With the property unset, GLOBAL leaves the local lists without queuing a terms query and
        // shows the two board scores.
        assertFalse(asksForTermsOnGlobal(high));
        assertFalse((Boolean) field(high, "showingLocal"));
        assertEquals(700, GameDriver.<List<ScoreRecord>>field(high, "globalNormalScores").get(0).getScore());
        assertEquals(300, GameDriver.<List<ScoreRecord>>field(high, "globalSpeedScores").get(0).getScore());
        driver.tap(730, 409);

        // After a session reset under REJECTED, the GLOBAL tap must queue a terms query;
        // resetSession throws a checked Exception, which is rethrown as an AssertionError.
        System.setProperty("scoreloop.terms", "REJECTED");
        try {
            GameDriver.resetSession();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue(asksForTermsOnGlobal(openHighScores()));
    }

    private HighScoreScreen openHighScores() {
        // Waits for the menu, taps 520, 320 to open the high-score screen, then waits 32 for it to
        // take over.
        driver.waitFor(MainMenuScreen.class, 5000);
        driver.tap(520, 320);
        driver.wait(32);
        return (HighScoreScreen) driver.screen();
    }

    /**
     * Taps GLOBAL with the game loop stopped and runs that one frame by hand, so that the main
     * looper still holds the answer of a terms query the frame made; then lets it be answered.
     */
    private boolean asksForTermsOnGlobal(HighScoreScreen high) {
        // Pausing stops the game loop, so the tapped frame runs only through the update and render
        // calls below, and anything it posts stays queued.
        driver.pause();
        driver.tap(440, 37);
        high.update(0);
        high.render(0);
        boolean asked = queued("TermsOfServiceController");
        // Idling the looper runs the queued query; after that none may remain, and the screen must
        // have set termsChecked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(queued("TermsOfServiceController"));
        assertTrue((Boolean) field(high, "termsChecked"));
        driver.resume();
        return asked;
    }

    /**
     * Walks the main looper's pending messages from MessageQueue's private mMessages head along
     * each message's next link, matching a callback whose class name contains poster, which
     * includes classes nested inside it.
     */
    private static boolean queued(String poster) {
        for (Message m = field(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = field(m, "next")) {
            if (m.getCallback() != null && m.getCallback().getClass().getName().contains(poster)) {
                return true;
            }
        }
        return false;
    }

    private static void submit(int mode, double result) {
        // A board score with minor result 2.0 and level 3; ScoreController files it under its mode
        // with the session user's login and answers IGNORE on the main looper.
        Score score = new Score(result, null);
        score.setMode(mode);
        score.setMinorResult(2.0);
        score.setLevel(3);
        new ScoreController(IGNORE).submitScore(score);
    }

    private List<Score> load(int mode) {
        // Loads the scores of the given mode for the session user, letting the driver run for 32
        // before reading them.
        ScoresController scores = new ScoresController(IGNORE);
        scores.setMode(mode);
        scores.loadRangeForUser(Session.getCurrentSession().getUser());
        driver.wait(32);
        return scores.getScores();
    }
}
