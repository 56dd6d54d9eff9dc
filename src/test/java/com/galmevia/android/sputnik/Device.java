package com.galmevia.android.sputnik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.inapp.billing.service.StoreBillingService;

import declination.DeclinationServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a device the app runs on: the Play services package is installed and the
 * Play Store's billing service (its stand-in) answers the app's bind; the user has granted location.
 * The declination server's stand-in runs on this machine and the app's setting points at it.
 */
final class Device {
    private Device() {
    }

    static DeclinationServer declination;

    static StoreBillingService setUp() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            declination = declination == null ? new DeclinationServer() : declination;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("declination_url", declination.url()).commit();
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(services);
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        StoreBillingService store = new StoreBillingService(app);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
        return store;
    }

    /** The device set up, ActivityMain started as its launcher intent does, its tasks run. */
    static ActivityController<ActivityMain> startMain() {
        setUp();
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fix from the provider with an accuracy of 12 m, a second after what ran before; then a second runs. */
    static void fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(12f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Vibrator vibrator() {
        return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** Work on other threads (CameraX, list diffing, Volley) posts back to the main looper. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    static SatelliteMapFragment mapFragment(ActivityMain activity) {
        return (SatelliteMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static GoogleMap map(ActivityMain activity) {
        return ((SupportMapFragment) mapFragment(activity).getChildFragmentManager()
                .findFragmentById(R.id.fragment_map)).getMap();
    }
}
