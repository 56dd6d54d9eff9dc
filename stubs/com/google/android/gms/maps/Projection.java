/* Stand-in for Play services' Projection: Web Mercator, world 256*2^zoom px, camera target at the view centre,
   bearing and tilt ignored. */
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.*;

public final class Projection {
    private final double world, centerX, centerY;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.world = 256.0 * Math.pow(2.0, camera.zoom);
        this.width = width;
        this.height = height;
        double[] c = toWorld(camera.target);
        centerX = c[0];
        centerY = c[1];
    }

    /**
     * Only two corners are projected, so the box is axis-aligned; the library's VisibleRegion also
     * carries four corner points.
     */
    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(
                fromScreenLocation(new Point(0, height)), fromScreenLocation(new Point(width, 0))));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centerX + point.x - width / 2.0;
        double y = centerY + point.y - height / 2.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y / world))));
        return new LatLng(lat, x / world * 360.0 - 180.0);
    }

    /** Screen pixel of a point, going the shorter way round the globe. */
    float[] toScreen(LatLng latLng) {
        double[] p = toWorld(latLng);
        double dx = p[0] - centerX;
        dx -= world * Math.round(dx / world);
        return new float[] {(float) (width / 2.0 + dx), (float) (height / 2.0 + p[1] - centerY)};
    }

    /** Screen length of a distance in metres at a point. */
    float metersToPixels(LatLng at, double meters) {
        return (float) (meters * world / (40075016.686 * Math.cos(Math.toRadians(at.latitude))));
    }

    private double[] toWorld(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, p.latitude))));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return new double[] {(p.longitude + 180.0) / 360.0 * world, y * world};
    }
}
