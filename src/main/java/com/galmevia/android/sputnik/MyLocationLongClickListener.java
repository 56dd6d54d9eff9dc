/*
 * A long press on the my-location button toggles GPS through the hosting activity, which must be
 * an ActivityMain.
 */
package com.galmevia.android.sputnik;

import android.view.View;

class MyLocationLongClickListener implements View.OnLongClickListener {
    final SatelliteMapFragment fragment;

    MyLocationLongClickListener(SatelliteMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        ((ActivityMain) fragment.getActivity()).toggleGps();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
