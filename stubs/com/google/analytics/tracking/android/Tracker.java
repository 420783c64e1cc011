// Stand-in for the Google Analytics tracker: writes each hit to the Android log instead of
// sending it to the analytics service.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends hits, each one together with the fields kept through set.
 */
public class Tracker {
    private final Map<String, String> fields = new LinkedHashMap<>();

    /** Keeps the field for every later hit. */
    public synchronized void set(String key, String value) {
        fields.put(key, value);
    }

    /** Writes one log line with the kept fields and the hit's fields (the hit's win). */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> all = new LinkedHashMap<>(fields);
        all.putAll(hit);
        Log.i("Tracker", all.toString());
    }
}
