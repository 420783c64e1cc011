/*
 * Moves registered items a step toward their targets each tick of run(), a loop meant for its own
 * thread that ends on stop() or an interrupt. The targets map is the state shared between threads,
 * and every method that touches it locks it. An item is dropped from the map on the tick it lands,
 * which is how hasTarget reports landing.
 */
package com.seltaro.wordslinger.model;

import android.graphics.Point;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Moves items toward their target points at a steady speed on its own thread until stop().
 * Targets may be added from any thread; an item has at most one target.
 */
public class PointAnimator implements Runnable {
    /**
     * A 10 ms tick gives a step of 1200 * 0.010 = 12.
     */
    private static final float SPEED = 1200f;
    private static final long TICK_MILLIS = 10;

    private final Map<Positioned, Point> targets = new HashMap<Positioned, Point>();
    private volatile boolean running = true;

    public void addTarget(Positioned item, Point target) {
        synchronized (targets) {
            targets.put(item, target);
        }
    }

    public boolean hasTarget(Positioned item) {
        synchronized (targets) {
            return targets.containsKey(item);
        }
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        long last = System.nanoTime();
        while (running) {
            try {
                Thread.sleep(TICK_MILLIS);
            } catch (InterruptedException e) {
                running = false;
                break;
            }
            long now = System.nanoTime();
            // The measured time, not TICK_MILLIS, sets the step, so a late tick moves items
            // further.
            float step = SPEED * (now - last) / 1e9f;
            last = now;
            move(step);
        }
    }

    private void move(float step) {
        synchronized (targets) {
            Iterator<Map.Entry<Positioned, Point>> iter = targets.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Positioned, Point> entry = iter.next();
                Positioned item = entry.getKey();
                Point target = entry.getValue();
                float dx = target.x - item.getX();
                float dy = target.y - item.getY();
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                // This also covers distance 0, which keeps the division below from dividing by
                // zero, and it snaps to the target instead of overshooting.
                if (distance <= step) {
                    item.setX(target.x);
                    item.setY(target.y);
                    iter.remove();
                } else {
                    // From (0,0) toward (300,400), distance 500 and step 12 move the item by 7 and
                    // 10.
                    item.setX(item.getX() + Math.round(dx * step / distance));
                    item.setY(item.getY() + Math.round(dy * step / distance));
                }
            }
        }
    }
}
