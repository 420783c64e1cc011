package com.seltaro.wordslinger.model;

import com.seltaro.wordslinger.data.sqlite.DatabaseHelper;

import java.util.List;

/**
 * Picks a hint word of the session's length and fills the batch with every word spelled from it.
 */
public class WordListLoader implements Runnable {
    private final DatabaseHelper helper;
    private final WordBatch batch;
    private final GameSession session;

    public WordListLoader(DatabaseHelper helper, WordBatch batch, GameSession session) {
        this.helper = helper;
        this.batch = batch;
        this.session = session;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        String word = helper.getWord(session.getWordLength());
        List<String> words = helper.filterWords(helper.findWords(word));
        batch.setHint(word);
        batch.setWords(words);
        // Set last: GameScreen reads the batch once it sees TRUE.
        batch.setSolved(Boolean.TRUE);
    }
}
