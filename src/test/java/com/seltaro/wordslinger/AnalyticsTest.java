/*
 * Drives one session through the help, options, name entry, high-score and game screens while the
 * file loader fails every read. It then checks the Tracker log for each screen's view hit, the
 * user text field's button event and one exception hit.
 */
package com.seltaro.wordslinger;

import static org.junit.Assert.assertTrue;

import com.seltaro.game.FileLoader;
import com.seltaro.wordslinger.screens.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** What the analytics tracker is sent: screen views, button events and reported exceptions. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void screenViewsButtonEventsAndAReportedExceptionReachTheTrackerLog() throws Exception {
        GameDriver driver = new GameDriver();
        driver.waitFor(MainMenuScreen.class, 5000);
        // instructions.dat opens but can't be read
        FileLoader unreadable = name -> new InputStream() {
            @Override
            public int read() throws IOException {
                // Fails on the first read, with the file name as the message.
                throw new IOException(name);
            }
        };
        // Swaps the game's file loader, so the instructions opened by HELP hit this failure.
        driver.serve(unreadable);

        driver.tap(440, 400); // HELP
        // Returns to the menu, as this point does after each entry screen.
        driver.tap(730, 409);
        driver.tap(600, 240); // CONF
        driver.tap(430, 180); // USER
        driver.tap(497, 380); // ENT
        driver.tap(730, 409);
        driver.tap(520, 320); // HIGHSCORE
        driver.tap(730, 409);
        driver.startGame(440, 80);

        List<String> hits = new ArrayList<String>();
        // Robolectric keeps what was logged under the Tracker tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            hits.add(item.msg);
        }
        for (String screen : new String[] { "MainMenuScreen", "InstructionsScreen", "OptionsScreen",
                "TextEditScreen", "HighScoreScreen", "GameScreen" }) {
            assertTrue(screen, hits.contains("{&cd=" + screen + ", &t=appview}"));
        }
        assertTrue(hits.toString(),
                hits.contains("{&cd=OptionsScreen, &t=event, &ec=options-screen, &ea=pressed, &el=user-textfield}"));
        // The description must name the anonymous stream class, its read method and a line,
        // followed by the name of this test's thread.
        Pattern exception = Pattern.compile("\\{&cd=\\w+, &t=exception, &exd=IOException \\(@AnalyticsTest\\$\\d+:read:\\d+\\) \\{"
                + Pattern.quote(Thread.currentThread().getName()) + "\\}, &exf=1\\}");
        boolean reported = false;
        for (String hit : hits) {
            // Any single matching hit is enough.
            reported |= exception.matcher(hit).matches();
        }
        assertTrue(hits.toString(), reported);
    }
}
