/*
 * A deferred runnable that asks the map fragment to recompute the azimuth and apply the camera
 * bearing again.
 */
package com.galmevia.android.sputnik;

class BearingRestoreTask implements Runnable {
    final SatelliteMapFragment fragment;

    BearingRestoreTask(SatelliteMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateBearing();
    }
}
