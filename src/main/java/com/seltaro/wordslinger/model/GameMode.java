package com.seltaro.wordslinger.model;

/**
 * The kind of game: standard levels or against the clock.
 */
public enum GameMode {
    Normal,
    Speed
}
