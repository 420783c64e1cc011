package com.seltaro.wordslinger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command: plays WordSlingerGame on an 800 x 480 landscape display from a script,
 * one command a line (tap X Y, drag X Y1 Y2, fling X Y1 Y2, back, pause, resume, wait MS,
 * shot FILE.png), and prints each command with the screen it leaves showing.
 * Run it with: mvn -q test -Dtest=Play -Dplay=play/tour.txt
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws Exception {
        GameDriver driver = new GameDriver();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("play", "play/tour.txt")))) {
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "tap": driver.tap(number(words, 1), number(words, 2)); break;
                case "drag": driver.drag(number(words, 1), number(words, 2), number(words, 3)); break;
                case "fling": driver.fling(number(words, 1), number(words, 2), number(words, 3)); break;
                case "back": driver.back(); break;
                case "pause": driver.pause(); break;
                case "resume": driver.resume(); break;
                case "wait": driver.wait(number(words, 1)); break;
                case "shot": driver.shot(new File(words[1])); break;
                case "": case "#": continue;
                default: throw new IllegalArgumentException("Unknown command: " + line);
            }
            System.out.println(line.trim() + " -> " + driver.screen().getClass().getSimpleName());
        }
    }

    private static int number(String[] words, int index) {
        return Integer.parseInt(words[index]);
    }
}
