/*
 * Drives the Options screen from the main menu by taps. Text goes in through an on-screen keyboard
 * with DEL, SYM and ENT at fixed points, and OK at 730, 409 returns to the menu. The leaderboard
 * session is reset before and after each test, so a user set here cannot reach other tests.
 */
package com.seltaro.wordslinger;

import static com.seltaro.wordslinger.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;
import com.seltaro.wordslinger.model.Difficulty;
import com.seltaro.wordslinger.model.GameSession;
import com.seltaro.wordslinger.screens.GameScreen;
import com.seltaro.wordslinger.screens.MainMenuScreen;
import com.seltaro.wordslinger.screens.OptionsScreen;
import com.seltaro.wordslinger.screens.TextBox;
import com.seltaro.wordslinger.screens.TextEditScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Options screen: the leaderboard user typed on the on-screen keyboard, and the difficulty. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    private GameDriver driver;

    @Before
    public void start() throws Exception {
        GameDriver.resetSession();
        driver = new GameDriver();
        // waitFor allows up to 5000 for the main menu to appear before the first tap.
        driver.waitFor(MainMenuScreen.class, 5000);
    }

    @After
    public void forgetUser() throws Exception {
        GameDriver.resetSession();
    }

    @Test
    public void userAndEmailTypedOnTheKeyboardAreSubmittedOnOkAndShownNextTime() {
        // 600, 240 opens Options, and 430, 180 then opens text entry for the user name.
        driver.tap(600, 240);
        OptionsScreen options = (OptionsScreen) driver.screen();
        driver.tap(430, 180);
        TextBox box = field(driver.screen(), "textBox");
        // DEL removes the x, and SYM switches to the symbol keys for the 7 and back again for the
        // z; letters come out upper case, giving BOB7Z.
        driver.type("bobx");
        driver.tap(613, 322); // DEL
        driver.tap(719, 322); // SYM
        driver.type("7");
        driver.tap(719, 322);
        driver.type("z");
        assertEquals("BOB7Z", box.getText());
        driver.tap(497, 380); // ENT
        // ENT returns to the same Options instance, with the name stored in userName.
        assertSame(options, driver.screen());
        assertEquals("BOB7Z", field(options, "userName"));

        // 430, 228 opens the same kind of entry screen for the email.
        driver.tap(430, 228);
        assertTrue(driver.screen() instanceof TextEditScreen);
        driver.type("b");
        driver.tap(719, 322);
        driver.type("@");
        driver.tap(719, 322);
        driver.type("c");
        driver.tap(497, 380);
        assertEquals("B@C", field(options, "email"));

        driver.tap(730, 409); // OK
        assertTrue(driver.screen() instanceof MainMenuScreen);
        // OK passes the name and email to the session user; the wait of 32 comes before that user
        // is read.
        driver.wait(32);
        User user = Session.getCurrentSession().getUser();
        assertEquals("BOB7Z", user.getLogin());
        assertEquals("B@C", user.getEmailAddress());
        // Reopening Options shows the stored name again.
        driver.tap(600, 240);
        assertEquals("BOB7Z", field(driver.screen(), "userName"));
    }

    @Test
    public void theDifficultyChosenInOptionsIsTheOneTheNextGamePlays() {
        driver.tap(600, 240);
        // Easy deals 5 tiles a level, one fewer than the six of garden on Normal.
        driver.tap(118, 171); // EASY
        driver.tap(730, 409);
        GameScreen screen = driver.startGame(440, 80);
        assertEquals(Difficulty.Easy, GameDriver.<GameSession>field(screen, "gameMode").getDifficulty());
        assertEquals(5, GameDriver.<List<?>>field(screen, "letterTiles").size());
    }
}
