package com.galmevia.android.sputnik;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

class GpsLocationListener implements LocationListener {
	final SatelliteMapFragment fragment;

	GpsLocationListener(SatelliteMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLocationChanged(Location location) {
		fragment.updateMyPosition(location);
	}

	/*
	 * Falls back to network location updates when GPS is turned off.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		// Only losing GPS matters. Network updates then go to fragment.networkListener, at least
		// 100 ms and 1 metre apart, until GpsStatusListener removes them on the first fix.
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			fragment.locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 100L,
					1.0f, fragment.networkListener);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
