/*
 * Checks GeoPosition's pointing angles and its longitude label. The two-number constructor takes
 * latitude then longitude. A number plus a name builds a satellite at that longitude, which
 * setReference then aims the dish at.
 */
package com.galmevia.android.sputnik;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoPositionTest {

    @Test
    public void anglesTowardTheReference() {
        // With no reference set, azimuth and elevation both read zero.
        GeoPosition dish = new GeoPosition(0, 53.0);
        assertEquals(0, dish.getAzimuth(), 0);
        assertEquals(0, dish.getElevation(), 0);
        // The dish is on the equator at the satellite's own longitude, so it looks straight up and
        // elevation is 90.
        dish.setReference(new GeoPosition(53.0, "Express AM22"));
        assertEquals(90, dish.getElevation(), 1e-9);

        GeoPosition east = new GeoPosition(55.0, 83.0);
        east.setReference(new GeoPosition(83.0, "Same longitude"));
        // Same longitude with the dish north of the equator puts the satellite due south: azimuth
        // 180 and polarization 0.
        assertEquals(180, east.getAzimuth(), 1e-6);
        assertEquals(0, east.getPolarization(), 1e-9);
        // From (0, 10) to (0, 9) the bearing points due west, which is 270.
        assertEquals(270, new GeoPosition(0, 10).bearingTo(new GeoPosition(0, 9)), 1e-6);
    }

    @Test
    public void satelliteLongitudeIsWrittenWithItsHemisphere() {
        assertEquals(String.format("%.1f°W %s", 36.0, "Eutelsat"), new GeoPosition(-36.0, "Eutelsat").formatLongitude());
        assertEquals(String.format("%.1f°E %s", 53.0, "Express"), new GeoPosition(53.0, "Express").formatLongitude());
    }
}
