package com.seltaro.game;

public interface Sound {
    /** volume from 0 to 1 */
    void play(float volume);
}
