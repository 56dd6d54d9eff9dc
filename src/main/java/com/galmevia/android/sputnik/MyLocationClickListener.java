/*
 * Tapping the my-location button animates the camera onto the user's position, or onto the dish
 * when no position is known.
 */
package com.galmevia.android.sputnik;

import android.view.View;

class MyLocationClickListener implements View.OnClickListener {
    final SatelliteMapFragment fragment;

    MyLocationClickListener(SatelliteMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.centerCamera();
    }
}
