/*
 * Shows a Google map with the user's position, an optional fixed "dish" position and a target,
 * either a satellite or a compass direction, and keeps them linked. Location fixes from
 * LocationRepository go through updateLocation into MapPosition objects. setTargetPosition
 * rebuilds the target and hands it to the dish and user positions as their reference, and
 * animateBearing turns the camera toward the bearing that getDirection computes. The map, the
 * three positions and the panel are shared by sensor observers, map callbacks and lifecycle
 * methods, and any of them may still be null before onMapReady and the first fix. A long press
 * calls fix, which pins either the GPS position or the touched point as the dish. onPause saves
 * the positions to preferences and a Bundle, and onActivityCreated restores them.
 */
package com.galmevia.android.sputnik;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import sensors.DeviceOrientationLiveData;
import sensors.MagneticAccuracyLiveData;

import geo.LocationFix;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Supplier;

import common.Satellite;

import targets.SatelliteTarget;

import settings.AlignMode;
import settings.Settings;

public class FragmentMap extends Fragment implements OnMapReadyCallback {

    /**
     * Key prefixes for MapPosition.saveToBundle and restoreFrom. Saving and restoring must use the
     * same key for each position.
     */
    private static final String MY_POSITION = "fragment_map_my";
    private static final String TARGET_POSITION = "fragment_map_target";
    private static final String DISH_POSITION = "fragment_map_dish";
    private Panel mPanel;
    private MapPosition mMyPosition;
    private MapPosition mDishPosition;
    private GoogleMap mGoogleMap;
    private MapPosition mTargetPosition;
    private UiSettings mUiSettings;
    /**
     * Set by the first location fix and cleared by updateUi once the camera has been centred, so
     * centring happens only once per created position.
     */
    private boolean mFirstFix = false;
    /**
     * Built by savePosState in onPause so that onSaveInstanceState can copy it instead of reading
     * the positions again.
     */
    private Bundle mPosState;
    private boolean mPosStateSaved = false;
    private repository.LocationRepository locationRepository;

    public static FragmentMap newInstance() {

        return new FragmentMap();
    }

    /**
     * Measures the direction from the dish when one exists, otherwise from the user's position.
     * With neither position available it returns null.
     */
    private targets.DirectionTarget getTargetPositionForDirection() {

        MapPosition source = getSourcePositionForDirection();
        if (source == null) {

            return null;
        }

        return new targets.DirectionTarget(source.getLatLng(), Settings.INSTANCE.getDirection());
    }

