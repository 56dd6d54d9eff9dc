/*
 * Checks GeodesyMath on an ellipsoid. inverse returns distance in metres then azimuth in degrees.
 * direct takes a start point, an azimuth and a distance and returns the end latitude and
 * longitude. Feeding direct's result back into inverse must recover the distance and azimuth.
 */
package com.galmevia.android.sputnik.geodesy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeodesyMathTest {

    @Test
    public void inverseGivesEllipsoidDistancesAndAzimuths() {
        double[] equator = GeodesyMath.inverse(0, 0, 0, 1);
        // One degree of longitude along the equator (111319.49 m) is longer than one degree of
        // latitude there (110574.39 m). That difference only appears on an ellipsoid, not on a
        // sphere.
        assertEquals(111319.49, equator[0], 0.01);
        assertEquals(90, equator[1], 1e-6);
        double[] meridian = GeodesyMath.inverse(0, 0, 1, 0);
        assertEquals(110574.39, meridian[0], 0.01);
        assertEquals(0, meridian[1], 1e-6);
    }

    @Test
    public void directLandsWhereInverseMeasures() {
        // Each case is latitude, longitude, azimuth and distance. The last one starts at 179.5°
        // and heads east for 200 km, crossing the 180° meridian.
        double[][] cases = {{55.03, 82.92, 220.0, 1e6}, {-33.9, 151.2, 10.0, 5e5}, {10.0, 179.5, 90.0, 2e5}};
        for (double[] c : cases) {
            double[] end = GeodesyMath.direct(c[0], c[1], c[2], c[3]);
            double[] back = GeodesyMath.inverse(c[0], c[1], end[0], end[1]);
            assertEquals(c[3], back[0], 0.01);
            // The azimuth may come back between -180 and 180. Adding 360 and taking % 360 maps,
            // for example, -140 to 220.
            assertEquals(c[2], (back[1] + 360) % 360, 1e-6);
        }
    }
}
