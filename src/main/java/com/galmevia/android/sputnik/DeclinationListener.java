/*
 * Takes the declination service's plain-text reply and appends a degree sign, so a reply of 4.1
 * becomes 4.1°. The result is stored on the fragment and shown in the panel.
 */
package com.galmevia.android.sputnik;

class DeclinationListener implements com.android.volley.Response.Listener<String> {
    final SatelliteMapFragment fragment;

    DeclinationListener(SatelliteMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        setDeclination(response);
    }

    public void setDeclination(final String dec) {
        fragment.magnetic = String.format("%s\u00b0", dec);
        fragment.panel.setMagnetic(fragment.magnetic);
    }
}
