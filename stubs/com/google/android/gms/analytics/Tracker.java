/* Stand-in for Play services' Tracker: records the hits sent. */
package com.google.android.gms.analytics;

import java.util.*;

public final class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private boolean exceptionReporting, advertisingIdCollection, autoActivityTracking;

    Tracker(String trackingId) { this.trackingId = trackingId; }

    public void enableExceptionReporting(boolean on) { exceptionReporting = on; }
    public void enableAdvertisingIdCollection(boolean on) { advertisingIdCollection = on; }
    public void enableAutoActivityTracking(boolean on) { autoActivityTracking = on; }

    public synchronized void send(Map<String, String> hit) { hits.add(new HashMap<>(hit)); }

    /** Read-back: the hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() { return new ArrayList<>(hits); }
}
