package com.seltaro.wordslinger.model;

import com.seltaro.game.Graphics;
import com.seltaro.wordslinger.screens.GameState;

import java.util.List;

/**
 * The rules of one game mode as GameScreen drives them: scoring, hints, the HUD and the end of a
 * level.
 */
public interface GameSession {
    /** The level is complete. */
    boolean isOver();

    /** Handles the frame's touches on the mode's own controls (the hint purchase). */
    void handleTouches(List touchEvents, GameState state);

    /** A listed word was found. */
    void wordFound(String word);

    /** A word already found was submitted again. */
    void wordRepeated(String word);

    /** A word that isn't listed was submitted. */
    void wordRejected(String word);

    /** The hints held. */
    int getHints();

    ScoreRecord getRecord();

    GameMode getMode();

    Difficulty getDifficulty();

    /** The level number. */
    int getLevel();

    /** Starts the next level. */
    void reset();

    /** The screen pauses. */
    void pause();

    /** A level's words are dealt. */
    void startLevel();

    /** The screen resumes. */
    void resume();

    /** Draws the mode's HUD. */
    void renderHud(Graphics g, GameState state);

    /** The length of the level's full word. */
    int getWordLength();

    /** Uses up one hint. */
    boolean useHint();

    /** Adds bought hints; false when the store refuses them. */
    boolean addHints(Integer addition);
}
