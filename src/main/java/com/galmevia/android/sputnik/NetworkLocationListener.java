/*
 * Hands every location fix from the provider it is registered with to the map fragment's
 * updateMyPosition; provider enabled, disabled and status changes are ignored.
 */
package com.galmevia.android.sputnik;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class NetworkLocationListener implements LocationListener {
	final SatelliteMapFragment fragment;

	NetworkLocationListener(SatelliteMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLocationChanged(Location location) {
		fragment.updateMyPosition(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
