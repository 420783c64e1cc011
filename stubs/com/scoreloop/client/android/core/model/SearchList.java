// Stand-in for the Scoreloop client's score search lists: only the global list exists here.
package com.scoreloop.client.android.core.model;

/**
 * Which scores a ScoresController searches.
 */
public class SearchList {
    private static final SearchList GLOBAL = new SearchList();

    private SearchList() {
    }

    /** The list of every score on the board. */
    public static SearchList getGlobalScoreSearchList() {
        return GLOBAL;
    }
}
