/*
 * Ends the animation that centers the camera by turning map gestures back on, whether it finishes
 * or is cancelled, because centerCamera disables them first.
 */
package com.galmevia.android.sputnik;

import com.google.android.gms.maps.GoogleMap;

class CameraCenterCallback implements GoogleMap.CancelableCallback {
    final SatelliteMapFragment fragment;

    CameraCenterCallback(SatelliteMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.enableGestures();
    }

    @Override
    public void onFinish() {
        fragment.enableGestures();
    }
}
