/*
 * Ends a bearing camera animation. Whether it finishes or is cancelled, gestures come back on and
 * the fragment's animating flag is cleared. A cancelled animation also schedules a bearing retry
 * 500 ms later.
 */
package com.galmevia.android.sputnik;

import android.os.Handler;

import com.google.android.gms.maps.GoogleMap;

class BearingAnimationCallback implements GoogleMap.CancelableCallback {
    final SatelliteMapFragment fragment;

    BearingAnimationCallback(SatelliteMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.enableGestures();
        fragment.cameraAnimating = false;
        final Handler handler = new Handler();
        handler.postDelayed(new DelayedRefreshTask(this), 500);
    }

    @Override
    public void onFinish() {
        fragment.enableGestures();
        fragment.cameraAnimating = false;
    }
}
