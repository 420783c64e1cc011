package com.seltaro.wordslinger.model;

import com.seltaro.game.Graphics;
import com.seltaro.wordslinger.screens.GameState;

import java.util.List;

/**
 * The rules of one game mode as GameScreen drives them: scoring, hints, the HUD and the end of a
 * level.
 */
public interface GameSession {
    boolean isOver();

    void showHints(List touchEvents, GameState state);

    void setHintWord(String word);

    void setStatus(String word);

    void setAnswer(String word);

    int getLevel();

    ScoreRecord getRecord();

    GameMode getMode();

    Difficulty getDifficulty();

    int getTime();

    void reset();

    void pause();

    void resume();

    void start2();

    void renderHints(Graphics g, GameState state);

    int getWordLength();

    boolean useHint();

    boolean addHints(Integer addition);
}
