/*
 * Loads a sound effect by file name into a playable Sound.
 */
package com.seltaro.game;

public interface SoundLoader {
    Sound loadSound(String fileName);
}
