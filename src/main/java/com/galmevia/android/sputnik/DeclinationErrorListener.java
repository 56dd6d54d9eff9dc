package com.galmevia.android.sputnik;

/**
 * Shows "err" but leaves the stored magnetic value unchanged.
 */
class DeclinationErrorListener implements com.a.b.u {
    final SatelliteMapFragment fragment;

    DeclinationErrorListener(SatelliteMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.a.b.aa error) {

        fragment.panel.setMagnetic("err");

    }
}
