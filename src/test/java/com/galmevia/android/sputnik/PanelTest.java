/*
 * Drives Panel directly with positions and with a Settings built from default shared preferences.
 * It checks which text views are filled and how numbers are formatted. Preferences must be written
 * before the Settings that should see them is built. updateInfo reformats after a position change
 * using the settings already applied.
 */
package com.galmevia.android.sputnik;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The panel's formats and what each align mode fills in. */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {

    /**
     * Reads the text of a panel view by id. The id must name a TextView, or the cast fails.
     */
    private static String text(Panel panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    @Test
    public void directionModeBlanksElevationAndPolarization() {
        Panel panel = new Panel(RuntimeEnvironment.getApplication());
        GeoPosition dish = new GeoPosition(55.0, 83.0);
        dish.setReference(new GeoPosition(53.0, "Express AM22"));
        panel.setDishPosition(dish);
        // Under the default align mode, elevation is filled with two decimals.
        panel.applySettings(new Settings(RuntimeEnvironment.getApplication()));
        assertEquals(String.format("%.2f°", dish.getElevation()), text(panel, R.id.elevation));

        // commit writes synchronously, so the Settings built on the next line sees alignMode 1.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("alignMode", 1).commit();
        panel.applySettings(new Settings(RuntimeEnvironment.getApplication()));
        assertEquals("", text(panel, R.id.elevation));
        assertEquals("", text(panel, R.id.polarization));
        assertEquals(String.format("%.2f°", dish.getAzimuth()), text(panel, R.id.azimuth));
    }

    @Test
    public void lengthsInFeetAndCoordinatesInDegreesMinutesSeconds() {
        // Stored before the Panel and its first applySettings exist, so the very first formatting
        // uses feet and degrees-minutes-seconds.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("length_format", 1).putInt("coord_format", 1).commit();
        Panel panel = new Panel(RuntimeEnvironment.getApplication());
        GeoPosition dish = new GeoPosition(55.5125, 83.0);
        GeoPosition me = new GeoPosition(55.5125, 83.01);
        panel.setDishPosition(dish);
        panel.setMyPosition(me);
        panel.applySettings(new Settings(RuntimeEnvironment.getApplication()));
        // 55.5125° gives 55°. The fraction 0.5125 × 60 = 30.75', and 0.75 × 60 = 45".
        assertEquals("55°30'45\"", text(panel, R.id.latitude));
        float[] metres = new float[1];
        android.location.Location.distanceBetween(55.5125, 83.0, 55.5125, 83.01, metres);
        // The metre distance from Location.distanceBetween, times 3.28084 feet per metre, shown to
        // one decimal.
        assertEquals(String.format("%.1f ft", metres[0] * 3.28084), text(panel, R.id.distance));

        panel.setDishPosition(new GeoPosition(-22.9068, -43.1729));
        panel.updateInfo();
        // The sign stays on the degrees only. 0.9068 × 60 = 54.408' and 0.408 × 60 = 24.48", shown
        // as 24; longitude works the same way and gives 10'22".
        assertEquals("-22°54'24\"", text(panel, R.id.latitude));
        assertEquals("-43°10'22\"", text(panel, R.id.longitude));
        panel.setDishPosition(new GeoPosition(51.49999, 59.99999));
        panel.updateInfo();
        // 0.49999 × 60 = 29.9994' and 0.9994 × 60 = 59.964". Rounding to 60" carries into 30'0".
        // For 59.99999 the carry goes all the way up to 60°0'0".
        assertEquals("51°30'0\"", text(panel, R.id.latitude));
        assertEquals("60°0'0\"", text(panel, R.id.longitude));
    }
}
