package com.seltaro.wordslinger.model;

/**
 * The chosen difficulty; it sets the hint word's length.
 */
public enum Difficulty {
    Easy,
    Normal,
    Hard,
    ExtraHard
}
