/*
 * Callback run once a TimerLabel's countdown reaches its end.
 */
package com.seltaro.wordslinger.screens;

public interface FinishListener {
	void onFinished();
}
