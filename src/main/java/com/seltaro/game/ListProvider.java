package com.seltaro.game;

import java.util.List;

/**
 * The touch input.
 */
public interface ListProvider {
    /** The touch events since the last call, oldest first; the caller may change the list. */
    List<Region> getTouchEvents();
}
