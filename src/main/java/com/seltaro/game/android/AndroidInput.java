/*
 * Turns the view's touch events into Regions in frame buffer pixels and queues them until the game
 * loop takes them. Each touch first passes through a GestureDetector, whose fling callback adds a
 * start and an end FLING Region. Then down, move and up/cancel actions are queued as DOWN, DRAG
 * and UP. Moves also carry a y velocity. Both add and getTouchEvents are synchronized on this
 * object, so they share one lock over the list.
 */
package com.seltaro.game.android;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.seltaro.game.ListProvider;
import com.seltaro.game.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the view's touches as Regions in frame buffer pixels until the game asks for them.
 */
public class AndroidInput implements ListProvider, View.OnTouchListener {
    private final View view;
    private final int width;
    private final int height;
    private final GestureDetector gestures;
    private final List<Region> events = new ArrayList<Region>();
    private float lastY;
    /**
     * Position and time of the last recorded down, move or up, from which a drag's velocity is
     * computed.
     */
    private long lastTime;

    public AndroidInput(Context context, View view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
        this.gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // Rescales view pixels per second to frame pixels: 1000 on a 960 px tall view
                // becomes 1000 * 480 / 960 = 500.
                float velocity = velocityY * AndroidInput.this.height / AndroidInput.this.view.getHeight();
                add(Region.FLING, start.getX(), start.getY(), velocity);
                add(Region.FLING, end.getX(), end.getY(), velocity);
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A fling is reported by the up that ends it, so it comes before that up in the list.
        gestures.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                add(Region.DOWN, event.getX(), event.getY(), 0);
                break;
            case MotionEvent.ACTION_MOVE:
                long elapsed = event.getEventTime() - lastTime;
                // Pixels per second from the last event, scaled to the frame: 10 px in 20 ms on a
                // 960 px view gives 10 * 1000 / 20 * 480 / 960 = 250. Zero elapsed time gives 0
                // instead of dividing by zero.
                float velocity = elapsed > 0 ? (event.getY() - lastY) * 1000f / elapsed * height / view.getHeight() : 0;
                add(Region.DRAG, event.getX(), event.getY(), velocity);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                add(Region.UP, event.getX(), event.getY(), 0);
                break;
            // Other actions, such as extra fingers, are not queued and leave lastY and lastTime
            // unchanged.
            default:
                return true;
        }
        lastY = event.getY();
        lastTime = event.getEventTime();
        return true;
    }

    private synchronized void add(int type, float x, float y, float velocityY) {
        // Multiplies before dividing, all in float, then truncates: x = 400 on a 1600 px wide view
        // gives 400 * 800 / 1600 = 200.
        events.add(new Region(type, (int) (x * width / view.getWidth()), (int) (y * height / view.getHeight()), velocityY));
    }

    @Override
    public synchronized List<Region> getTouchEvents() {
        // Returns a copy and empties the queue, so each event is delivered once and the caller may
        // change the list.
        List<Region> result = new ArrayList<Region>(events);
        events.clear();
        return result;
    }
}
