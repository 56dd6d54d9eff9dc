/*
 * When a magnetic declination request fails, the panel's magnetic field shows the literal text
 * "err" instead.
 */
package com.galmevia.android.sputnik;

class DeclinationErrorListener implements com.android.volley.Response.ErrorListener {
    final SatelliteMapFragment fragment;

    DeclinationErrorListener(SatelliteMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

        fragment.panel.setMagnetic("err");

    }
}
