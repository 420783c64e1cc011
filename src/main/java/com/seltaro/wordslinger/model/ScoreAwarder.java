package com.seltaro.wordslinger.model;

/**
 * Hands bought hints on to the session.
 */
public class ScoreAwarder implements IntegerFilter {
    private final GameSession session;

    public ScoreAwarder(GameSession session) {
        this.session = session;
    }

    @Override
    public boolean accepts(Integer hints) {
        return session.addHints(hints);
    }
}
