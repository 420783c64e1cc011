/*
 * A splash screen that centres an image on black and prints "Initializing" below it, followed by a
 * growing row of dots. update advances the dot count on a wall-clock schedule, and render rebuilds
 * the message from that count each frame.
 */
package com.seltaro.wordslinger.screens;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;

import com.seltaro.game.Game;
import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;

public class LoadingScreen extends BaseScreen
{
    private Pixmap image;
    private Paint paint;
    private int frame = 0;

    private long lastFrameTime;

    public LoadingScreen(Game app, Pixmap image)
    {
        super(app);
        this.image = image;
        lastFrameTime = SystemClock.uptimeMillis();

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void update(float deltaTime)
    {
        // The step is timed with uptime rather than deltaTime, advancing once per half second or
        // longer. After the frame passes 10 it wraps to 0, so the message shows 0 to 10 dots.
        if(((SystemClock.uptimeMillis() - lastFrameTime) / 1000.0) > 0.5) {
            frame++;
            if(frame > 10) {
                frame = 0;
            }
            lastFrameTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void render(float deltaTime)
    {
        Graphics g = app.getGraphics();

        int surfaceHeight = g.getHeight();
        int surfaceWidth = g.getWidth();

        g.clear(Color.BLACK);
        g.drawPixmap(image, (surfaceWidth - image.getWidth())/2, (surfaceHeight - image.getHeight())/2);

        // The message is rebuilt on every render from the current frame count, so no text state is
        // kept between frames.
        StringBuffer message = new StringBuffer("Initializing");
        message.append(" ");
        for(int i = 0; i < frame; i++) {
            message.append(".");
        }

        // The text is left-aligned with the image's left edge and sits 40 px below the image's
        // bottom edge.
        g.drawText(message.toString(), (surfaceWidth/2) - (image.getWidth()/2), ((surfaceHeight/2) + (image.getHeight()/2)) + 40, paint);
    }

    @Override
    public void dispose() {
    }

    @Override
    public void hide() {
    }
}
