/* Stand-in for Play services' PolylineOptions. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int color = 0xFF000000;

    public PolylineOptions add(LatLng point) { points.add(point); return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    /**
     * Width and geodesic are ignored here.
     */
    public PolylineOptions width(float width) { return this; }
    public PolylineOptions geodesic(boolean geodesic) { return this; }
}
