/*
 * Drives a dish-alignment map that tracks three markers: the user's location, a dish and a target.
 * It keeps the panel's readouts current and turns the camera bearing toward the aiming azimuth, or
 * back to north. Location fixes arrive in updateMyPosition and long presses place the dish; both
 * paths recompute the target, refresh the panel and end in updateBearing. Every camera animation
 * disables gestures, and its callback turns them back on, while cameraAnimating stops bearing
 * animations from overlapping. setSettings must run before onActivityCreated, which reads the map
 * type from the settings.
 */
package com.galmevia.android.sputnik;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.galmevia.android.sputnik.geodesy.GeodesyMath;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class SatelliteMapFragment extends Fragment {

    private GoogleMap map;

    private Settings settings;
    /**
     * The point that both markers measure toward. In align mode 0 it is the satellite on the
     * equator; in mode 1 it is a point projected along the configured direction.
     */
    private GeoPosition targetMarker;
    private GeoPosition myMarker;
    private GeoPosition dishMarker;
    /**
     * The last formatted declination text, or null until a reply arrives or a saved value is
     * restored.
     */
    String magnetic;
    private UiSettings uiSettings;
    Panel panel;
    private Bundle savedState;
    private Context context;
    /**
     * Set once saveState has run, so onSaveInstanceState reuses the snapshot taken in onPause
     * instead of building a new one.
     */
    private boolean stateSaved = false;
    /**
     * Raised when the first fix creates myMarker; refreshView consumes it so the camera centers
     * only once.
     */
    private boolean pendingCenter = false;
    /**
     * True while a bearing animation runs. alignBearing returns early while it is set, and
     * BearingAnimationCallback clears it.
     */
    boolean cameraAnimating = false;

    /**
     * These listeners are held as fields so that the same instances passed to
     * requestLocationUpdates can later be removed.
     */
    private final LocationListener gpsListener = new GpsLocationListener(this);
    final LocationListener networkListener = new NetworkLocationListener(this);
    private final GpsStatus.Listener gpsStatusListener = new GpsStatusListener(this);
    LocationManager locationManager;

    public static SatelliteMapFragment newInstance() {
        return new SatelliteMapFragment();
    }

    /**
     * Looks for the map fragment in the parent fragment manager first, then in the child manager.
     * It then applies the map type and the camera saved in Settings and wires the long-press and
     * my-location button listeners. It needs the view to exist, which is why onActivityCreated
     * calls it.
     */
    private void initMap(final int mapType) {

        // Try to obtain the map from the SupportMapFragment.
        SupportMapFragment fragment = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.fragment_map);
        fragment = fragment==null?(SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map):fragment;
        map = fragment.getMap();
        uiSettings = map.getUiSettings();

        map.setMapType(mapType);

        map.moveCamera(CameraUpdateFactory.newCameraPosition(Settings.readCamera(context)));
        map.setOnMapLongClickListener(new MapLongClickHandler(this));

        assert getView() != null;
        getView()
                .findViewById(R.id.btn_my_location)
                .setOnClickListener(new MyLocationClickListener(this));
        getView()
                .findViewById(R.id.btn_my_location)
                .setOnLongClickListener(new MyLocationLongClickListener(this));
    }

    /**
     * On the first fix, creates the user marker, links it to the target and hides its direction
     * when a dish exists so only the dish shows one. It also requests a single centering. Later
     * fixes just move the marker.
     */
    void updateMyPosition(final Location location) {
        try {
            if (myMarker == null) {
                myMarker = new GeoPosition(location, map, getResources().getDisplayMetrics().density);
                myMarker.setReference(targetMarker);
                if (dishMarker != null)
                    myMarker.hideDirection();
                panel.setMyPosition(myMarker);
                pendingCenter = true;
            } else
                myMarker.setFromLocation(location);
            // In mode 1 the target is projected from a marker position, so a new fix can move it.
            if (settings.getAlignMode() == 1)
                updateDirectionTarget();
            // getResources throws IllegalStateException while the fragment is detached; a fix that
            // arrives then is dropped by the catch below.
            refreshView();
        } catch (final IllegalStateException e) {
            // ignore
        }
    }

    private void setLocationUpdates(final boolean active) {
        // Updates are requested at most every 100 ms and after at least 1 m of movement.
        final int msec = 100;
        final float meter = 1f;
        if (active) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    msec, meter, gpsListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    msec, meter, networkListener);
            locationManager.addGpsStatusListener(gpsStatusListener);
        } else {
            locationManager.removeUpdates(gpsListener);
            locationManager.removeUpdates(networkListener);
            locationManager.removeGpsStatusListener(gpsStatusListener);
            // Removing the user marker on shutdown means the next fix recreates it and centers the
            // camera again.
            if (myMarker != null) {
                myMarker.clear();
                myMarker = null;
            }
        }
    }

    /**
     * A null position gets a double buzz as a refusal: no delay, 100 ms on, 100 ms off, 100 ms on,
     * with -1 meaning no repeat.
     */
    private void setDishTarget(final LatLng latLng) {
        if (latLng == null) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE))
                    .vibrate(new long[] {0, 100, 100, 100}, -1);
        } else {
            boolean create = false;
            if (dishMarker == null) {
                create = true;
                dishMarker = new GeoPosition(latLng.latitude, latLng.longitude,2, map, getResources().getDisplayMetrics().density);
                panel.setDishPosition(dishMarker);
            } else {
                dishMarker.setPosition(latLng.latitude, latLng.longitude, 2);
            }
            // The target is recomputed from the new dish spot before the bearing and the panel
            // read it.
            updateSourcePosition();
            if (create)
                //noinspection ConstantConditions
                updateBearing();
            panel.updateInfo();
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(400);
            requestDeclination();
        }
    }

    private void saveState() {
        // A fresh Bundle holds only the markers that exist, each under a fixed key that
        // onActivityCreated reads back.
        savedState = new Bundle();
        if (targetMarker != null)
            targetMarker.saveToBundle(savedState, "fragment_map_target");
        if (myMarker != null)
            myMarker.saveToBundle(savedState, "fragment_map_my");
        if (dishMarker != null)
            dishMarker.saveToBundle(savedState, "fragment_map_dish");
        stateSaved = true;
    }

    /**
     * Called from onDestroy; a NullPointerException, for example when the map was never obtained,
     * just skips the save.
     */
    private void saveCamera() {
        try {
            Settings.saveCamera(context, map.getCameraPosition());
        } catch (final NullPointerException e) {
            // ignore
        }
    }

    final void centerCamera() {
        // The user marker takes priority over the dish; with neither marker the call does nothing.
        final GeoPosition focusMarker = myMarker == null? dishMarker: myMarker;
        if (focusMarker != null) {
            disableGestures();
            map.animateCamera(CameraUpdateFactory
                    .newLatLng(focusMarker.getLatLng()), new CameraCenterCallback(this));
        }
    }

    private void initLocationManager() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // Align mode 0 aims at the selected satellite, mode 1 along the configured direction.
    private void updateSourcePosition() {
        // Any align mode other than 0 or 1 leaves the target unchanged.
        if (settings.getAlignMode() == 0)
            updateTargetPosition();
        else
        if (settings.getAlignMode() == 1)
            updateDirectionTarget();
    }

    /**
     * The satellite sits on the equator, and the configured satellite position is its longitude. A
     * position of 19.2 gives latitude 0, longitude 19.2. The existing instance is updated in
     * place, and both markers are then pointed at it again.
     */
    private void updateTargetPosition() {
        if (targetMarker == null)
            targetMarker = new GeoPosition(settings.getSatPosition(), settings.getSatName());
        else {
            targetMarker.setLatitude(0d);
            targetMarker.setLongitude(settings.getSatPosition());
            targetMarker.setName(settings.getSatName());
        }
        if (dishMarker != null)
            dishMarker.setReference(targetMarker);
        if (myMarker != null)
            myMarker.setReference(targetMarker);
    }

    private void updateDirectionTarget() {
        // Projects from the dish, or from the user when there is no dish. With neither marker the
        // target stays as it is.
        final GeoPosition mkr = dishMarker ==null?myMarker: dishMarker;
        if (mkr != null) {
            // GeodesyMath.direct returns latitude then longitude for a point at distance 1e6 along
            // the configured direction.
            final double[] ll = GeodesyMath.direct(mkr.getLatitude(), mkr.getLongitude(),
                    settings.getDirection(), 1e6d);
            if (targetMarker == null)
                targetMarker = new GeoPosition(ll[0], ll[1]);
            else {
                targetMarker.setLatitude(ll[0]);
                targetMarker.setLongitude(ll[1]);
                // A direction target has no satellite, so its name is cleared.
                targetMarker.setName(null);
            }
            if (dishMarker != null)
                dishMarker.setReference(targetMarker);
            if (myMarker != null)
                myMarker.setReference(targetMarker);
        }
    }

    /**
     * Mode 1 uses the configured direction as given. Otherwise it tries the dish's azimuth, falls
     * back to the user's when that throws (for example when there is no dish), and finally uses 0,
     * which points the camera north.
     */
    private float computeAzimuth() {
        float az;
        if (settings.getAlignMode() == 1) {
            az = (float) settings.getDirection();
        } else {
            try {
                //noinspection ConstantConditions
                az = (float) dishMarker.getAzimuth();
            } catch (final Exception e) {
                try {
                    az = (float) myMarker.getAzimuth();
                } catch (final Exception ex) {
                    az = 0f;
                }
            }
        }
        return az;
    }

    private void refreshView() {
        panel.updateInfo();
        if (pendingCenter) {
            // The flag is cleared before centerCamera so the camera centers once per first fix,
            // not on every refresh.
            pendingCenter = false;
            centerCamera();
        }
        updateBearing();
    }

    private void disableGestures() {
        uiSettings.setAllGesturesEnabled(false);
    }

    /**
     * All gestures are enabled first, then rotation and the compass are switched off, so only
     * alignBearing changes the bearing.
     */
    final void enableGestures() {
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
    }

    private void setDishAtMyLocation() {
        // With no location fix there is nothing to copy, so the same refusal buzz plays.
        if (myMarker == null) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE))
                    .vibrate(new long[]{0, 100, 100, 100}, -1);
        } else {
            if (dishMarker == null) {
                dishMarker = new GeoPosition(myMarker, map, getResources().getDisplayMetrics().density);
                myMarker.hideDirection();
                panel.setDishPosition(dishMarker);
            } else
                dishMarker.setFrom(myMarker);
            // Only mode 1 recomputes the target here, because a mode 0 target depends on the
            // settings and not on where the dish is.
            if (settings.getAlignMode() == 1)
                updateSourcePosition();
            panel.updateInfo();
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(400);
            requestDeclination();
        }
    }

    private void requestDeclination() {
        // An ellipsis shows while the request is pending. The method reads dishMarker, so a dish
        // must exist before it is called.
        panel.setMagnetic("\u2026");
        final com.android.volley.RequestQueue rq = com.android.volley.toolbox.Volley.newRequestQueue(context);
        // Locale.US keeps a dot as the decimal separator on every device; with five decimals, a
        // latitude of 48.1234567 is sent as 48.12346.
        final String url = Settings.readDeclinationUrl(context) + "?"
                + "lat=" + String.format(Locale.US, "%.5f", dishMarker.getLatitude())
                + "&lon=" + String.format(Locale.US, "%.5f", dishMarker.getLongitude())
                + "&az=" + dishMarker.getAzimuth()
                + "&version=1";
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new DeclinationListener(this), new DeclinationErrorListener(this));
        rq.add(stringRequest);
    }

    /**
     * The wanted bearing is the given azimuth when bearing mode is on, and 0 otherwise. The method
     * returns when an animation is already running or the camera already has that exact float
     * value.
     */
    void alignBearing(final float bearing) {
        if (cameraAnimating)
            return;
        if (!(settings.isBearing()? map.getCameraPosition().bearing != bearing:
                map.getCameraPosition().bearing != 0f))
            return;
        // Zoom gestures being off means another camera animation still holds them, so the update
        // is retried in 100 ms with a freshly computed azimuth.
        if (!uiSettings.isZoomGesturesEnabled())
            new Handler().postDelayed(new BearingRestoreTask(this), 100);
        else {
            cameraAnimating = true;
            disableGestures();
            final CameraPosition.Builder cpb = new CameraPosition.Builder(map.getCameraPosition());
            cpb.bearing(!settings.isBearing()? 0f: bearing);
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cpb.build()), new BearingAnimationCallback(this));
        }
    }

    void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * With GPS enabled, the pressed point is ignored and the dish is placed at the user's
     * position.
     */
    public void onMapLongClick(LatLng latLng) {
        if (settings.isGpsEnabled())
            setDishAtMyLocation();
        else
            setDishTarget(latLng);
    }

    /**
     * Runs on every resume. It re-registers the location listeners removed in onPause and
     * recomputes the target for the current mode before the bearing uses it. The map type is
     * changed only when it differs.
     */
    void applySettings() {
        setLocationUpdates(settings.isGpsEnabled());
        updateSourcePosition();
        updateBearing();
        if (map.getMapType() != settings.getMapType())
            map.setMapType(settings.getMapType());
        panel.applySettings(settings);
    }

    void updateBearing() {
        alignBearing(computeAzimuth());
    }

    public void refreshDeclination() {
        // magnetic is set only by a reply or a restored value, so without one nothing is
        // requested.
        if (magnetic != null)
            requestDeclination();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context and panel must be set before initMap and the marker code, which both use them.
        context = getActivity();
        assert getView() != null;
        panel = (Panel) getView().findViewById(R.id.panel);
        initMap(settings.getMapType());
        if (savedInstanceState != null) {
            targetMarker = GeoPosition.fromBundle(savedInstanceState, "fragment_map_target");
            myMarker = GeoPosition.fromBundle(savedInstanceState, "fragment_map_my");
            dishMarker = GeoPosition.fromBundle(savedInstanceState, "fragment_map_dish");
            // Restored markers are linked back to the restored target and redrawn. When a dish
            // exists, the user marker's direction is hidden, just as it is during live placement.
            if (myMarker != null) {
                myMarker.setReference(targetMarker);
                myMarker.drawWithMarker(map, getResources().getDisplayMetrics().density);
                if (dishMarker != null)
                    myMarker.hideDirection();
            }
            if (dishMarker != null) {
                dishMarker.setReference(targetMarker);
                dishMarker.drawOnMap(map, getResources().getDisplayMetrics().density);
            }
            magnetic = savedInstanceState.getString("magnetic");
            panel.setMyPosition(myMarker);
            panel.setDishPosition(dishMarker);
            panel.setMagnetic(magnetic);
        }
        // The target is computed for every start. Location updates themselves begin later, in
        // onResume through applySettings.
        updateSourcePosition();
        initLocationManager();
        refreshView();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The camera is persisted here so the next initMap can restore it through
        // Settings.readCamera.
        saveCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The snapshot is taken before setLocationUpdates(false) clears myMarker, so the user
        // position is kept in saved state.
        saveState();
        setLocationUpdates(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        applySettings();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Once onPause has run, the existing snapshot is used, because by then myMarker is already
        // null. The magnetic text is stored on its own and may be null.
        if (!stateSaved)
            saveState();
        if (savedState != null)
            outState.putAll(savedState);
        outState.putString("magnetic", magnetic);
    }

}
