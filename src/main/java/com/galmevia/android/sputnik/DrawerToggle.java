package com.galmevia.android.sputnik;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
	final NavigationDrawerFragment fragment;

	DrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout,
				 int onDrawerOpen, int onDrawerClose) {
		super(activity, drawerLayout, onDrawerOpen, onDrawerClose);
		this.fragment = fragment;
	}

	// Remembers that the user has seen the drawer and refreshes the options menu
	@Override
	public void a(View drawerView) {
		super.a(drawerView);
		// Returns early while the fragment is not attached, because getActivity() would then be
		// null.
		if (!fragment.isAdded()) return;

		// The flag is persisted only the first time; apply writes it in the background.
		if (!fragment.userLearnedDrawer) {
			fragment.userLearnedDrawer = true;
			PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
					.putBoolean("navigation_drawer_learned", true).apply();
		}
		fragment.getActivity().d();
	}

	@Override
	public void b(View drawerView) {
		super.b(drawerView);
		// Same attachment check as in a, made before calling d on the activity.
		if (!fragment.isAdded()) return;
		fragment.getActivity().d();
	}
}
