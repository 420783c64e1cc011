package com.seltaro.wordslinger.model;

/**
 * Hears the outcome of something that succeeds or fails.
 */
public interface BoolCallback {
    void onResult(boolean result);
}
