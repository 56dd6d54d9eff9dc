/* Stand-in for Play services' MarkerOptions. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;

    /**
     * Anchor and icon are ignored here.
     */
    public MarkerOptions anchor(float u, float v) { return this; }
    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { return this; }
}
