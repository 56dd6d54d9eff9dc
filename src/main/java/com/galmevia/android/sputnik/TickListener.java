package com.galmevia.android.sputnik;

public interface TickListener {
	/**
	 * Called when a drawer item is tapped, with the item's id (NavigationDrawerFragment.ID_*).
	 */
	void onDrawerItemSelected(long id);
}
