package com.seltaro.wordslinger.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings chosen in the menus: "mode" holds a GameMode, "difficulty" a Difficulty.
 */
public class TileMap {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
