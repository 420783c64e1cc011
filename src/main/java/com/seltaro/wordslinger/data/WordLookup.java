/*
 * Declares fetching a word by length, finding words for a word, and filtering raw word lists.
 */
package com.seltaro.wordslinger.data;

import java.util.List;

public interface WordLookup
{    
    public String getWord(int wordLength);
    
    List findWords(String word);
    
    List filterWords(List words);
}
