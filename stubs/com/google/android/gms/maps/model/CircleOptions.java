/* Stand-in for Play services' CircleOptions. */
package com.google.android.gms.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;
    int fillColor;

    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions radius(double radius) { this.radius = radius; return this; }
    /**
     * The stroke colour is ignored.
     */
    public CircleOptions strokeColor(int color) { return this; }
    public CircleOptions fillColor(int color) { fillColor = color; return this; }
}
