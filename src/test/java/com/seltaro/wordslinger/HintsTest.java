/*
 * Swaps the game's billing client for Store by reflection, starts a game and taps BUY. It checks
 * that only a finished purchase adds ten hints to both the session and the stored count, with a
 * new token on each try. It then spends seeded hints with HINT on a known word.
 */
package com.seltaro.wordslinger;

import static com.seltaro.wordslinger.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.seltaro.billing.GameController;
import com.seltaro.wordslinger.data.sqlite.HintDatabase;
import com.seltaro.wordslinger.model.GameSession;
import com.seltaro.wordslinger.screens.GameScreen;
import com.seltaro.wordslinger.screens.ImageButton;
import com.seltaro.wordslinger.screens.TextLabel;
import com.seltaro.wordslinger.screens.TouchTarget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Buying hints with the BUY button, and showing them letter by letter with HINT. */
@RunWith(RobolectricTestRunner.class)
public class HintsTest {
    private GameDriver driver;
    /**
     * Reads the same hint table the game keeps, with the game as context.
     */
    private HintDatabase store;

    /** The billing client: the stand-in's unpaid answer until paid is set; keeps each payload. */
    static class Store extends GameController {
        boolean paid;
        /**
         * Each purchase's payload, in call order.
         */
        final List<String> payloads = new ArrayList<String>();

        @Override
        public void startPurchase(Activity activity, String sku, int code, PurchaseListener listener, String payload) {
            // Recorded before either branch, so unpaid tries are counted too.
            payloads.add(payload);
            if (paid) {
                // Reports success at once, with no billing flow.
                listener.onPurchaseFinished(true, sku);
            } else {
                super.startPurchase(activity, sku, code, listener, payload);
            }
        }
    }

    @Before
    public void start() {
        driver = new GameDriver();
        store = new HintDatabase(driver.game);
    }

    @Test
    public void buyStartsAPurchaseWithAFreshTokenAndOnlyAPaidOneStoresTenHints() throws Exception {
        Store billing = new Store();
        Field purchaser = WordSlingerGame.class.getDeclaredField("purchaser");
        purchaser.setAccessible(true);
        // Replaces the client the game calls on BUY.
        purchaser.set(driver.game, billing);
        GameSession session = field(driver.startGame(440, 80), "gameMode");
        ImageButton buy = field(session, "hintButton");

        driver.tap(746, 58);
        assertEquals(1, billing.payloads.size());
        // An unfinished purchase changes no count and leaves BUY enabled.
        assertEquals(0, session.getHints());
        assertEquals(0, (int) store.getHints());
        assertFalse(buy.isSelected());

        billing.paid = true;
        driver.tap(746, 58);
        assertEquals(10, session.getHints());
        assertEquals(10, (int) store.getHints());
        assertEquals(2, billing.payloads.size());
        for (String payload : billing.payloads) {
            // Each token is 36 lowercase letters or digits, and the two tokens differ.
            assertTrue(payload, payload.matches("[0-9a-z]{36}"));
        }
        assertNotEquals(billing.payloads.get(0), billing.payloads.get(1));
    }

    @Test
    public void hintShowsOneMoreLetterUnderItsSlotForOneHintUntilAllShowOrNoneAreLeft() {
        // Seeds seven hints, and garden is dealt so that the letters are known.
        store.accepts(7);
        driver.deal("garden");
        GameScreen screen = driver.startGame(440, 80);
        GameSession session = field(screen, "gameMode");
        ImageButton hint = field(screen, "hintButton");
        List<TouchTarget> slots = field(screen, "wordSlots");
        for (int shown = 1; shown <= 6; shown++) {
            // Each HINT tap costs one hint and shows the next letter of GARDEN, placed 31 pixels
            // right of its slot; after six taps one hint is left.
            driver.tap(65, 450);
            List<TextLabel> letters = field(screen, "hintTiles");
            int visible = 0;
            for (int i = 0; i < letters.size(); i++) {
                if (letters.get(i).isVisible()) {
                    visible++;
                    assertEquals("GARDEN".substring(i, i + 1), field(letters.get(i), "text"));
                    assertEquals(slots.get(i).getPosition().x + 31, letters.get(i).getX());
                }
            }
            assertEquals(shown, visible);
            assertEquals(7 - shown, session.getHints());
            assertEquals(7 - shown, (int) store.getHints());
        }
        // every letter shows: HINT is off though a hint is left
        assertTrue(hint.isSelected());
        // With every letter shown, a tap spends nothing.
        driver.tap(65, 450);
        assertEquals(1, session.getHints());

        driver.spell(screen, "garden");
        // These taps, followed by awaitLevel, bring in the next level.
        driver.tap(735, 313);
        driver.tap(400, 200);
        driver.awaitLevel(screen);
        // The new level turns HINT back on.
        assertFalse(hint.isSelected());
        driver.tap(65, 450);
        assertEquals(0, session.getHints());
        assertEquals(0, (int) store.getHints());
        // Spending the last hint leaves HINT off.
        assertTrue(hint.isSelected());
    }
}
