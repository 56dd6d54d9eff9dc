/* Stand-in for Play services' Circle: a disc (radius in metres) on the map. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> owner;
    private final Runnable changed;
    private LatLng center;
    private double radius;
    /**
     * No stroke is kept; only centre, radius and fill reach the circle.
     */
    private int fillColor;

    /* Made by the map: owner is its list, changed redraws it. */
    public Circle(CircleOptions o, List<Circle> owner, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        center = o.center;
        radius = o.radius;
        fillColor = o.fillColor;
    }

    public void setCenter(LatLng center) { this.center = center; changed.run(); }
    public LatLng getCenter() { return center; }
    public void setRadius(double radius) { this.radius = radius; changed.run(); }
    public double getRadius() { return radius; }
    public int getFillColor() { return fillColor; }
    public void remove() { owner.remove(this); changed.run(); }
}
