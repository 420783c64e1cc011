/*
 * Sets up one RGB565 frame buffer that AndroidGraphics draws into and RenderView shows, and wires
 * input, sound and file loading to the Activity. A Handler on the main looper runs the frame
 * Runnable, which updates and renders the current screen and reposts itself while running is true.
 * onResume starts the loop and onPause stops it. setScreen swaps screens with a fixed order of
 * lifecycle calls. Screens, input and drawing therefore all run on the main thread.
 */
package com.seltaro.game.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.seltaro.game.FileLoader;
import com.seltaro.game.Game;
import com.seltaro.game.Graphics;
import com.seltaro.game.ListProvider;
import com.seltaro.game.Screen;
import com.seltaro.game.SoundLoader;

/**
 * The Activity side of the engine: an 800 x 480 frame buffer shown in a view, and a game loop on
 * the main thread that updates and renders the current screen once a frame while the Activity
 * runs.
 */
public abstract class AndroidGame extends Activity implements Game {
    public static final int FRAME_WIDTH = 800;
    public static final int FRAME_HEIGHT = 480;
    /**
     * The delay is counted after a frame's work, so frames come at most about 60 times a second
     * and less often when update and render take time.
     */
    private static final long FRAME_MILLIS = 16;

    protected FrameLayout layout;
    private RenderView renderView;
    private Graphics graphics;
    private SoundLoader soundLoader;
    private FileLoader fileLoader;
    private AndroidInput input;
    private Screen screen;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private long lastFrameTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // Seconds since the previous frame: a frame 20 ms after the last gives 0.02.
            float deltaTime = (now - lastFrameTime) / 1000f;
            lastFrameTime = now;
            if (screen != null) {
                screen.update(deltaTime);
                screen.render(deltaTime);
                // Asks RenderView to redraw, so what render drew into the frame buffer reaches the
                // screen.
                renderView.invalidate();
            }
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This bitmap is shared: AndroidGraphics draws into it and RenderView copies it to the
        // display.
        Bitmap frameBuffer = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.RGB_565);
        renderView = new RenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        fileLoader = new AndroidFileLoader(getAssets());
        soundLoader = new AndroidSoundLoader(this);
        // The input registers itself as the view's touch listener and maps touches to the 800 x
        // 480 frame size.
        input = new AndroidInput(this, renderView, FRAME_WIDTH, FRAME_HEIGHT);
        layout = new FrameLayout(this);
        layout.addView(renderView);
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (screen != null) {
            screen.resume();
        }
        running = true;
        // Resetting the time keeps the paused interval out of the first deltaTime after resuming.
        lastFrameTime = SystemClock.uptimeMillis();
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        running = false;
        // Removes the frame already queued; the running check in the Runnable covers one that runs
        // anyway.
        handler.removeCallbacks(frame);
        if (screen != null) {
            screen.pause();
            // Only when the Activity is going away for good is the screen disposed; otherwise it
            // is only paused.
            if (isFinishing()) {
                screen.dispose();
            }
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish the Activity by itself; the screen decides.
        if (screen != null) {
            screen.hide();
        }
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public SoundLoader getSoundLoader() {
        return soundLoader;
    }

    @Override
    public FileLoader getFileLoader() {
        return fileLoader;
    }

    @Override
    public ListProvider getListProvider() {
        return input;
    }

    @Override
    public void setScreen(Screen screen) {
        // The old screen is paused and disposed before the new one starts. The new screen must not
        // be null. It is resumed and updated with a delta of 0 before it becomes current. A screen
        // set from onCreate is resumed here and then again by onResume.
        if (this.screen != null) {
            this.screen.pause();
            this.screen.dispose();
        }
        screen.resume();
        screen.update(0);
        this.screen = screen;
    }

    public Screen getCurrentScreen() {
        return screen;
    }
}
