/*
 * Forwards a long press on the map, with its coordinate, to the fragment, which places the dish
 * marker either from GPS or at that point.
 */
package com.galmevia.android.sputnik;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapLongClickHandler implements GoogleMap.OnMapLongClickListener {
    final SatelliteMapFragment fragment;

    MapLongClickHandler(SatelliteMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        fragment.onMapLongClick(latLng);
    }
}
