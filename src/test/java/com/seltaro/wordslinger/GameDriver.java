package com.seltaro.wordslinger;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.scoreloop.client.android.core.model.Session;
import com.seltaro.game.FileLoader;
import com.seltaro.game.Screen;
import com.seltaro.game.android.AndroidGame;
import com.seltaro.wordslinger.model.PointAnimator;
import com.seltaro.wordslinger.screens.GameScreen;
import com.seltaro.wordslinger.screens.GameState;
import com.seltaro.wordslinger.screens.MainMenuScreen;
import com.seltaro.wordslinger.screens.TextBadge;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays WordSlingerGame under Robolectric as a player does: touches in frame buffer pixels, one
 * game frame after each event, and waits that let game time and the background threads run.
 */
public class GameDriver {
    private static final int FRAME = 16;
    /** Letter rows, then symbol rows, of the on-screen keyboard. */
    private static final String[] KEYS = { "qwertyuiop", "asdfghjkl", "zxcvbnm", "1234567890", "!@#$/&*()",
            "-'\":;,.?" };

    public final WordSlingerGame game;
    private final ActivityController<WordSlingerGame> controller;

    public GameDriver() {
        controller = Robolectric.buildActivity(WordSlingerGame.class).setup();
        game = controller.get();
    }

    public Screen screen() {
        return game.getCurrentScreen();
    }

    /** Advances the game ms of game time, letting the background threads run as long. */
    public void wait(int ms) {
        for (int elapsed = 0; elapsed < ms; elapsed += FRAME) {
            frame();
            sleep(FRAME);
        }
    }

    /** Advances the game ms of game time at once: every frame runs, but nothing sleeps. */
    public void advance(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits up to ms for the current screen to be of the given type. */
    public <T extends Screen> T waitFor(Class<T> type, int ms) {
        for (int elapsed = 0; elapsed < ms && !type.isInstance(screen()); elapsed += FRAME) {
            wait(FRAME);
        }
        return type.cast(screen());
    }

    /** Starts a game from the menu button at x, y and waits until its first level is dealt. */
    public GameScreen startGame(int x, int y) {
        waitFor(MainMenuScreen.class, 5000);
        tap(x, y);
        GameScreen screen = waitFor(GameScreen.class, 1000);
        awaitLevel(screen);
        return screen;
    }

    /** Waits until the level being dealt is on the screen and has run a frame. */
    public void awaitLevel(GameScreen screen) {
        for (int elapsed = 0; elapsed < 5000 && field(screen, "state") != GameState.Running; elapsed += FRAME) {
            wait(FRAME);
        }
        wait(FRAME);
    }

    /** Waits until no letter tile is moving. */
    public void settle(GameScreen screen) {
        PointAnimator animator = field(screen, "animator");
        for (TextBadge tile : GameDriver.<List<TextBadge>>field(screen, "letterTiles")) {
            for (int elapsed = 0; elapsed < 3000 && animator.hasTarget(tile); elapsed += FRAME) {
                wait(FRAME);
            }
        }
    }

    /** Leaves word the only one of its length in the word database, so that it is the one dealt. */
    public void deal(String word) {
        waitFor(MainMenuScreen.class, 5000);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(game.getDatabasePath("dictionary").getPath(), null, 0);
        db.execSQL("DELETE FROM words WHERE length(word) = ? AND word <> ?", new Object[] { word.length(), word });
        db.close();
    }

    /** Taps the rack tiles that spell word into the slots, and waits for them to land. */
    public void spell(GameScreen screen, String word) {
        List<TextBadge> tiles = new ArrayList<TextBadge>(field(screen, "letterTiles"));
        for (char letter : word.toUpperCase().toCharArray()) {
            for (TextBadge tile : tiles) {
                if (tile.getText().charAt(0) == letter && tile.getY() == 384) {
                    tiles.remove(tile);
                    tap(tile.getX() + 31, tile.getY() + 31);
                    settle(screen);
                    break;
                }
            }
        }
    }

    /** Taps the keys of text on the keyboard showing (letters or symbols). */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            for (int r = 0; r < KEYS.length; r++) {
                int i = KEYS[r].indexOf(c);
                if (i >= 0) {
                    tap(43 + i * 58 + 24, 240 + (r % 3) * 58 + 24);
                    break;
                }
            }
        }
    }

    /** Drops the leaderboard session, so that the next use makes a fresh one. */
    public static void resetSession() throws Exception {
        Field current = Session.class.getDeclaredField("current");
        current.setAccessible(true);
        current.set(null, null);
    }

    /** Makes the game open its files through loader. */
    public void serve(FileLoader loader) throws Exception {
        Field field = AndroidGame.class.getDeclaredField("fileLoader");
        field.setAccessible(true);
        field.set(game, loader);
    }

    /** The value of a field of target, of its class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    public void tap(int x, int y) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        touch(down, MotionEvent.ACTION_UP, x, y);
    }

    /** A tap whose down and up both arrive before the next frame. */
    public void quickTap(int x, int y) {
        long down = SystemClock.uptimeMillis();
        dispatch(down, MotionEvent.ACTION_DOWN, x, y);
        touch(down, MotionEvent.ACTION_UP, x, y);
    }

    /** Moves a finger from y1 to y2 in steps of 20 pixels, one step a frame. */
    public void drag(int x, int y1, int y2) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y1);
        int step = y2 > y1 ? 20 : -20;
        for (int y = y1 + step; step > 0 ? y < y2 : y > y2; y += step) {
            touch(down, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(down, MotionEvent.ACTION_MOVE, x, y2);
        touch(down, MotionEvent.ACTION_UP, x, y2);
    }

    /** A quick swipe from y1 to y2 in four frames, let go while moving. */
    public void fling(int x, int y1, int y2) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y1);
        for (int i = 1; i <= 4; i++) {
            touch(down, MotionEvent.ACTION_MOVE, x, y1 + (y2 - y1) * i / 4);
        }
        touch(down, MotionEvent.ACTION_UP, x, y2);
    }

    public void back() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    public void pause() {
        controller.pause();
    }

    public void resume() {
        controller.resume();
        frame();
    }

    /** Counts the pixels of the frame buffer's width x height area at x, y that aren't black. */
    public int lit(int x, int y, int width, int height) {
        Bitmap frame = field(game.getGraphics(), "frameBuffer");
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, x, y, width, height);
        int lit = 0;
        for (int pixel : pixels) {
            lit += (pixel & 0xffffff) != 0 ? 1 : 0;
        }
        return lit;
    }

    /** Writes what the screen shows, the ad slot included, as a PNG. */
    public void shot(File file) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = game.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void touch(long downTime, int action, int x, int y) {
        dispatch(downTime, action, x, y);
        frame();
    }

    private void dispatch(long downTime, int action, int x, int y) {
        View view = renderView();
        float scaleX = view.getWidth() / 800f;
        float scaleY = view.getHeight() / 480f;
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x * scaleX, y * scaleY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private View renderView() {
        ViewGroup content = game.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
    }

    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
