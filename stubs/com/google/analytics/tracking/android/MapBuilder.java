// Stand-in for the Google Analytics hit builder: builds the field map of one hit.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the fields of one hit for Tracker.send. Null values are left out.
 */
public class MapBuilder {
    private final Map<String, String> fields = new LinkedHashMap<>();

    private MapBuilder(String type) {
        put("&t", type);
    }

    /** An event hit: category, action, label and value. */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder("event");
        builder.put("&ec", category);
        builder.put("&ea", action);
        builder.put("&el", label);
        builder.put("&ev", value == null ? null : value.toString());
        return builder;
    }

    /** A screen view hit; the screen name is the tracker's "&cd" field. */
    public static MapBuilder createAppView() {
        return new MapBuilder("appview");
    }

    /** An exception hit: description, and fatal as 1 or 0. */
    public static MapBuilder createException(String description, Boolean fatal) {
        MapBuilder builder = new MapBuilder("exception");
        builder.put("&exd", description);
        builder.put("&exf", Boolean.TRUE.equals(fatal) ? "1" : "0");
        return builder;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<>(fields);
    }

    private void put(String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
    }
}
