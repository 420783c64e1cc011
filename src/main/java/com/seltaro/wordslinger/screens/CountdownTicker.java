/*
 * Counts down on the Android timer and writes the remaining time into a TimerLabel, which the
 * label reads when it draws. When time runs out, it notifies the label's finish listeners.
 */
package com.seltaro.wordslinger.screens;

import android.os.CountDownTimer;

class CountdownTicker extends CountDownTimer {
	final TimerLabel label;
	
	CountdownTicker(TimerLabel label,
            long millisInFuture,
            long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.label = label;
	}
	@Override
	public void onFinish() {
		
		// The last tick can leave a small nonzero value, so it is forced to zero. This makes the
		// label show 00:00 at the end.
		label.remainingMillis = 0;
		for (Object f : label.listeners) {
			((FinishListener) f).onFinished();
		}
		// Clearing after notifying means each registered listener fires at most once per finish.
		label.listeners.clear();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		label.remainingMillis = millisUntilFinished;
	}
	
}
