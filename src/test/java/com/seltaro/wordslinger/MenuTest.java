/*
 * Runs the game from launch through its menus. It holds back the database copy to see the loading
 * screen, opens each entry screen and returns with OK or Back, and checks that the ad slot shows
 * on entry screens but not on the menu or in a game. It also scrolls and rebuilds the instructions
 * and pauses a Speed game. MENU_ENTRIES and ENTRY_SCREENS pair up by index.
 */
package com.seltaro.wordslinger;

import static com.seltaro.wordslinger.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.seltaro.game.Screen;
import com.seltaro.wordslinger.data.sqlite.DatabaseHelper;
import com.seltaro.wordslinger.model.GameMode;
import com.seltaro.wordslinger.model.GameSession;
import com.seltaro.wordslinger.screens.GameScreen;
import com.seltaro.wordslinger.screens.GameState;
import com.seltaro.wordslinger.screens.HighScoreScreen;
import com.seltaro.wordslinger.screens.InstructionsScreen;
import com.seltaro.wordslinger.screens.LoadingScreen;
import com.seltaro.wordslinger.screens.MainMenuScreen;
import com.seltaro.wordslinger.screens.OptionsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Start, the main menu, the instructions, Back and the ad slot, through WordSlingerGame. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Taps for the options, high-score and instructions entries, in the order of ENTRY_SCREENS.
     */
    private static final int[][] MENU_ENTRIES = { { 600, 240 }, { 520, 320 }, { 440, 400 } };
    private static final Class<?>[] ENTRY_SCREENS = { OptionsScreen.class, HighScoreScreen.class,
            InstructionsScreen.class };
    private GameDriver driver;

    @Test
    public void theLoadingScreenShowsUntilTheLoaderIsDoneThenTheMenuWithTheVersion() {
        // The loader thread copies the database under this lock: holding it keeps the loading going.
        synchronized (DatabaseHelper.class) {
            driver = new GameDriver();
            // 100 ms with the lock held is not enough to leave the loading screen.
            driver.wait(100);
            assertTrue(driver.screen() instanceof LoadingScreen);
        }
        // Once the lock is released, the loader finishes and the menu follows within five seconds.
        MainMenuScreen menu = driver.waitFor(MainMenuScreen.class, 5000);
        assertEquals("Version: 1.0", field(menu, "versionText"));
    }

    @Test
    public void menuEntriesOpenTheirScreensWithTheAdOkReturnsAndTheExitIconFinishes() {
        menu();
        for (int i = 0; i < MENU_ENTRIES.length; i++) {
            driver.wait(100); // the menu is drawn, so its buttons know where they are
            // Down and up arrive within a single frame, and that one frame is enough to change the
            // screen.
            driver.quickTap(MENU_ENTRIES[i][0], MENU_ENTRIES[i][1]);
            assertEquals(ENTRY_SCREENS[i], driver.screen().getClass());
            assertEquals(View.VISIBLE, ad());
            // The same point returns to the menu from each entry screen.
            driver.tap(730, 409);
            assertTrue(driver.screen() instanceof MainMenuScreen);
            assertEquals(View.GONE, ad());
        }
        GameScreen game = driver.startGame(440, 80);
        assertEquals(GameMode.Normal, GameDriver.<GameSession>field(game, "gameMode").getMode());
        assertEquals(View.GONE, ad());
        // After these two taps and Back the activity still runs; the tap at 740, 450 then finishes
        // it.
        driver.tap(765, 460);
        driver.tap(400, 240);
        driver.back();
        assertFalse(driver.game.isFinishing());
        driver.tap(740, 450);
        assertTrue(driver.game.isFinishing());
    }

    @Test
    public void instructionsAreDrawnAndScrollByFlingAndDragAndWrapAWordLongerThanALine() throws Exception {
        menu();
        driver.tap(440, 400);
        Screen help = driver.screen();
        // More than 2000 non-black pixels in the text area show that the instructions were drawn.
        assertTrue(driver.lit(48, 110, 500, 250) > 2000);

        driver.fling(400, 300, 150);
        int flung = field(help, "scrollOffset");
        driver.wait(300);
        // An upward fling raises the offset, which keeps growing after the finger lifts.
        assertTrue(flung > 0 && (int) field(help, "scrollOffset") > flung);
        driver.drag(400, 200, 240);
        int dragged = field(help, "scrollOffset");
        // Dragging 40 pixels down brings the offset back below the flung value.
        assertTrue(dragged < flung);
        driver.fling(400, 150, 300);
        driver.wait(300);
        // A downward fling, with the time after it, takes the offset below the dragged value.
        assertTrue((int) field(help, "scrollOffset") < dragged);

        // 100 W's, longer than a line, so the wrap must split a word.
        String longWord = new String(new char[100]).replace('\0', 'W');
        driver.serve(name -> new ByteArrayInputStream(("Tap " + longWord + " then OK").getBytes()));
        // built on a thread of its own, so that a wrap that never ends fails the test
        FutureTask<InstructionsScreen> build = new FutureTask<>(() -> new InstructionsScreen(driver.game));
        Thread builder = new Thread(build);
        // A daemon thread, so a builder that never ends does not keep the JVM running; get fails
        // after 20 seconds.
        builder.setDaemon(true);
        builder.start();
        assertNotNull(build.get(20, TimeUnit.SECONDS));
    }

    @Test
    public void backReturnsToTheMenuAndOnTheMenuFinishes() {
        menu();
        for (int[] entry : MENU_ENTRIES) {
            driver.tap(entry[0], entry[1]);
            driver.back();
            assertTrue(driver.screen() instanceof MainMenuScreen);
        }
        driver.back();
        // Back on the menu itself finishes the activity.
        assertTrue(driver.game.isFinishing());
    }

    @Test
    public void backAndTheActivityPausePauseASpeedGameAndATapOrResumeGoesOn() {
        menu();
        GameScreen game = driver.startGame(520, 160);
        assertEquals(GameMode.Speed, GameDriver.<GameSession>field(game, "gameMode").getMode());
        assertEquals(View.GONE, ad());
        driver.back();
        assertEquals(GameState.Paused, field(game, "state"));
        // A tap while paused resumes the game.
        driver.tap(400, 240);
        assertEquals(GameState.Running, field(game, "state"));
        // Pausing the activity pauses the game as Back does, and resuming runs it again.
        driver.pause();
        assertEquals(GameState.Paused, field(game, "state"));
        driver.resume();
        assertEquals(GameState.Running, field(game, "state"));
    }

    private void menu() {
        driver = new GameDriver();
        driver.waitFor(MainMenuScreen.class, 5000);
    }

    private int ad() {
        ViewGroup content = driver.game.findViewById(android.R.id.content);
        // The ad slot is the second child of the content's first view, beside the render view that
        // GameDriver touches.
        return ((ViewGroup) content.getChildAt(0)).getChildAt(1).getVisibility();
    }
}
