/*
 * On the first GPS fix, removes the network updates that go to fragment.networkListener, so
 * network fixes stop once GPS delivers; a stop event is only logged and other events are ignored.
 */
package com.galmevia.android.sputnik;

import android.location.GpsStatus;
import android.util.Log;

class GpsStatusListener implements GpsStatus.Listener {
	final SatelliteMapFragment fragment;

	GpsStatusListener(SatelliteMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGpsStatusChanged(int event) {
		switch (event) {
		case GpsStatus.GPS_EVENT_STOPPED:
			Log.v("A##", "stopped");
			break;

		case GpsStatus.GPS_EVENT_FIRST_FIX:
			fragment.locationManager.removeUpdates(fragment.networkListener);
			break;

		default:
			break;
		}
	}
}
