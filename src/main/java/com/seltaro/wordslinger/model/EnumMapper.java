package com.seltaro.wordslinger.model;

/**
 * The numbers that stand for modes and difficulties in the database and the online board: their
 * order in the enum, from 0.
 */
public class EnumMapper {
    public static int modeToInt(GameMode mode) {
        return mode.ordinal();
    }

    public static GameMode intToMode(int mode) {
        return GameMode.values()[mode];
    }

    public static int difficultyToInt(Difficulty difficulty) {
        return difficulty.ordinal();
    }

    public static Difficulty intToDifficulty(int difficulty) {
        return Difficulty.values()[difficulty];
    }
}
