package com.galmevia.android.sputnik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.galmevia.android.sputnik.geodesy.GeodesyMath;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import settings.MapSettings;

/** FragmentMap as ActivityMain hosts it. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMapTest {
    private ActivityController<ActivityMain> controller;
    private ActivityMain activity;
    private FragmentMap fragment;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void locationFixesDrawMyMarkerAndTheFirstCentresTheCamera() {
        start();
        Device.fix(LocationManager.GPS_PROVIDER, 55.0, 37.0);
        assertEquals(new LatLng(55.0, 37.0), myMarker().getPosition());
        assertEquals(new LatLng(55.0, 37.0), map().getCameraPosition().target);
        assertEquals(12.0, map().getCircles().get(0).getRadius(), 1e-9);

        Device.fix(LocationManager.GPS_PROVIDER, 55.5, 37.5);
        assertEquals(new LatLng(55.5, 37.5), myMarker().getPosition());
        assertEquals(new LatLng(55.0, 37.0), map().getCameraPosition().target);
        assertEquals(1, map().getMarkers().size());
    }

    @Test
    public void fixPutsTheDishAtMyPositionWithGpsOnAndAtThePressedPointWithGpsOff() {
        start();
        longPressMap();
        assertArrayEquals(new long[] {0, 100, 100, 100}, shadowOf(Device.vibrator()).getPattern());
        assertTrue(map().getCircles().isEmpty());

        Device.fix(LocationManager.GPS_PROVIDER, 55.0, 37.0);
        longPressMap();
        assertEquals(new LatLng(55.0, 37.0), map().getCircles().get(1).getCenter());
        assertEquals(0, map().getPolylines().get(0).getColor() >>> 24);
        assertEquals(400, shadowOf(Device.vibrator()).getMilliseconds());
        Map<String, String> hit = lastHit();
        assertEquals("user_fixed_dish_events", hit.get("action"));
        assertEquals("mode=online, sat=Express AM22 53.0°E", hit.get("label"));

        activity.settings.setGpsEnabled(false);
        fragment.fix(new LatLng(50.0, 30.0));
        assertEquals(new LatLng(50.0, 30.0), map().getCircles().get(1).getCenter());
        assertTrue(lastHit().get("label").startsWith("mode=offline"));
    }

    @Test
    public void theMapTurnsTowardTheTargetWhenRotationIsOnAndToNorthOtherwise() {
        start();
        activity.settings.setBearing(true);
        Device.fix(LocationManager.GPS_PROVIDER, 55.0, 37.0);
        double toSatellite = new GeoPosition(55.0, 37.0).bearingTo(new GeoPosition(53.0, "Express AM22"));
        assertEquals(toSatellite, map().getCameraPosition().bearing, 0.01);
        assertEquals(new LatLng(0.0, 53.0), myLine().get(1));

        activity.settings.setAlignMode(1);
        activity.settings.setDirection(200.0);
        update("direction");
        assertEquals(200f, map().getCameraPosition().bearing, 0.01);
        double[] along = GeodesyMath.direct(55.0, 37.0, 200.0, 1e6);
        assertEquals(new LatLng(along[0], along[1]), myLine().get(1));

        activity.settings.setBearing(false);
        update("direction");
        assertEquals(0f, map().getCameraPosition().bearing, 0.0);
    }

    @Test
    public void myLocationButtonCentresAndItsLongPressTurnsGpsOn() {
        activity(false);
        assertTrue(fragment.requireView().findViewById(R.id.btn_my_location).performLongClick());
        assertTrue(activity.settings.isGpsEnabled());
        assertTrue(settings.Settings.INSTANCE.getGpsMode().isEnabled());

        Device.fix(LocationManager.GPS_PROVIDER, 55.0, 37.0);
        map().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, 0)));
        fragment.requireView().findViewById(R.id.btn_my_location).performClick();
        idle();
        assertEquals(new LatLng(55.0, 37.0), map().getCameraPosition().target);
    }

    @Test
    public void findButtonStartsThePlaceSearchAndItsResultMovesTheCamera() {
        start();
        fragment.requireView().findViewById(R.id.btn_find_location).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, search.intent.getAction());
        LatLngBounds visible = map().getProjection().getVisibleRegion().latLngBounds;
        assertArrayEquals(new double[] {visible.southwest.latitude, visible.southwest.longitude,
                visible.northeast.latitude, visible.northeast.longitude},
                search.intent.getDoubleArrayExtra("bounds"), 0.0);

        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("geo:48.85,2.35")));
        idle();
        assertEquals(new LatLng(48.85, 2.35), map().getCameraPosition().target);
    }

    @Test
    public void orientationAndMagneticAccuracyReadingsReachMyMarker() {
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(rotation);
        shadowOf(sensors).addSensor(magnetic);
        start();
        Device.fix(LocationManager.GPS_PROVIDER, 55.0, 37.0);

        // A turn of 90° about the vertical axis, clockwise seen from above: the device points east.
        float half = (float) Math.sin(Math.toRadians(-45));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[] {0f, 0f, half, (float) Math.cos(Math.toRadians(45))}).build(), rotation);
        idle();
        assertEquals(90f, myMarker().getRotation(), 0.01);

        for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
            listener.onAccuracyChanged(magnetic, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        }
        idle();
        assertEquals(0.5f, myMarker().getAlpha(), 0f);
    }

    @Test
    public void updateMovesTheTargetToANewSatPosition() {
        start();
        Device.fix(LocationManager.GPS_PROVIDER, 55.0, 37.0);
        activity.settings.setSatPosition(13.0);
        update("sat_position");
        assertEquals(new LatLng(0.0, 13.0), myLine().get(1));
    }

    @Test
    public void turningGpsOffRemovesMyMarkerAndNoFixReachesTheMapUntilItIsOn() {
        start();
        Device.fix(LocationManager.GPS_PROVIDER, 55.0, 37.0);
        activity.settings.setGpsEnabled(false);
        update("gps_status");
        assertTrue(map().getMarkers().isEmpty());
        Device.fix(LocationManager.GPS_PROVIDER, 55.5, 37.5);
        assertTrue(map().getMarkers().isEmpty());

        activity.settings.setGpsEnabled(true);
        update("gps_status");
        Device.fix(LocationManager.GPS_PROVIDER, 56.0, 38.0);
        assertEquals(new LatLng(56.0, 38.0), myMarker().getPosition());
        assertEquals(new LatLng(56.0, 38.0), map().getCameraPosition().target);
    }

    @Test
    public void thePanelShowsMyPositionTheDishAndItsAngles() {
        start();
        Device.fix(LocationManager.GPS_PROVIDER, 55.0, 83.0);
        assertEquals(String.format("%.5f°", 55.0), text(R.id.latitude));
        assertEquals(String.format("%.1f m", 12.0), text(R.id.accuracy));
        assertEquals("GPS on", text(R.id.GPS));

        longPressMap();
        assertEquals(String.format("%.1f m", 0.0), text(R.id.distance));
        Device.fix(LocationManager.GPS_PROVIDER, 55.01, 83.1);
        assertEquals(String.format("%.5f°", 55.0), text(R.id.latitude));
        assertEquals(String.format("%.5f°", 83.0), text(R.id.longitude));
        GeoPosition dish = new GeoPosition(55.0, 83.0);
        dish.setReference(new GeoPosition(53.0, "Express AM22"));
        assertEquals(String.format("%.2f°", dish.getAzimuth()), text(R.id.azimuth));
        assertEquals(String.format("%.2f°", dish.getElevation()), text(R.id.elevation));
        assertEquals(String.format("%.2f°", dish.getPolarization()), text(R.id.polarization));
        float[] metres = new float[1];
        Location.distanceBetween(55.0, 83.0, 55.01, 83.1, metres);
        assertEquals(String.format("%.1f m", metres[0]), text(R.id.distance));
    }

    @Test
    public void positionStateSurvivesPauseAndRecreationAndTheLastPositionIsSaved() {
        start();
        Device.fix(LocationManager.GPS_PROVIDER, 55.0, 37.0);
        longPressMap();
        Device.fix(LocationManager.GPS_PROVIDER, 56.0, 38.0);
        controller.pause();
        assertEquals(new LatLng(56.0, 38.0), MapSettings.INSTANCE.getLastPosition());
        controller.resume();
        idle();
        assertEquals(new LatLng(56.0, 38.0), myMarker().getPosition());

        // ActivityMain puts its own map back when it is recreated, so the screen is recreated alone.
        Fragment.SavedState state = activity.getSupportFragmentManager().saveFragmentInstanceState(fragment);
        fragment = FragmentMap.newInstance();
        fragment.setInitialSavedState(state);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        idle();
        assertEquals(new LatLng(56.0, 38.0), myMarker().getPosition());
        assertEquals(new LatLng(0.0, 53.0), myLine().get(1));
        assertEquals(0, map().getPolylines().get(0).getColor() >>> 24);
        assertEquals(new LatLng(55.0, 37.0), map().getCircles().get(1).getCenter());
    }

    private void start() {
        activity(true);
    }

    private void activity(boolean gps) {
        Device.setUp();
        android.preference.PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putBoolean("gps_enabled", gps).commit();
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        activity = controller.get();
        fragment = FragmentMap.newInstance();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        idle();
    }

    private void longPressMap() {
        mapFragment().requireView().performLongClick();
        idle();
    }

    private void update(String key) {
        ContentValues values = new ContentValues();
        values.putNull(key);
        fragment.update(values);
        idle();
    }

    private String text(int id) {
        return ((android.widget.TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    private SupportMapFragment mapFragment() {
        return (SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.fragment_map);
    }

    private GoogleMap map() {
        return mapFragment().getMap();
    }

    private Marker myMarker() {
        return map().getMarkers().get(0);
    }

    private List<LatLng> myLine() {
        Polyline line = map().getPolylines().get(0);
        return line.getPoints();
    }

    private Map<String, String> lastHit() {
        List<Map<String, String>> hits = AnalizedApp.tracker.getHits();
        return hits.get(hits.size() - 1);
    }

    private static Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