    /**
     * Takes the orbital position and name of the satellite currently selected in Settings.
     */
    private SatelliteTarget getTargetPositionForSatellite() {

        Satellite sat = Settings.INSTANCE.getSatellite();
        return new SatelliteTarget(sat.getOrbitalPosition(), sat.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    private void turnGps(final settings.GpsMode mode) {

        turnGps(mode, true);
    }

    /**
     * With resetPosition false the marker survives, which onPause relies on. With neither fine nor
     * coarse location granted, nothing is changed.
     */
    private void turnGps(final settings.GpsMode mode, boolean resetPosition) {

        if (getActivity() == null) {

            return;
        }

        if (permissions.Permissions.check(requireContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && permissions.Permissions.check(requireContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        // Clears the user marker only when GPS is off and a reset was asked for: it removes the
        // marker from the map, drops the field and clears the panel. Turning GPS on changes
        // nothing here.
        if (!mode.isEnabled() && resetPosition) {
            if (mMyPosition != null) {
                mMyPosition.clear();
                mMyPosition = null;
                mPanel.setMyPosition(null);
            }
        }
    }

    /**
     * The first fix creates the user position and links it to the target, magnetic accuracy and
     * panel. Later fixes only move the existing marker, with accuracy narrowed to float.
     */
    private void updateLocation(LocationFix location) {

        try {
            if (mMyPosition == null) {
                mMyPosition = new MapPosition(location.getLatitude(), location.getLongitude(), (float) location.getAccuracy());
                // Before the map is ready, onMapReady draws it.
                if (mGoogleMap != null) {
                    mMyPosition.drawWithMarker(mGoogleMap, getResources().getDisplayMetrics().density);
                }
                // Seeds the accuracy from the LiveData's current value. An earlier value reached
                // magneticAccuracyObserver while mMyPosition was still null and was dropped there.
                Integer initialAccuracy = MagneticAccuracyLiveData.Companion.getInstance(requireContext()).getValue();
                if (initialAccuracy != null) {
                    mMyPosition.setMagneticAccuracy(initialAccuracy);
                }
                mMyPosition.setReference(mTargetPosition);
                // With a dish already on a ready map, the user position's direction line is
                // hidden. fixMyPosition and onMapReady do the same, so only one direction line is
                // shown.
                if (mDishPosition != null && mGoogleMap != null) {
                    mMyPosition.hideDirection();
                }
                mPanel.setMyPosition(mMyPosition);
                mFirstFix = true;
            } else {
                mMyPosition.setPosition(location.getLatitude(), location.getLongitude(), (float) location.getAccuracy());
            }

            // In direct mode the target is a direction line from the source position, so it must
            // follow each move.
            if (Settings.INSTANCE.getAlignMode() == AlignMode.ALIGN_MODE_DIRECT) {
                setTargetPosition();
            }
            updateUi();
        } catch (IllegalStateException e) {

            logging.Logger.error(e, "updateLocation error");
        }
    }

    /**
     * Any failure while computing or animating the bearing is swallowed, because this also runs
     * from delayed Handler posts.
     */
    public void animateBearing() {

        try {
            animateBearing(getDirection());
        } catch (Exception ignored) {
        }
    }

    /**
     * Reapplies every user setting: GPS mode, target, panel, bearing and map type. The map type is
     * updated only when the map is ready and differs from the setting.
     */
    public void update() {

        Settings pref = Settings.INSTANCE;
        turnGps(pref.getGpsMode());
        setTargetPosition();
        // The panel takes the app-package Settings built from the context, which is a different
        // class from the settings.Settings singleton used elsewhere here.
        mPanel.applySettings(new com.galmevia.android.sputnik.Settings(requireContext()));

        animateBearing();
        GoogleMap googleMap = mGoogleMap;
        if (googleMap == null) {

            return;
        }

        if (googleMap.getMapType() != pref.getMapType()) {

            googleMap.setMapType(pref.getMapType());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Observers are bound to the view lifecycle, so this must run after the view exists. The
        // restored positions are drawn later by onMapReady, which getMapAsync delivers
        // asynchronously.
        setUpLocation();

        mPanel = getView().findViewById(R.id.panel);

        setUpMap();
        if (savedInstanceState != null) {
            mTargetPosition = MapPosition.restoreFrom(savedInstanceState, TARGET_POSITION);
            mMyPosition = MapPosition.restoreFrom(savedInstanceState, MY_POSITION);
            mDishPosition = MapPosition.restoreFrom(savedInstanceState, DISH_POSITION);

            mPanel.setMyPosition(mMyPosition);
            mPanel.setDishPosition(mDishPosition);
        }

        initSensors();
    }

    /**
     * Does nothing while a rotation is running or before the map is ready. With rotation enabled,
     * a change under 2 degrees is ignored: camera at 90 and bearing 91 gives a difference of 1, so
     * no animation. With rotation disabled, the camera is only turned back to north, and only if
     * it is not already there.
     */
    public void animateBearing(float bearing) {

        if (mRotating) {

            return;
        }

        if (mGoogleMap == null) {

            return;
        }

        Settings pref = Settings.INSTANCE;
        if (pref.isRotationEnabled()) {
            if (Math.abs(bearing - mGoogleMap.getCameraPosition().bearing) < 2) {
                return;
            }
        } else {

            if (mGoogleMap.getCameraPosition().bearing == 0) {

                return;
            }
        }

        // stopUi turns off all gestures while another camera animation runs, so zoom gestures
        // being off is read as "busy", and the rotation is retried after 100 ms.
        if (!mUiSettings.isZoomGesturesEnabled()) {

            new Handler().postDelayed(this::animateBearing, 100);
            return;
        }

        // Set before the animation starts and cleared in both callbacks, so overlapping calls
        // return early instead of cancelling each other.
        mRotating = true;

        stopUi();
        final CameraPosition.Builder cameraPositionBuilder =
            new CameraPosition.Builder(mGoogleMap.getCameraPosition());

            // With rotation disabled the target bearing is 0, which resets the map to north.
            cameraPositionBuilder.bearing(!pref.isRotationEnabled() ? 0 : bearing);

        GoogleMap.CancelableCallback cb = new GoogleMap.CancelableCallback() {

            @Override
            public void onFinish() {

                startUi();

                mRotating = false;
            }

            @Override
            public void onCancel() {

                startUi();

                mRotating = false;

                // A cancelled rotation, for example one interrupted by another camera move, is
                // retried after 500 ms with a freshly computed direction.
                new Handler().postDelayed(FragmentMap.this::animateBearing, 500);
            }

        };

        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()), cb);
    }

    /**
     * Only the keys matter, not their values. Unknown keys are ignored, and the panel settings are
     * reapplied even when values is empty.
     */
    public void update(ContentValues values) {

        for (String key : values.keySet()) {

            if ("gps_status".equals(key)) {
                turnGps(Settings.INSTANCE.getGpsMode());
            } else if ("sat_position".equals(key) || "direction".equals(key)) {
                setTargetPosition();
                animateBearing();
            }
        }
        mPanel.applySettings(new com.galmevia.android.sputnik.Settings(requireContext()));
    }

    /**
     * GPS-mode fix. Without a user position, a short triple vibration signals failure. Otherwise
     * the dish is created at, or moved to, the user position, followed by one 400 ms vibration.
     */
    private void fixMyPosition() {

        locationRepository.lockCurrentLocation();
        if (mMyPosition == null) {

            if (getContext() != null) {
                common.Vibration.vibratePattern(getContext(), new long[]{0L, 100L, 100L, 100L});
            }
        } else {

            if (mDishPosition == null) {
                // The new dish takes over the direction line, so the user position's own line is
                // hidden.
                mDishPosition = mMyPosition.createDish(mGoogleMap, getResources().getDisplayMetrics().density);
                mMyPosition.hideDirection();

                mPanel.setDishPosition(mDishPosition);
            } else {
                mDishPosition.setFrom(mMyPosition);
            }

            if (Settings.INSTANCE.getAlignMode() == AlignMode.ALIGN_MODE_DIRECT) {
                setTargetPosition();
            }

            if (getContext() != null) {
                common.Vibration.vibrate(getContext(), 400);
            }
        }
    }

    /**
     * Offline fix at the long-pressed point. The dish is drawn with a fixed accuracy of 2, and the
     * camera is rotated only when the dish is new, because an existing dish keeps its bearing
     * target.
     */
    private void fixTouchedPoint(LatLng latLng) {

        if (latLng == null) {

            if (getContext() != null) {
                common.Vibration.vibratePattern(getContext(), new long[]{0L, 100L, 100L, 100L});
            }
        } else {

            // The repository stores its own copy of the point, not the LatLng the map passed in.
            locationRepository.setFixedPoint(new LatLng(latLng.latitude, latLng.longitude));

            boolean isCreatedNew = false;
            if (mDishPosition == null) {
                mDishPosition = new MapPosition(latLng.latitude, latLng.longitude, 2f);
                mDishPosition.drawOnMap(mGoogleMap, getResources().getDisplayMetrics().density);
                mPanel.setDishPosition(mDishPosition);
                isCreatedNew = true;
            } else {
                mDishPosition.setPosition(latLng.latitude, latLng.longitude, 2f);
            }

            setTargetPosition();
            if (isCreatedNew) {
                animateBearing();
            }
            if (getContext() != null) {
                common.Vibration.vibrate(getContext(), 400);
            }
        }
    }

    /**
     * Direct mode uses the stored direction. Otherwise it takes the dish's bearing to the target,
     * falls back to the user position's bearing if that throws (a null dish gives a
     * NullPointerException), and uses 0 if both fail.
     */
    private float getDirection() {

        Settings pref = Settings.INSTANCE;
        if (pref.getAlignMode() == AlignMode.ALIGN_MODE_DIRECT) {
            return (float) pref.getDirection();
        } else {

            try {
                return (float) mDishPosition.getBearingToTarget();
            } catch (Exception e) {
                try {
                    return (float) mMyPosition.getBearingToTarget();
                } catch (Exception e2) {
                    return 0;
                }
            }
        }
    }

    private MapPosition getSourcePositionForDirection() {

        return mDishPosition == null
            ? mMyPosition
            : mDishPosition;
    }

    /**
     * Observers are fields so the same instances are registered in initSensors. Both ignore
     * updates until the needed positions or map exist.
     */
    private final Observer<Integer> magneticAccuracyObserver = accuracy -> {

        if (mMyPosition != null) {
            mMyPosition.setMagneticAccuracy(accuracy);
        }
    };

    private final Observer<motion.DeviceOrientation> deviceOrientationObserver = orientation -> {

        if (mMyPosition != null && mGoogleMap != null) {

            mMyPosition.updateOrientation(orientation.getAzimuth(), mGoogleMap);
        }
    };

    private void initSensors() {

        // Tied to the view lifecycle, so delivery stops when the view is destroyed, with no
        // explicit removal.
        MagneticAccuracyLiveData.Companion.getInstance(requireContext()).observe(getViewLifecycleOwner(), magneticAccuracyObserver);
        DeviceOrientationLiveData.Companion.getInstance(requireContext()).observe(getViewLifecycleOwner(), deviceOrientationObserver);
    }

    /**
     * Prefers the user position and falls back to the dish. Gestures stay locked during the pan
     * and are unlocked on both finish and cancel.
     */
    private void toMyLocation() {

        MapPosition target = mMyPosition == null ? mDishPosition : mMyPosition;
        if (target == null) {

            return;
        }

        stopUi();

        if (mGoogleMap != null) {

            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(target.getLatLng()), new GoogleMap.CancelableCallback() {

                @Override
                public void onFinish() {

                    startUi();
                }

                @Override
                public void onCancel() {

                    startUi();
                }

            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // PlaceSearch returns a location only for its own results. Every other result goes to the
        // superclass.
        LatLng latLng = search.PlaceSearch.handleResult(this, requestCode, resultCode, data);
        if (latLng != null) {

            moveCamera(latLng);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void moveCamera(LatLng position) {

        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(position));
    }

    private void saveCameraPosition() {

        try {
            // Before the map is ready, mGoogleMap is null, so the NullPointerException is logged
            // and nothing is saved.
            Settings.INSTANCE.setCameraPosition(mGoogleMap.getCameraPosition());
        } catch (NullPointerException e) {
            logging.Logger.error(e, "saveCameraPosition error");
        }
    }

    /**
     * Preference order for the last position: user position, then target, then camera centre. The
     * Bundle keeps all three positions that exist.
     */
    private void savePosState() {

        // Save to preferences.
        savePositionToPreferences(Arrays.asList(
            () -> targets.TargetPositions.toLatLng(mMyPosition),
            () -> targets.TargetPositions.toLatLng(mTargetPosition),
            () -> mGoogleMap == null ? null : mGoogleMap.getCameraPosition().target));

        // Save instance to bundle.
        mPosState = new Bundle();
        if (mTargetPosition != null) {
            mTargetPosition.saveToBundle(mPosState, TARGET_POSITION);
        }
        if (mMyPosition != null) {
            mMyPosition.saveToBundle(mPosState, MY_POSITION);
        }
        if (mDishPosition != null) {
            mDishPosition.saveToBundle(mPosState, DISH_POSITION);
        }
        mPosStateSaved = true;
    }

    /**
     * Suppliers are evaluated lazily in order, and the first non-null result wins. If all return
     * null, the last saved position is left unchanged.
     */
    private void savePositionToPreferences(Collection<Supplier<LatLng>> priorityArray) {

        for (Supplier<LatLng> latLngSupplier : priorityArray) {

            LatLng position = latLngSupplier.get();
            if (position != null) {
                Settings.INSTANCE.setLastPosition(position);
                break;
            }
        }
    }

    /**
     * Satellite mode aims at the satellite. Every other align mode uses a direction line, which
     * may be null when neither source position exists.
     */
    private void setTargetPosition() {

        updateTargetPosition(Settings.INSTANCE.getAlignMode() == AlignMode.ALIGN_MODE_SAT
            ? getTargetPositionForSatellite()
            : getTargetPositionForDirection());
    }

    private void setUpLocation() {

        Context context = getContext();
        if (context != null) {
            locationRepository = repository.LocationRepository.Companion.getInstance(context);

            // Null locations are skipped, so updateLocation always receives a fix.
            locationRepository.getLocation().observe(
                getViewLifecycleOwner(),
                location -> {

                    if (location != null) {
                        updateLocation(location);
                    }
                });

        }
    }

    private void setUpMap() {

        // Create map
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {

            return;
        }

        // The map fragment is looked up in the parent manager first, then among this fragment's
        // children.
        SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.fragment_map);
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map);
        }

        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Configures the map UI and restores the map type and camera from preferences. It draws any
     * positions that were created or restored before the map was ready, then runs the same target,
     * panel and bearing refresh as update.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mGoogleMap = googleMap;
        mUiSettings = mGoogleMap.getUiSettings();
        mUiSettings.setMapToolbarEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);

        Settings pref = Settings.INSTANCE;
        mGoogleMap.setMapType(pref.getMapType());
        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(pref.getCameraPosition()));

        mGoogleMap.setOnMapLongClickListener(this::fix);

        if (getView() == null) {

            return;
        }

        getView().findViewById(R.id.btn_my_location).setOnClickListener(v -> toMyLocation());
        // When GPS can be used, a long press asks ActivityMain to turn it on and consumes the
        // event. In every other case it returns false, leaving the press unconsumed.
        getView().findViewById(R.id.btn_my_location).setOnLongClickListener((v) -> {

            if (Settings.INSTANCE.getGpsMode().isAvailable()) {

                androidx.fragment.app.FragmentActivity activity = getActivity();
                if (activity instanceof ActivityMain) {
                    ((ActivityMain) activity).turnOnGps();
                    return true;
                }
            }
            return false;
        });
        getView().findViewById(R.id.btn_find_location).setOnClickListener(v -> startSearchActivity());

        if (mMyPosition != null) {

            mMyPosition.setReference(mTargetPosition);
            mMyPosition.drawWithMarker(mGoogleMap, getResources().getDisplayMetrics().density);
            if (mDishPosition != null) {

                mMyPosition.hideDirection();
            }
        }

        if (mDishPosition != null) {

            mDishPosition.setReference(mTargetPosition);
            mDishPosition.drawOnMap(mGoogleMap, getResources().getDisplayMetrics().density);
        }

        setTargetPosition();
        updateUi();
        update();
        startUi();
    }

    /**
     * Logs an analytics event with the GPS mode and the satellite's name and display position.
     * With GPS enabled the pressed point is ignored and the current GPS position is pinned
     * instead.
     */
    public void fix(LatLng latLng) {

        Settings pref = Settings.INSTANCE;
        Satellite sat = pref.getSatellite();

        Bundle bundle = new Bundle();
        bundle.putString("mode", pref.getGpsMode().isEnabled() ? "online" : "offline");
        bundle.putString("sat", sat.getName() + " " + sat.getDisplayPosition());

        analytics.EventLogger.INSTANCE.logEvent("user_fixed_dish_events", bundle);

        if (pref.getGpsMode().isEnabled()) {

            fixMyPosition();
        } else {

            fixTouchedPoint(latLng);
        }
        mPanel.updateInfo();
    }

    private void startSearchActivity() {

        LatLngBounds latLngBounds = mGoogleMap.getProjection().getVisibleRegion().latLngBounds;
        search.PlaceSearch.start(this, latLngBounds);
    }

    /**
     * Unlike stopUi, this does not check mUiSettings for null. Every caller shown runs after
     * onMapReady has set it. Rotate gestures stay off because the bearing is driven by
     * animateBearing.
     */
    private void startUi() {
        mUiSettings.setAllGesturesEnabled(true);
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setMapToolbarEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
    }

    /**
     * Turn off gestures. Does not turn off compass
     */
    private void stopUi() {

        // Callers can run before onMapReady, when mUiSettings is still null.
        if (mUiSettings != null) {
            mUiSettings.setAllGesturesEnabled(false);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        try {
            // update touches the panel and requireContext, and can fail while the fragment is not
            // fully attached. The failure is logged so onResume completes.
            update();
        } catch (Exception e) {
            logging.Logger.error(e, "onResume update error");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // State is saved first, while all positions still exist. The false argument keeps the
        // marker and panel position in place.
        savePosState();
        turnGps(settings.GpsMode.DISABLED, false);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        saveCameraPosition();
        // Releases this fragment's use of the shared repository instance.
        locationRepository.release();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reuses the state cached in onPause when present. Otherwise it builds the state now.
        if (!mPosStateSaved) {
            savePosState();
        }
        if (mPosState != null) {
            outState.putAll(mPosState);
        }
    }

    /**
     * The first non-null target object is adopted as is. Later targets are copied into it through
     * TargetPositions.update. The parameter also carries direction targets, and a null target
     * leaves mTargetPosition null on the first call.
     */
    private void updateTargetPosition(MapPosition satPosition) {

        if (mTargetPosition == null) {

            mTargetPosition = satPosition;
        } else {

            targets.TargetPositions.update(mTargetPosition, satPosition);
        }

        if (mDishPosition != null) {
            mDishPosition.setReference(mTargetPosition);
        }

        if (mMyPosition != null) {

            mMyPosition.setReference(mTargetPosition);
        }
    }

    private void updateUi() {

        // Centres the camera once after the first fix, once the map is ready.
        if (mFirstFix && mGoogleMap != null) {

            mFirstFix = false;
            toMyLocation();
        }

        mPanel.updateInfo();
        animateBearing();
    }

    /**
     * True once a GPS fix or restored state has created the user position.
     */
    public boolean isSelfLocationLocked() {

        return mMyPosition != null;
    }

    /**
     * Set by animateBearing while a camera rotation is in flight and cleared by its callbacks.
     */
    private boolean mRotating = false;

}
