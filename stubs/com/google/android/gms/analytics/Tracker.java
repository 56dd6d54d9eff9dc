/* Stand-in for Play services' Tracker: records the hits sent. */
package com.google.android.gms.analytics;

import java.util.*;

public final class Tracker {
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker() { }

    public void enableExceptionReporting(boolean on) { }
    public void enableAdvertisingIdCollection(boolean on) { }
    public void enableAutoActivityTracking(boolean on) { }

    /**
     * Only stored for getHits, which the library lacks; nothing is dispatched.
     */
    public synchronized void send(Map<String, String> hit) { hits.add(new HashMap<>(hit)); }

    /** Read-back: the hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() { return new ArrayList<>(hits); }
}
