/*
 * Drives the main activity under Robolectric as a user would: tapping drawer items by id, choosing
 * in the dialogs they open and typing into their fields, then checking the drawer's values, the
 * stored preferences, the map and the started activities. The static helpers find rows by id or
 * position and click them, each followed by Device.idle. Most tests start through
 * Device.startMain; the one that builds the activity directly expects a dialog and no screen.
 */
package com.galmevia.android.sputnik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The drawer and its dialogs, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    /**
     * Looks the row up by item id rather than position, so the test holds whatever rows the drawer
     * shows; an id with no row fails the test with AssertionError.
     */
    static void tapDrawerItem(ActivityMain activity, long id) {
        ListView list = (ListView) activity.drawerFragment.getView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == id) {
                // getView with no convertView builds a fresh row to pass as the clicked view, and
                // the list's click listener gets the id a real tap would give.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, id);
                Device.idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + id);
    }

    /**
     * Returns a two-line item's value line or a plain item's title; null when no row has the id,
     * so the assertion shows null.
     */
    static String drawerValue(ActivityMain activity, long id) {
        DrawerAdapter adapter = (DrawerAdapter) ((ListView) activity.drawerFragment.getView()).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemId(i) == id) {
                DrawerItem item = adapter.getItemAt(i);
                return item instanceof TwoLineItem ? ((TwoLineItem) item).getValue() : item.getTitle();
            }
        }
        return null;
    }

    static void chooseInDialog(int position) {
        // Acts on the most recently shown dialog, so it must follow the tap that opened it.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Device.idle();
    }

    /**
     * Searches the view tree depth first and returns the first EditText, or null, so the dialog's
     * field is found without knowing its id.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void drawerOpensUntilTheUserOpensItListsSettingsAndBackClosesIt() {
        ActivityMain activity = Device.startMain().get();
        assertTrue(activity.drawerFragment.isDrawerOpen());
        assertEquals("Enabled", drawerValue(activity, NavigationDrawerFragment.ID_GPS_SWITCH));
        assertEquals("Satellite", drawerValue(activity, NavigationDrawerFragment.ID_ALIGN_METHOD));
        assertEquals("Express AM22", drawerValue(activity, NavigationDrawerFragment.ID_SATELLITE));
        assertEquals("Satellite", drawerValue(activity, NavigationDrawerFragment.ID_MAP_TYPE));
        assertEquals("Disabled", drawerValue(activity, NavigationDrawerFragment.ID_MAP_LAYER));
        assertEquals("Degrees", drawerValue(activity, NavigationDrawerFragment.ID_COORD_FORMAT));
        assertEquals("Metres", drawerValue(activity, NavigationDrawerFragment.ID_LENGTH_FORMAT));
        assertEquals("Rate app", drawerValue(activity, NavigationDrawerFragment.ID_RATE_APP));

        activity.onBackPressed();
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // Back starts a closing animation; 60 steps of 16 ms move the main looper's clock 960 ms
        // in all, and computeScroll moves the drawer each step until it is shut.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout.computeScroll();
        }
        assertFalse(activity.drawerFragment.isDrawerOpen());

        // Opening it without animation counts as the user having opened it, so a new activity then
        // starts with the drawer closed.
        drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(activity.drawerFragment.isDrawerOpen());
        ActivityMain again = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Device.idle();
        assertFalse(again.drawerFragment.isDrawerOpen());
    }

    @Test
    public void withoutPlayServicesAnErrorDialogShowsAndNoScreenIsBuilt() {
        // Built directly instead of through Device.startMain, the activity shows a dialog and has
        // no drawer_layout.
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, activity.findViewById(R.id.drawer_layout));
    }

    @Test
    public void alignModeDialogSwitchesToDirection() {
        ActivityMain activity = Device.startMain().get();
        tapDrawerItem(activity, NavigationDrawerFragment.ID_ALIGN_METHOD);
        // Row 1 is the direction mode, stored as ordinal 1 (ALIGN_MODE_DIRECT); with no direction
        // stored the drawer shows 0.00°.
        chooseInDialog(1);
        assertEquals(1, Settings.readAlignMode(activity));
        assertEquals("0.00°", drawerValue(activity, NavigationDrawerFragment.ID_DIRECTION));
    }

    @Test
    public void satelliteDialogListsTheCatalogAndStoresTheChoice() {
        ActivityMain activity = Device.startMain().get();
        GeoPosition[] satellites = SatelliteDatabase.getSatellites(activity);
        tapDrawerItem(activity, NavigationDrawerFragment.ID_SATELLITE);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(satellites.length, list.getAdapter().getCount());
        // Row texts are formatLongitude of the catalog entry at the same index, so the dialog
        // keeps the catalog's order.
        assertEquals(satellites[3].formatLongitude(), list.getAdapter().getItem(3).toString());

        chooseInDialog(3);
        assertEquals(satellites[3].getName(), Settings.readSatName(activity));
        assertEquals(satellites[3].getLongitude(), Settings.readSatPosition(activity), 0);
        assertEquals(satellites[3].getName(), drawerValue(activity, NavigationDrawerFragment.ID_SATELLITE));
    }

    @Test
    public void directionDialogNormalisesTheTypedHeadingOnOkAndOnDone() {
        // alignMode 1 is stored before start so the activity starts in direction mode.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("alignMode", 1).commit();
        ActivityMain activity = Device.startMain().get();

        tapDrawerItem(activity, NavigationDrawerFragment.ID_DIRECTION);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("-90");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        // -90 is normalised on OK: -90 + 360 = 270.
        assertEquals(270.0, Settings.readDirection(activity), 0);
        assertEquals("270.00°", drawerValue(activity, NavigationDrawerFragment.ID_DIRECTION));

        tapDrawerItem(activity, NavigationDrawerFragment.ID_DIRECTION);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText box = findEditText(dialog.getWindow().getDecorView());
        box.setText("725");
        // IME Done alone must store and close: 725 - 720 = 5.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Device.idle();
        assertFalse(dialog.isShowing());
        assertEquals(5.0, Settings.readDirection(activity), 0);
    }

    @Test
    public void mapTypeDialogSetsTheMapType() {
        ActivityMain activity = Device.startMain().get();
        tapDrawerItem(activity, NavigationDrawerFragment.ID_MAP_TYPE);
        // Row 3 maps to GoogleMap.MAP_TYPE_HYBRID, checked on the map Device.map returns and on
        // the drawer label.
        chooseInDialog(3);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, Device.map(activity).getMapType());
        assertEquals("Hybrid", drawerValue(activity, NavigationDrawerFragment.ID_MAP_TYPE));
    }

    @Test
    public void formatDialogsChangeThePanel() {
        // With the stored GPS switch off, the long click at 55.25, 82.5 sets the panel's position.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("gps_enabled", false).commit();
        ActivityMain activity = Device.startMain().get();
        Device.mapFragment(activity).onMapLongClick(new com.google.android.gms.maps.model.LatLng(55.25, 82.5));
        TextView latitude = activity.findViewById(R.id.latitude);
        // The default format is decimal degrees with five decimals, "55.25000°" in the test's
        // default locale.
        assertEquals(String.format("%.5f°", 55.25), latitude.getText().toString());

        tapDrawerItem(activity, NavigationDrawerFragment.ID_COORD_FORMAT);
        chooseInDialog(1);
        // Row 1 is degrees, minutes and seconds: 0.25° is 15', so "55°15'0\"".
        assertEquals("55°15'0\"", latitude.getText().toString());

        tapDrawerItem(activity, NavigationDrawerFragment.ID_LENGTH_FORMAT);
        chooseInDialog(1);
        assertEquals("Feet", drawerValue(activity, NavigationDrawerFragment.ID_LENGTH_FORMAT));
    }

    @Test
    public void rateAppFallsBackToTheWebAndWebsiteOpens() {
        ActivityMain activity = Device.startMain().get();
        tapDrawerItem(activity, NavigationDrawerFragment.ID_RATE_APP);
        // The first tap starts the store URI although nothing can open it: Robolectric records
        // started activities without resolving them unless checkActivities is on.
        assertEquals(Uri.parse("market://details?id=com.galmevia.android.sputnik"),
                shadowOf(activity).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.galmevia.android.sputnik"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // checkActivities(true) makes starting an unresolvable intent throw
        // ActivityNotFoundException; only the web page has a resolver here, so the app falls back
        // to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapDrawerItem(activity, NavigationDrawerFragment.ID_RATE_APP);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // Turned off again so the website intent is recorded without a resolver; only its host is
        // checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        tapDrawerItem(activity, NavigationDrawerFragment.ID_WEBSITE);
        assertEquals("app-site.example", shadowOf(activity).getNextStartedActivity().getData().getHost());
    }
}
