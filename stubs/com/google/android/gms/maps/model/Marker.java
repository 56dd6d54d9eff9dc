/* Stand-in for Play services' Marker: a point on the map. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final Runnable changed;
    private LatLng position;
    private float rotation, alpha = 1f;

    /* Made by the map: owner is its list, changed redraws it. */
    public Marker(MarkerOptions o, List<Marker> owner, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        // Only the position is taken from the options; icon and anchor are dropped.
        position = o.position;
    }

    public void setPosition(LatLng position) { this.position = position; changed.run(); }
    public LatLng getPosition() { return position; }
    public void setRotation(float rotation) { this.rotation = rotation; changed.run(); }
    public float getRotation() { return rotation; }
    public void setAlpha(float alpha) { this.alpha = alpha; changed.run(); }
    public float getAlpha() { return alpha; }
    public void remove() { owner.remove(this); changed.run(); }
}
