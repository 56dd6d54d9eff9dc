/*
 * Runnable that asks SatelliteDatabase to ensure its defaults, using the main activity's context.
 */
package com.galmevia.android.sputnik;

class ActivityMainTask implements Runnable {
	final ActivityMain activity;

	ActivityMainTask(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SatelliteDatabase.ensureDefaults(activity.context);
	}
}
