package com.galmevia.android.sputnik;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

public class NavigationDrawerFragment extends Fragment {

    /** Remember the position of the selected item */
    private static final String SELECTED_ITEM_ID = "selected_navigation_drawer_position";
    /** Shared preference that tracks whether the user has learned the drawer. */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /** Item IDs */
    static final long ID_ALIGN_METHOD = 3;
    static final long ID_SATELLITE = 4;
    static final long ID_DIRECTION = 5;
    static final long ID_MAP_TYPE = 6;
    static final long ID_MAP_LAYER = 7;
    static final long ID_GPS_SWITCH = 2;
    static final long ID_COORD_FORMAT = 9;
    static final long ID_LENGTH_FORMAT = 10;
    static final long ID_AD_FREE_BUTTON = 11;
    static final long ID_RATE_APP = 12;
    static final long ID_WEBSITE = 13;

    static final long ID_DEBUG = 1;

    /** A pointer to the current callbacks instance (the Activity). */
    private TickListener callbacks;

    /** Helper component that ties the action bar to the navigation drawer. */
    ActionBarDrawerToggle drawerToggle;

    /** Drawer layout view. */
    private DrawerLayout drawerLayout;
    /** ListView containing the navigation drawer items. */
    private ListView listView;
    /** View container holding this fragment. */
    private View drawerView;

    /** Drawer was learned by user. */
    boolean userLearnedDrawer;
    private boolean fromSavedState;
    /** Current selected item position in the list. */
    private int selectedPosition;

    public NavigationDrawerFragment() {
        selectedPosition = 0;
    }

    /**
     * Selects item in the drawer.
     *
     * @param position index of the drawer item to select
     */
    final void selectItem(int position) {

        selectedPosition = position;
        if (listView != null) {
            listView.setItemChecked(position, true);
        }

        // close drawer for items that start an action
        if (drawerLayout != null) {
            assert listView != null;
            long id = listView.getAdapter().getItemId(position);
            if (id == ID_DEBUG || id == ID_AD_FREE_BUTTON || id == ID_RATE_APP || id == ID_WEBSITE) {
                drawerLayout.closeDrawer(drawerView);
            }
        }

        // notify the activity about the selected item
        if (callbacks != null) {
            assert listView != null;
            callbacks.onDrawerItemSelected(listView.getAdapter().getItemId(position));
        }
    }

    /**
     * Invalidates application title on action bar drawer.
     */
    private void initActionBarTitle() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.app_name);
    }

    /**
     * Retrieves action bar for this drawer.
     */
    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Reloads drawer items.
     */
    public void reloadDrawer() {
        DrawerAdapter adapter = (DrawerAdapter) listView.getAdapter();
        adapter.reload();
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Create the drawer toggle that ties the drawer to the action bar.
        drawerToggle = new DrawerToggle(this, getActivity(), this.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        if (!userLearnedDrawer && !fromSavedState) {
            // open drawer if not opened before
            this.drawerLayout.openDrawer(drawerView);
        }

        this.drawerLayout.post(new DrawerUpdateTask(this));

        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Checks is drawer opened.
     *
     * @return drawer visibility
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /** Closes drawer */
    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        listView.setAdapter(new DrawerAdapter(getActivity()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (TickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(SELECTED_ITEM_ID);
            fromSavedState = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only show items in the action bar relevant to this screen
        // if the drawer is not showing. Otherwise, let the drawer
        // decide what to show in the action bar.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            initActionBarTitle();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        listView.setOnItemClickListener(new DrawerItemClickListener(this));
        return listView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Forward the event to the drawer toggle component.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_ITEM_ID, selectedPosition);
    }
}
