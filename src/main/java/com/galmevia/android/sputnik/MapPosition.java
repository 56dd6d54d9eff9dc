/*
 * Gives GeoPosition what the map screen needs: restoring a saved position, copying one as a dish
 * drawn on a map, the bearing to the reference target, and turning and fading the marker by
 * compass readings. The last two take a SensorManager accuracy status and an azimuth in degrees.
 */
package com.galmevia.android.sputnik;

import android.hardware.SensorManager;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;

/**
 * A GeoPosition as the map screen uses it: the device, the dish or the target. The target is the
 * reference of GeoPosition, so the direction line and the angles point at it.
 */
public class MapPosition extends GeoPosition {

    public MapPosition(double latitude, double longitude, float accuracy) {

        super(latitude, longitude);
        // The super constructor takes no accuracy, so setPosition stores it along with the same
        // coordinates.
        setPosition(latitude, longitude, accuracy);
    }

    /**
     * Same place, accuracy and target as the given position, drawn as a dish.
     */
    private MapPosition(MapPosition position, GoogleMap map, float density) {

        super(position, map, density);
    }

    /**
     * Without a saved position under the key this returns null. A satellite target comes back as a
     * plain position with its name.
     */
    public static MapPosition restoreFrom(Bundle bundle, String key) {

        GeoPosition saved = fromBundle(bundle, key);
        if (saved == null) {

            return null;
        }

        // Rebuilt through the public constructor so the result is a MapPosition; only coordinates,
        // accuracy and name are carried over.
        MapPosition position = new MapPosition(saved.getLatitude(), saved.getLongitude(), saved.getAccuracy());
        position.setName(saved.getName());
        return position;
    }

    public MapPosition createDish(GoogleMap map, float density) {

        return new MapPosition(this, map, density);
    }

    /**
     * Bearing in degrees (0..360) to the target. Throws NullPointerException when there is no
     * target, so a caller can tell that from a bearing of due north.
     */
    public double getBearingToTarget() {

        return bearingTo(getReference());
    }

    /**
     * The marker is opaque while the compass is at least of medium accuracy and half transparent
     * otherwise. Positions without a marker ignore it.
     */
    public void setMagneticAccuracy(int accuracy) {

        if (marker != null) {
            // SENSOR_STATUS_ACCURACY_MEDIUM is 2, so statuses 2 (medium) and 3 (high) give 1 and
            // the lower ones 0.5.
            marker.setAlpha(accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM ? 1f : 0.5f);
        }
    }

    /**
     * Turns the marker to the device azimuth. The marker turns with the screen, so the camera
     * bearing is taken off.
     */
    public void updateOrientation(float azimuth, GoogleMap map) {

        if (marker != null) {
            // Example: azimuth 90 with the camera turned to 30 gives 60, so on the rotated map the
            // marker still points east.
            marker.setRotation(azimuth - map.getCameraPosition().bearing);
        }
    }
}
