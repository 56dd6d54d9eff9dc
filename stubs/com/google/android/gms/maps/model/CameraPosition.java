/* Stand-in for Play services' CameraPosition: bearing kept in [0, 360). */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom, tilt, bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        if (target == null) {
            throw new NullPointerException("camera target is null");
        }
        this.target = target;
        this.zoom = zoom;
        // Tilt is not range-checked here; the library rejects one outside 0 to 90 degrees.
        this.tilt = tilt;
        this.bearing = (bearing % 360f + 360f) % 360f;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom, tilt, bearing;

        public Builder(CameraPosition p) {
            target = p.target;
            zoom = p.zoom;
            tilt = p.tilt;
            bearing = p.bearing;
        }

        public Builder bearing(float bearing) { this.bearing = bearing; return this; }
        public CameraPosition build() { return new CameraPosition(target, zoom, tilt, bearing); }
    }
}
