/*
 * Starts ActivityMain through the Device helpers and drives the map fragment with GPS toggling,
 * injected fixes, long presses, drawer taps and recreation. It then checks the registered location
 * listeners, the map's markers, circles and camera, the vibrator, and the panel's text.
 * Device.idle drains posted main-looper work after each step that posts, so assertions run after
 * the fragment has reacted. Tests that need a dish fixed at a pressed point switch GPS off in
 * preferences before the activity starts.
 */
package com.galmevia.android.sputnik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmevia.android.sputnik.geodesy.GeodesyMath;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

/** The map screen's jobs: GPS, my position, fixing the dish, the panel, rotation and state. */
@RunWith(RobolectricTestRunner.class)
public class SatelliteMapFragmentTest {

    /**
     * commit stores the value synchronously, so it is already there when the activity reads it on
     * startup.
     */
    private static void gpsOff() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("gps_enabled", false).commit();
    }

    /**
     * Shadow of the app's LocationManager, used to count registered listeners and to switch
     * providers on and off.
     */
    private static ShadowLocationManager locations() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * The map is a child fragment of the app's map fragment, found through its child fragment
     * manager by R.id.fragment_map; its root view is what receives the long click.
     */
    private static View mapView(ActivityMain activity) {
        Fragment map = Device.mapFragment(activity).getChildFragmentManager().findFragmentById(R.id.fragment_map);
        return map.getView();
    }

    private static String text(ActivityMain activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void gpsToggleStartsAndStopsUpdatesAndNetworkCoversUntilTheFirstGpsFix() {
        ActivityMain activity = Device.startMain().get();
        // GPS starts enabled by default, so exactly one GPS listener is registered.
        assertEquals(1, locations().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        // Switching GPS off from the drawer removes the listeners for every provider and shows
        // "GPS off".
        ActivityMainTest.tapDrawerItem(activity, NavigationDrawerFragment.ID_GPS_SWITCH);
        assertTrue(locations().getLocationUpdateListeners().isEmpty());
        assertEquals("GPS off", text(activity, R.id.GPS));

        // A long press on the my-location button turns GPS back on, and the drawer switch then
        // reads Enabled.
        activity.findViewById(R.id.btn_my_location).performLongClick();
        Device.idle();
        assertEquals(1, locations().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals("Enabled", ActivityMainTest.drawerValue(activity, NavigationDrawerFragment.ID_GPS_SWITCH));

        // Removes any network listener first, so the single one counted below can only come from
        // the reaction to GPS being disabled.
        Device.mapFragment(activity).locationManager.removeUpdates(Device.mapFragment(activity).networkListener);
        // Disabling the GPS provider makes the fragment fall back to network updates.
        locations().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Device.idle();
        assertEquals(1, locations().getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        Device.fix(LocationManager.NETWORK_PROVIDER, 54.9, 83.1);
        // A network fix alone fills the latitude with five decimals.
        assertEquals(String.format("%.5f°", 54.9), text(activity, R.id.latitude));

        // Once GPS reports its first fix, network updates are no longer needed and their listener
        // is removed.
        for (GpsStatus.Listener listener : locations().getGpsStatusListeners()) {
            listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
        }
        assertTrue(locations().getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void aFixDrawsMyMarkerAndTheFirstOneCentresTheCamera() {
        ActivityMain activity = Device.startMain().get();
        GoogleMap map = Device.map(activity);
        // The first fix places my marker and centres the camera on it.
        Device.fix(LocationManager.GPS_PROVIDER, 54.9, 83.1);
        assertEquals(new LatLng(54.9, 83.1), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(54.9, 83.1), map.getCameraPosition().target);

        Device.fix(LocationManager.GPS_PROVIDER, 54.95, 83.2);
        assertEquals(new LatLng(54.95, 83.2), map.getMarkers().get(0).getPosition());
        // Later fixes only move the marker; the camera stays on the first fix.
        assertEquals(new LatLng(54.9, 83.1), map.getCameraPosition().target);

        // The my-location button recentres on the latest fix.
        activity.findViewById(R.id.btn_my_location).performClick();
        Device.idle();
        assertEquals(new LatLng(54.95, 83.2), map.getCameraPosition().target);
    }

    @Test
    public void longPressFixesTheDishAtThePressedPointWithGpsOff() {
        gpsOff();
        ActivityMain activity = Device.startMain().get();
        GoogleMap map = Device.map(activity);
        LatLng centre = map.getCameraPosition().target;
        // With GPS off, the long press fixes the dish at the pressed point. Circle 0 is read back
        // as that point, and the press is confirmed by a 400 ms vibration.
        mapView(activity).performLongClick();
        Device.idle();
        centre = map.getCircles().get(0).getCenter();
        assertEquals(55.0304, centre.latitude, 1e-3);
        assertEquals(82.9247, centre.longitude, 1e-3);
        assertEquals(400, shadowOf(Device.vibrator()).getMilliseconds());
        assertEquals(String.format("%.5f°", centre.latitude), text(activity, R.id.latitude));

        // After the camera is moved away, my-location with GPS off returns to the dish, because
        // there is no fix.
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(10, 10)));
        activity.findViewById(R.id.btn_my_location).performClick();
        Device.idle();
        assertEquals(centre, map.getCameraPosition().target);

        // The debug item vibrates with Android's off/on pattern: no delay, 100 ms on, 100 ms off,
        // 100 ms on.
        ActivityMainTest.tapDrawerItem(activity, NavigationDrawerFragment.ID_DEBUG);
        assertArrayEquals(new long[] {0, 100, 100, 100}, shadowOf(Device.vibrator()).getPattern());
    }

    @Test
    public void withGpsOnTheDishGoesToMyPositionAndThePanelShowsTheBearingToMe() {
        ActivityMain activity = Device.startMain().get();
        ActivityMainTest.tapDrawerItem(activity, NavigationDrawerFragment.ID_DEBUG);
        assertArrayEquals(new long[] {0, 100, 100, 100}, shadowOf(Device.vibrator()).getPattern());

        // With GPS on, the long press fixes the dish at my current fix rather than at the pressed
        // point; here the dish circle is at index 1.
        Device.fix(LocationManager.GPS_PROVIDER, 55.0, 83.0);
        mapView(activity).performLongClick();
        Device.idle();
        assertEquals(400, shadowOf(Device.vibrator()).getMilliseconds());
        GoogleMap map = Device.map(activity);
        assertEquals(new LatLng(55.0, 83.0), map.getCircles().get(1).getCenter());

        // Moving 0.01° north changes only my position. Latitude and longitude still show the
        // dish's 55 and 83, and distance is measured from the dish to me.
        Device.fix(LocationManager.GPS_PROVIDER, 55.01, 83.0);
        assertEquals(String.format("%.5f°", 55.0), text(activity, R.id.latitude));
        assertEquals(String.format("%.5f°", 83.0), text(activity, R.id.longitude));
        assertEquals(String.format("%.1f m", 12.0), text(activity, R.id.accuracy));
        float[] distance = new float[1];
        Location.distanceBetween(55.0, 83.0, 55.01, 83.0, distance);
        assertEquals(String.format("%.1f m", distance[0]), text(activity, R.id.distance));
        // The current field reads 0.00°.
        assertEquals(String.format("%.2f°", 0.0), text(activity, R.id.current));
        // Element 1 of inverse is the azimuth. It comes back negative toward the satellite at 53°
        // to the west, so adding 360 gives the 0–360 value the panel shows.
        double azimuth = GeodesyMath.inverse(55.0, 83.0, 0, 53.0)[1] + 360;
        assertEquals(String.format("%.2f°", azimuth), text(activity, R.id.azimuth));
        assertFalse(text(activity, R.id.elevation).isEmpty());
        assertFalse(text(activity, R.id.polarization).isEmpty());
    }

    @Test
    public void rotationTurnsTheMapToTheDishAzimuthAndBackNorth() {
        gpsOff();
        ActivityMain activity = Device.startMain().get();
        // Calls onMapLongClick directly, so the dish lands exactly at (55, 83) whatever the camera
        // shows.
        Device.mapFragment(activity).onMapLongClick(new LatLng(55.0, 83.0));
        Device.idle();
        GoogleMap map = Device.map(activity);
        assertEquals(0f, map.getCameraPosition().bearing, 0);

        // The first tap on the map-layer item turns the camera bearing to the dish azimuth, and
        // the second tap turns it back to north.
        ActivityMainTest.tapDrawerItem(activity, NavigationDrawerFragment.ID_MAP_LAYER);
        double azimuth = GeodesyMath.inverse(55.0, 83.0, 0, 53.0)[1] + 360;
        assertEquals(azimuth, map.getCameraPosition().bearing, 0.01);

        ActivityMainTest.tapDrawerItem(activity, NavigationDrawerFragment.ID_MAP_LAYER);
        assertEquals(0f, map.getCameraPosition().bearing, 0);
    }

    @Test
    public void theArrowSlidesThePanelTableOutAndBack() {
        ActivityMain activity = Device.startMain().get();
        TableLayout table = activity.findViewById(R.id.panel_table);
        // The table has been laid out, so its height is known and positive.
        int height = table.getHeight();
        assertTrue(height > 0);
        activity.findViewById(R.id.arrow).performClick();
        // idleFor lets the slide animation run to its end before the margin is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // When slid out, the table's top margin is minus its own height, which moves it fully
        // above its slot.
        assertEquals(-height, ((android.widget.LinearLayout.LayoutParams) table.getLayoutParams()).topMargin);

        activity.findViewById(R.id.arrow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((android.widget.LinearLayout.LayoutParams) table.getLayoutParams()).topMargin);
    }

    @Test
    public void markersAndMagneticTextSurviveRecreationAndTheCameraIsKept() {
        gpsOff();
        ActivityController<ActivityMain> controller = Device.startMain();
        Device.mapFragment(controller.get()).onMapLongClick(new LatLng(55.0, 83.0));
        // Sets both the panel text and the fragment's magnetic field. After recreation, the text
        // is filled again from the field.
        Device.mapFragment(controller.get()).panel.setMagnetic("7.3°");
        Device.mapFragment(controller.get()).magnetic = "7.3°";
        // The camera is moved away from the dish with a non-default zoom, to show that recreation
        // keeps it instead of recentring.
        Device.map(controller.get()).moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(40, 50), 12.4f));

        controller.recreate();
        Device.idle();
        ActivityMain activity = controller.get();
        assertEquals(new LatLng(55.0, 83.0), Device.map(activity).getCircles().get(0).getCenter());
        assertEquals("7.3°", text(activity, R.id.magnetic));
        assertEquals(new LatLng(40, 50), Device.map(activity).getCameraPosition().target);
        assertEquals(12.4f, Device.map(activity).getCameraPosition().zoom, 0f);
        // The polylines are drawn again after recreation.
        assertNotEquals(0, Device.map(activity).getPolylines().size());
    }
}
