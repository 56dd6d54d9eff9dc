/*
 * Shadows LocationManager so GpsStatus listeners are kept in a list of its own. Registration is
 * refused only when the app's targetSdkVersion is above R. Tests on newer API levels can therefore
 * still register listeners and fire GpsStatus events through getGpsStatusListeners.
 */
package com.galmevia.android.sputnik;

import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The device's location manager as a real one treats GpsStatus listeners: refused only for apps
 * that target Android 11 and above (Robolectric's own refuses them on every API 31+ device).
 */
@Implements(LocationManager.class)
public class GpsStatusLocationManager extends ShadowLocationManager {
    /**
     * Listeners are held in registration order. add does not check for duplicates, and remove
     * drops only the first equal entry.
     */
    private final List<GpsStatus.Listener> gpsStatusListeners = new ArrayList<>();

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        // The check uses the app's target version, not the device API level. At target R or below,
        // the listener is stored and add returns true.
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R) {
            throw new UnsupportedOperationException("GpsStatus APIs not supported, please use GnssStatus APIs instead");
        }
        return gpsStatusListeners.add(listener);
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        gpsStatusListeners.remove(listener);
    }

    @Override
    public List<GpsStatus.Listener> getGpsStatusListeners() {
        // Returns a copy, so a test can loop over the listeners even while a callback unregisters
        // itself.
        return new ArrayList<>(gpsStatusListeners);
    }
}
