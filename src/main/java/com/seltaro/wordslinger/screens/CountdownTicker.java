package com.seltaro.wordslinger.screens;

import android.os.CountDownTimer;

/**
 * Android CountDownTimer that copies the remaining time into the label and notifies its finish
 * listeners.
 */
class CountdownTicker extends CountDownTimer {
	final TimerLabel outer;
	
	CountdownTicker(TimerLabel ct,
            long millisInFuture,
            long countDownInterval) {
		super(millisInFuture, countDownInterval);
		outer = ct;
	}
	@Override
	public void onFinish() {
		
		outer.remainingMillis = 0;
		for (Object f : outer.listeners) {
			((FinishListener) f).onFinished();
		}
		// Listeners are cleared after firing, so each registration fires at most once.
		outer.listeners.clear();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		outer.remainingMillis = millisUntilFinished;
	}
	
}
