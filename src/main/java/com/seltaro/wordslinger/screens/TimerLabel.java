package com.seltaro.wordslinger.screens;

import android.os.CountDownTimer;

import com.seltaro.game.Graphics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Countdown label that draws "TIME:" followed by mm:ss. A CountdownTicker writes remainingMillis
 * on each tick and, at the end, calls and then clears the FinishListeners in listeners.
 */
public class TimerLabel extends ValueLabel {
	private int durationSeconds = 5 * 60;

	private CountDownTimer timer;
	
	/**
	 * This holds FinishListener instances. CountdownTicker casts, notifies and clears them.
	 */
	List listeners;
	
	private static String timeLabel = "TIME:";
	
	private Object lock = new Object();
	long remainingMillis;
	
	public TimerLabel(int x, int y, int durationSeconds) {
		super(x, y);
		this.durationSeconds = durationSeconds;
		listeners = new ArrayList();
	}
	
	private CountDownTimer createTimer(long ms) {
		// Ticks every 500 ms, so the shown seconds update within half a second.
		return new CountdownTicker(this, ms, 500);
	}

	public void startTimer(long ms) {
		timer = createTimer(ms);
		timer.start();
	}
	public void draw(Graphics g) {
		long remaining = getRemainingMillis();
		long millis = 0;
		// A negative remaining time is shown as 00:00.
		if (remaining < 0) {
			millis = 0;
		} else {
			millis = remaining; 
		}
		// For example, 125000 ms shows "02:05".
		String timerText = String.format("%02d:%02d",
			    TimeUnit.MILLISECONDS.toMinutes(millis),
			    TimeUnit.MILLISECONDS.toSeconds(millis) - 
			    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
		);
		
		if (scale == 1.0f) {
			font.drawText(g, timeLabel, x, y);
			font.drawText(g, timerText, x+font.measureWidth(timeLabel), y);
		} else {
			font.drawTextScaled(g, timeLabel, x, y, scale);
			font.drawTextScaled(g, timerText, x+font.measureWidthScaled(timeLabel, scale), y, scale);
		}
	}

	public void addListener(FinishListener fl) {
		// Listeners added after a finish wait for the next countdown, since the ticker clears the
		// list once it has notified.
		listeners.add(fl);
	}
	
	public synchronized long getRemainingMillis() {
		synchronized (lock) {
			return remainingMillis;
		}
	}

	public void start() {
		// Each start counts down from the full duration; startTimer() alone resumes a saved time.
		startTimer(durationSeconds*1000);
	}

	public void stop() {
		// The Android cancel does not invoke onFinish, so listeners are not notified and stay
		// registered.
		timer.cancel();
	}

}
