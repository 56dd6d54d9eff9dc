/*
 * Runnable that syncs the fragment's drawer toggle with the drawer's current state.
 */
package com.galmevia.android.sputnik;

class DrawerUpdateTask implements Runnable {
	final NavigationDrawerFragment fragment;

	DrawerUpdateTask(NavigationDrawerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.drawerToggle.syncState();
	}
}
