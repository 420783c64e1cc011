package com.seltaro.wordslinger.model;

import java.util.List;

/**
 * One level's words, filled on a loader thread. solved is null until then and is set TRUE last,
 * so a reader that sees TRUE sees the hint and words.
 */
public class WordBatch {
    private String hint;
    private List<String> words;
    private volatile Boolean solved;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    public Boolean getSolved() {
        return solved;
    }

    public void setSolved(Boolean solved) {
        this.solved = solved;
    }
}
