/* Stand-in for Play services' Polyline: a line on the map. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final Runnable changed;
    private List<LatLng> points;
    private int color;

    /* Made by the map: owner is its list, changed redraws it. */
    public Polyline(PolylineOptions o, List<Polyline> owner, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        points = new ArrayList<>(o.points);
        color = o.color;
    }

    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); changed.run(); }
    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setColor(int color) { this.color = color; changed.run(); }
    public int getColor() { return color; }
    public void remove() { owner.remove(this); changed.run(); }
}
