/*
 * Checks the catalog that SatelliteDatabase.getSatellites keeps in the app's SQLite file. The file
 * is seeded with a built-in list on first use and returned sorted by longitude, highest first.
 * When the stored schema version is older, the built-in rows are refilled while rows flagged
 * custom survive.
 */
package com.galmevia.android.sputnik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SatelliteDatabaseTest {

    @Test
    public void aNewDatabaseIsSeededWithTheBuiltInListByLongitudeDescending() {
        GeoPosition[] satellites = SatelliteDatabase.getSatellites(RuntimeEnvironment.getApplication());
        // The built-in list holds 255 entries. After the descending sort, the first is the one
        // with the highest longitude.
        assertEquals(255, satellites.length);
        assertEquals("Intelsat 18", satellites[0].getName());
        for (int i = 1; i < satellites.length; i++) {
            // >= allows satellites with equal longitudes to sit side by side.
            assertTrue(satellites[i - 1].getLongitude() >= satellites[i].getLongitude());
        }
    }

    @Test
    public void anOlderVersionIsRefilledAndCustomRowsStay() {
        Context context = RuntimeEnvironment.getApplication();
        SatelliteDatabase.getSatellites(context);
        // Opens the same file the catalog lives in, which the first getSatellites call has just
        // created and seeded.
        SQLiteDatabase db = context.openOrCreateDatabase("db1.sq3", Context.MODE_PRIVATE, null);
        ContentValues custom = new ContentValues();
        custom.put("_name", "My dish test");
        custom.put("_lon", 12.5);
        // _custom set to 1 marks a row the refill has to keep.
        custom.put("_custom", 1);
        db.insert("sat_table", null, custom);
        // Version 1 makes the next getSatellites call treat the file as older and refill it.
        db.setVersion(1);
        db.close();

        GeoPosition[] satellites = SatelliteDatabase.getSatellites(context);
        // 255 built-in rows plus the one custom row. The count of 1 below shows the custom row was
        // neither lost nor duplicated.
        assertEquals(256, satellites.length);
        int found = 0;
        for (GeoPosition satellite : satellites) {
            found += "My dish test".equals(satellite.getName()) ? 1 : 0;
        }
        assertEquals(1, found);
    }
}
