package com.galmevia.android.sputnik;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

class DrawerToggle extends ActionBarDrawerToggle {
	final NavigationDrawerFragment fragment;

	DrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout,
				 int onDrawerOpen, int onDrawerClose) {
		super(activity, drawerLayout, onDrawerOpen, onDrawerClose);
		this.fragment = fragment;
	}

	// Remembers that the user has seen the drawer and refreshes the options menu
	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		// Returns early while the fragment is not attached, because getActivity() would then be
		// null.
		if (!fragment.isAdded()) return;

		// The flag is persisted only the first time; apply writes it in the background.
		if (!fragment.userLearnedDrawer) {
			fragment.userLearnedDrawer = true;
			PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
					.putBoolean("navigation_drawer_learned", true).apply();
		}
		fragment.getActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
		// Same attachment check as in onDrawerOpened, made before invalidating the options menu.
		if (!fragment.isAdded()) return;
		fragment.getActivity().supportInvalidateOptionsMenu();
	}
}
