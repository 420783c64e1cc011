/*
 * Plays a Speed game dealt "garden" and follows the countdown kept by the session's TimerLabel.
 * The timer starts at LIMIT and falls by about the game time waited or advanced. It freezes once a
 * level is complete or while the game is paused, and it restarts from LIMIT for the next level.
 * Reads allow ±100 ms of slack around each wait.
 */
package com.seltaro.wordslinger;

import static com.seltaro.wordslinger.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltaro.wordslinger.model.GameMode;
import com.seltaro.wordslinger.model.GameSession;
import com.seltaro.wordslinger.screens.GameScreen;
import com.seltaro.wordslinger.screens.GameState;
import com.seltaro.wordslinger.screens.TimerLabel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A Speed game on the default difficulty (Normal, 3:30), dealt "garden". */
@RunWith(RobolectricTestRunner.class)
public class SpeedGameTest {
    /**
     * 210000 ms is the 3:30 limit of the default difficulty.
     */
    private static final long LIMIT = 210000;

    private GameDriver driver;
    private GameScreen screen;
    private GameSession session;
    private TimerLabel timer;

    @Before
    public void dealGardenAgainstTheClock() {
        driver = new GameDriver();
        driver.deal("garden");
        // 520, 160 starts a Speed game, where NormalGameTest's 440, 80 starts a Normal one.
        screen = driver.startGame(520, 160);
        session = field(screen, "gameMode");
        timer = field(session, "timer");
    }

    @Test
    public void theTimerCountsDownFromTheLimitUntilTheLevelIsComplete() {
        assertEquals(GameMode.Speed, session.getMode());
        assertBetween(LIMIT - 100, LIMIT, timer.getRemainingMillis());
        driver.wait(1000);
        assertBetween(LIMIT - 1100, LIMIT - 900, timer.getRemainingMillis());

        driver.spell(screen, "garden");
        driver.tap(735, 313);
        // Completing the level stops the clock, so a further wait of 1000 leaves the time
        // unchanged.
        assertTrue(session.isOver());
        long left = timer.getRemainingMillis();
        driver.wait(1000);
        assertEquals(left, timer.getRemainingMillis());
    }

    @Test
    public void aLevelCompletedWithoutHintsTurnsEachSecondLeftIntoTenPoints() {
        driver.spell(screen, "garden");
        driver.tap(735, 313);
        // The six-letter garden scores 300 before any bonus is added.
        assertEquals(300, session.getRecord().getScore());
        // Integer division drops any part of a second: 205400 ms left gives 205 seconds, a bonus
        // of 2050 and a total of 2350.
        long secondsLeft = timer.getRemainingMillis() / 1000;
        // the bonus counts one second every 10+ ms of game time, then adds them all at once
        for (int waited = 0; waited < 10000 && session.getRecord().getScore() == 300; waited += 500) {
            driver.wait(500);
        }
        assertEquals(300 + 10 * secondsLeft, session.getRecord().getScore());
    }

    @Test
    public void theGameIsOverWhenTheTimeRunsOut() {
        // One second short of the limit the game still runs; the last 1000 ends it and leaves the
        // timer at exactly 0.
        driver.advance((int) LIMIT - 1000);
        assertEquals(GameState.Running, field(screen, "state"));
        driver.advance(1000);
        assertEquals(GameState.GameOver, field(screen, "state"));
        assertEquals(0, timer.getRemainingMillis());
    }

    @Test
    public void pausingKeepsTheTimeLeftOfALevelBeingPlayedAndTheNextLevelStartsFromTheLimit() {
        driver.wait(1000);
        driver.pause();
        assertEquals(GameState.Paused, field(screen, "state"));
        // Pausing stores the time left in savedRemainingMillis, and the timer holds that value
        // while the game is paused.
        long saved = field(session, "savedRemainingMillis");
        assertEquals(timer.getRemainingMillis(), saved);
        driver.wait(1000);
        assertEquals(saved, timer.getRemainingMillis());

        driver.resume();
        assertEquals(GameState.Running, field(screen, "state"));
        driver.wait(1000);
        // After resuming, the countdown continues from the saved value rather than from the limit.
        assertBetween(saved - 1100, saved - 900, timer.getRemainingMillis());

        driver.spell(screen, "garden");
        driver.tap(735, 313);
        // A completed level's time stays frozen, even across a pause and a resume.
        long left = timer.getRemainingMillis();
        driver.pause();
        driver.resume();
        driver.wait(1000);
        assertEquals(left, timer.getRemainingMillis());

        // This tap deals level 2, whose clock restarts from LIMIT.
        driver.tap(400, 200);
        driver.awaitLevel(screen);
        driver.wait(1000);
        assertBetween(LIMIT - 1100, LIMIT - 900, timer.getRemainingMillis());
    }

    /**
     * Inclusive on both bounds; the failure message names the value and the range.
     */
    private static void assertBetween(long low, long high, long value) {
        assertTrue(value + " not in " + low + ".." + high, value >= low && value <= high);
    }
}
