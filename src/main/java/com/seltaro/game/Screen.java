package com.seltaro.game;

/**
 * One screen of the game. The game loop calls update, then render, once a frame.
 */
public interface Screen {
    void update(float deltaTime);

    void render(float deltaTime);

    void pause();

    void resume();

    void dispose();

    /** Back was pressed. */
    void hide();
}
