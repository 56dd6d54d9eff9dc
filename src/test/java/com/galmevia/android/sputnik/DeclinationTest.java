package com.galmevia.android.sputnik;

import static org.junit.Assert.assertEquals;

import android.hardware.GeomagneticField;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fixing the dish asks the declination server (its stand-in here) and shows the answer. */
@RunWith(RobolectricTestRunner.class)
public class DeclinationTest {

    private ActivityMain activity;

    private String magneticAfterFix(boolean serverRunning) throws InterruptedException {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("gps_enabled", false).commit();
        Device.setUp();
        if (!serverRunning) {
            Device.declination.stop();
            Device.declination = null;
        }
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Device.idle();
        Device.mapFragment(activity).onMapLongClick(new LatLng(55.0, 83.0));
        return awaitMagnetic();
    }

    private String awaitMagnetic() throws InterruptedException {
        TextView magnetic = activity.findViewById(R.id.magnetic);
        assertEquals("\u2026", magnetic.getText().toString());
        Device.await(() -> !magnetic.getText().toString().equals("\u2026"));
        return magnetic.getText().toString();
    }

    @Test
    public void theComputedDeclinationIsShownWithADegreeSign() throws Exception {
        float expected = new GeomagneticField(55f, 83f, 0f, System.currentTimeMillis()).getDeclination();
        assertEquals(String.format(Locale.US, "%.1f°", expected), magneticAfterFix(true));

        activity.applySatellite(0);
        assertEquals(String.format(Locale.US, "%.1f°", expected), awaitMagnetic());
    }

    @Test
    public void aCommaDecimalLocaleStillSendsPlainCoordinates() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            float expected = new GeomagneticField(55f, 83f, 0f, System.currentTimeMillis()).getDeclination();
            assertEquals(String.format(Locale.US, "%.1f°", expected), magneticAfterFix(true));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aStoppedServerShowsErr() throws Exception {
        assertEquals("err", magneticAfterFix(false));
    }
}
