package com.galmevia.android.sputnik.geodesy;

import static java.lang.Math.PI;

/**
 * Класс содержит реализацию решения прямой и обратной геодезических задач на земном эллипсоиде.
 */
public class GeodesyMath {

    /**
     * Defaults for direct() and inverse(): the equatorial semi-major axis in metres and the
     * dimensionless flattening. Distances come out in the unit of the semi-major axis.
     */
    private static final double DEFAULT_EARTH_SMA = 6378137.0;
    private static final double DEFAULT_EARTH_FLATTENING = 0.0033528106811836675;

    /**
     * Convergence tolerance in radians for every iteration here. inverseOnEllipsoid also uses it
     * as the longitude gap below which two points count as being on one meridian.
     */
    private static final double CALCULATIONS_ACCURACY = 5.0E-14;

    /**
     * Решение прямой геодезической задачи для земного эллипсоида с
     * параметрами по умолчанию.
     * Расчет геодезических координат второй точки
     *
     * @param lat1    - широта первой точки в градусах
     * @param lon1    - долгота первой точки в градусах
     * @param azimuth - азимут из первой точки на вторую в градусах
     * @param length  - расстояние между первой и второй точкой в метрах
     * @see #directOnEllipsoid(double, double, double, double, double, double)
     */
    public static double[] direct(double lat1, double lon1, double azimuth, double length) {
        return directOnEllipsoid(lat1, lon1, azimuth, length, DEFAULT_EARTH_SMA, DEFAULT_EARTH_FLATTENING);
    }

    /**
     * Решение прямой геодезической задачи для земного эллипсоида
     * Расчет геодезических координат второй точки
     *
     * @param lat1       - широта первой точки в градусах
     * @param lon1       - долгота первой точки в градусах
     * @param azimuth    - азимут из первой точки на вторую в градусах
     * @param length     - расстояние между первой и второй точкой в метрах
     * @param semiMajor  - экваториальный радиус земного сфероида в метрах
     * @param flattening - сжатие земного сфероида
     * @return массив double [3], содержащий координаты второй точки (широта, долгота, обратный азимут в градусах)
     */
    public static double[] directOnEllipsoid(double lat1, double lon1, double azimuth,
                                             double length, double semiMajor, double flattening) {

        double radLat1, radLon1, radAzimuth, r, tu, sf, cf, baz, cu, su, sa, c2a, x, d;
        double sigma0, sigma, sy, cy, cz, e, sigmaNext;
        double c, tlat2, lamda, cc, faz21;

        // преобразуем градусы в радианы
        radLat1 = toRadians(lat1);
        radLon1 = toRadians(lon1);
        radAzimuth = toRadians(azimuth);

        // r = 1 - f is the ratio of the polar to the equatorial axis. The reduced latitude uses
        // tan(u) = r * tan(lat).
        r = 1 - flattening;

        // тангенс приведенной широты первой точки
        tu = sin(radLat1) * r / cos(radLat1);
        sf = sin(radAzimuth);
        cf = cos(radAzimuth);
        baz = 0;
        // baz holds twice the arc from the equator crossing to the start point on the auxiliary
        // sphere. It stays 0 only when the azimuth cosine is exactly zero, where it would
        // otherwise be ±π.
        if (cf != 0)
            baz = atan2(tu, cf) * 2;

        // cu and su are the cosine and sine of the reduced latitude, derived from its tangent
        // without another atan call.
        cu = 1 / sqrt(tu * tu + 1);
        su = tu * cu;
        // sa is the sine of the azimuth at the equator crossing, which is constant along the
        // geodesic. c2a is its cosine squared.
        sa = cu * sf;
        c2a = -sa * sa + 1;
        // (1/r² - 1) is the second eccentricity squared, so these two lines give x = (√(1 +
        // e'²·c2a) - 1) / (√(1 + e'²·c2a) + 1). Example: c2a = 0 (heading east along the equator)
        // gives x = 0 and d = 0, so the loop adds nothing and sigma = length / (r * semiMajor).
        x = sqrt((1 / r / r - 1) * c2a + 1) + 1;
        x = (x - 2) / x;
        d = (0.375 * x * x - 1) * x;
        // Starting arc length on the auxiliary sphere, in radians. It is length divided by the
        // semi-minor axis (r * semiMajor) and by the factor (1 + x²/4) / (1 - x).
        sigma0 = length / r / semiMajor / ((x * x / 4 + 1) / (1 - x));
        sigma = sigma0;

        // итерационное уточнение длины дуги на вспомогательной сфере
        while (true) {
            // The loop has no iteration cap; it ends only through the return below.
            sy = sin(sigma);
            cy = cos(sigma);
            cz = cos(baz + sigma);
            e = cz * cz * 2 - 1;
            sigmaNext = ((e * cy + (e + e - 1) * (sy * sy * 4 - 3) * cz * d / 6) * d / 4 - cz) * sy * d + sigma0;
            // Written as !(change > tolerance) so that a NaN difference also ends the loop instead
            // of spinning forever.
            if (!(abs(sigmaNext - sigma) > CALCULATIONS_ACCURACY)) {
                c = cu * cy * cf - su * sy;
                tlat2 = atan2(su * cy + cu * sy * cf, sqrt(sa * sa + c * c) * r);
                lamda = atan2(sy * sf, cu * cy - su * sy * cf);
                // cc is the small coefficient for the longitude correction applied in the return
                // expression.
                cc = ((-3 * c2a + 4) * flattening + 4) * c2a * flattening / 16;
                // The back azimuth is the azimuth at the second point plus π, so it lies in (0°,
                // 360°].
                faz21 = atan2(sa, c) + PI;
                // Longitude is not wrapped, so the result can fall outside ±180° when lon1 is near
                // that limit.
                return new double[]{toDegrees(tlat2),
                        toDegrees(lamda + radLon1 - (sigmaNext + (e * cy * cc + cz) * sy * cc) * sa * (1 - cc) * flattening),
                        toDegrees(faz21)};
            }
            sigma = sigmaNext;
        }
    }

    /**
     * Решение геодезической задачи (нахождение расстояния и азимутов между двумя точками)
     * для земного эллипсоида с параметрами по умолчанию.
     *
     * @param lat1 - широта первой точки в градусах
     * @param lon1 - долгота первой точки в градусах
     * @param lat2 - широта второй точки в градусах
     * @param lon2 - долгота второй точки в градусах
     * @return массив double [3], содержащий расстояние и азимуты
     */
    public static double[] inverse(double lat1, double lon1, double lat2, double lon2) {
        // Note the argument order: the ellipsoid parameters come first here but last in
        // directOnEllipsoid.
        return inverseOnEllipsoid(DEFAULT_EARTH_SMA, DEFAULT_EARTH_FLATTENING, lat1, lon1, lat2, lon2);
    }

    /**
     * Решение геодезической задачи (нахождение расстояния и азимутов между двумя точками)
     * для земного эллипсоида
     * Расчет длины прямого геодезического пути (геодезической линии),
     * соединяющей заданные точки и азимутов по концам этого пути
     *
     * @param semiMajor  - экваториальный радиус земного эллипсоида
     * @param flattening - сжатие земного сфероида
     * @param lat1       - широта первой точки в градусах
     * @param lon1       - долгота первой точки в градусах
     * @param lat2       - широта второй точки в градусах
     * @param lon2       - долгота второй точки в градусах
     * @return массив double [3], содержащий
     * элементы: длина линии, азимут в начале пути, обратный азимут
     */
    public static double[] inverseOnEllipsoid(double semiMajor, double flattening,
                                              double lat1, double lon1, double lat2, double lon2) {

        double lat1r, long1, lat2r, long2, eSquared, dlan, absDlan;

        lat1r = toRadians(lat1);
        long1 = toRadians(lon1);
        lat2r = toRadians(lat2);
        long2 = toRadians(lon2);

        // e² = f(2 - f).
        eSquared = (2 - flattening) * flattening; // квадрат эксцентриситета

        // приводим долготы к диапазону от 0 до 2pi
        if (long1 < 0)
            long1 = 2.0 * PI + long1;
        if (long2 < 0)
            long2 = 2.0 * PI + long2;

        // Example: lon1 = 170° and lon2 = -170° (shifted to 190°) give dlan = 20°, i.e. eastward
        // across the antimeridian.
        dlan = long2 - long1;

        // точки лежат на одном меридиане
        if (abs(dlan) < CALCULATIONS_ACCURACY) {
            // Only longitudes equal within the tolerance take this branch; points 180° apart do
            // not.
            return meridianDistance(semiMajor, eSquared, lat1r, lat2r);
        }

        // With both longitudes in [0, 2π), these steps bring dlan into (-π, π), so absDlan is the
        // shorter longitude gap.
        if (dlan >= PI && dlan < 2 * PI)
            dlan -= 2 * PI;
        if (dlan <= -PI && dlan > (-2 * PI))
            dlan += 2 * PI;
        absDlan = abs(dlan);
        if (absDlan > PI)
            absDlan = 2 * PI - absDlan;

        // общий случай, кроме почти диаметрально противоположных точек у экватора
        if (!(absDlan >= (1 - flattening) * PI && abs(lat1r) < .007 && abs(lat2r) < .007)) {

            double r, semiMinor, ep2, f2, f3, f4, dlon, u1, u2, su1, cu1, su2, cu2, lambda;
            double sin2Sig = 0.0;
            double cos6 = 0.0;
            double cos4 = 0.0;
            double cos2SigM = 0.0;
            double cos2Alpha = 0.0;
            double sinSig = 0.0;
            double sig = 0.0;
            double sinAlpha = 0.0;
            double sinLam = 0.0;
            double cosLam = 0.0;
            double sin3Sig = 0.0;

            r = 1 - flattening;
            semiMinor = semiMajor * r;
            ep2 = eSquared / (1 - eSquared); // e*e/(1-e*e)
            f2 = flattening * flattening;
            f3 = flattening * f2;
            f4 = flattening * f3;

            // The lambda iteration starts from the raw difference of the shifted longitudes, not
            // from the wrapped dlan. dlon is wrapped only later, for the azimuth fallback.
            dlon = long2 - long1;
            // Reduced latitudes, tan(u) = (1 - f) * tan(lat).
            u1 = atan(sin(lat1r) * r / cos(lat1r));
            u2 = atan(sin(lat2r) * r / cos(lat2r));
            su1 = sin(u1);
            cu1 = cos(u1);
            su2 = sin(u2);
            cu2 = cos(u2);

            lambda = dlon;

            // итерационный расчет разности долгот на вспомогательной сфере
            for (int i = 0; i < 8; i++) {
                // At most 8 passes. If the tolerance is not reached, the last values are used
                // without any signal.
                cosLam = cos(lambda);
                sinLam = sin(lambda);
                double cosSig = cu1 * cu2 * cosLam + su1 * su2;
                double t1 = sinLam * cu2;
                double t2 = su2 * cu1 - su1 * cu2 * cosLam;
                sinSig = sqrt(t1 * t1 + t2 * t2);
                sig = atan2(sinSig, cosSig);
                // sinAlpha is the sine of the azimuth where the geodesic crosses the equator.
                sinAlpha = cu1 * cu2 * sinLam / sinSig;
                cos2Alpha = 1 - sinAlpha * sinAlpha;
                double q2 = cos2Alpha * cos2Alpha;
                double q3 = cos2Alpha * q2;
                double a0 = flattening - (1 + flattening + f2) * f2 * cos2Alpha / 4
                        + 3 * f3 * (1 + 9 * flattening / 4) * q2 / 16 - 25 * f4 * q3 / 128;
                double a2 = (1 + flattening + f2) * f2 * cos2Alpha / 4 - (1 + 9 * flattening / 4) * f3 * q2 / 4
                        + 75 * f4 * q3 / 256;
                double a4 = q2 * ((1 + 9 * flattening / 4) * f3) / 32 - 15 * f4 * q3 / 256;
                double a6 = 5 * f4 * q3 / 768;
                double correction = 0.0;
                // For a geodesic along the equator cos²α is near zero. The term is dropped rather
                // than divided by it, which leaves cos2SigM = cosSig.
                if (cos2Alpha > 5e-15)
                    correction = -2 * su1 * su2 / cos2Alpha;
                cos2SigM = cosSig + correction;
                // Multiple-angle identities: cos4 = cos(2·2σm), cos6 = cos(3·2σm), sin2Sig = sin
                // 2σ and sin3Sig = sin 3σ. All are built from the values above without further
                // trig calls.
                cos4 = 2 * cos2SigM * cos2SigM - 1;
                cos6 = cos2SigM * (4 * cos2SigM * cos2SigM - 3);
                sin2Sig = cosSig * (2 * sinSig);
                sin3Sig = (3 - 4 * sinSig * sinSig) * sinSig;
                double delta = (a0 * sig + a2 * sinSig * cos2SigM + a4 * sin2Sig * cos4 + a6 * sin3Sig * cos6) * sinAlpha;
                // The change is measured before lambda is overwritten; the loop stops once lambda
                // moves by less than the tolerance.
                double change = abs(dlon + delta - lambda);
                lambda = dlon + delta;
                if (change < CALCULATIONS_ACCURACY)
                    break;
            }

            // u² = cos²α · e'², the argument of the distance series. With cos²α = 0 only the sig
            // term remains, giving semiMinor * sig.
            double u2e = cos2Alpha * ep2;
            double distance = semiMinor * (sin3Sig * ((u2e * 5 / 6144 + -0.0006510416666666666) * (u2e * u2e * u2e)) * cos6
                    + (sin2Sig * (u2e * u2e * (-0.0078125 + (0.005859375 - 35 * u2e / 8192) * u2e)) * cos4 + (cos2SigM
                    * (sinSig * ((-0.25 + (0.0625 + (-0.029296875 + 35 * u2e / 2048) * u2e) * u2e) * u2e))
                    + sig * (1 + (0.25 + (-0.046875 + (0.01953125 - 175 * u2e / 16384) * u2e) * u2e) * u2e))));

            double alpha1, alpha2;
            // Below 5e-5 (0.05 mm when semiMajor is in metres) both azimuths are reported as 0.
            if (distance < 5e-05) {
                alpha1 = 0.0;
                alpha2 = 0.0;
            } else {
                // dlon is wrapped here only to choose the east/west fallback: 90°/270° for a
                // positive difference and 270°/90° for a negative one.
                if (dlon > PI)
                    dlon -= 2 * PI;
                else if (dlon < -PI)
                    dlon = 2 * PI + dlon;
                alpha1 = dlon < 0.0 ? 3 * PI / 2 : PI / 2;
                alpha2 = dlon < 0.0 ? PI / 2 : 3 * PI / 2;
                // обе точки на экваторе - азимуты остаются 90/270
                if (!(abs(su1) < 5e-15) || !(abs(su2) < 5e-15)) {
                    // This block is skipped only when both reduced latitudes are zero, where the
                    // fallback azimuths already hold.
                    double tanAlpha2 = sinLam * cu1 / (su1 * cu2 - cosLam * su2 * cu1);
                    double sinAlpha1 = sinAlpha / cu1;
                    double sinAlpha2 = -sinAlpha / cu2;
                    // atan2(sin, sin/tan) takes the quadrant from the signs of both arguments, so
                    // alpha1 lies in (-180°, 180°] and can be negative.
                    alpha1 = atan2(sinAlpha1, sinAlpha1 / (sinLam * cu2 / (su2 * cu1 - cosLam * su1 * cu2)));
                    // The back azimuth is π minus an atan2 result, so it lies in [0°, 360°).
                    alpha2 = PI - atan2(sinAlpha2, sinAlpha2 / tanAlpha2);
                }
            }
            return new double[]{distance, toDegrees(alpha1), toDegrees(alpha2)};
        }

        // This is reached when both points are within 0.007 rad of the equator and at least (1 -
        // f)·π apart in longitude. That bound keeps the asin argument in equatorDistance within
        // [0, 1].
        return equatorDistance(semiMajor, flattening, eSquared, dlan);
    }

    /**
     * Расчет расстояния для точек на одном меридиане. Если обнаружено, что
     * долготы одинаковые или разница между ними меньше чем 5e-14,
     * рассчитывается длина дуги меридиана, на котором лежат обе точки.
     *
     * @param semiMajor - экваториальный радиус земного эллипсоида
     * @param eSquared  - квадрат эксцентриситета
     * @param lat1r     - широта первой точки в радианах
     * @param lat2r     - широта второй точки в радианах
     * @return массив double [3], содержащий
     * элементы:
     * 0 - длина дуги меридиана между точками
     * 1 - азимут (0 или 180)
     * 2 - обратный азимут (180 или 0)
     */
    private static double[] meridianDistance(double semiMajor, double eSquared, double lat1r, double lat2r) {
        double pcd;
        int scsp;
        double e4, e6, e8;
        double c, c2, c3, c4, c5;

        pcd = 0;
        scsp = 0;
        // scsp marks a run from the equator to a pole, detected only in that order. At those
        // latitudes every sin(2k·lat) term below is zero in exact arithmetic, so skipping them
        // removes only rounding noise.
        if (abs(lat1r) < 5e-15 && abs(abs(lat2r) - PI / 2) < 5e-15)
            scsp = 1;
        e4 = eSquared * eSquared;
        e6 = e4 * eSquared;
        e8 = e6 * eSquared;
        // Series coefficients in e² for the meridian arc. They feed both the periodic terms and
        // the linear factor below.
        c = 0.75 * eSquared;
        c2 = e4 * 0.234375;
        c3 = e6 * 0.068359375;
        c4 = e8 * 0.01922607421875;
        c5 = e8 * eSquared * 0.00528717041015625;
        if (scsp != 1)
            pcd = (4 * c2 + c + 15 * c3 + 56 * c4 + 210 * c5) * -(sin(2 * lat2r) - sin(2 * lat1r)) / 2
                    + (6 * c3 + c2 + 28 * c4 + 120 * c5) * (sin(4 * lat2r) - sin(4 * lat1r)) / 4
                    - (sin(6 * lat2r) - sin(6 * lat1r)) * (8 * c4 + c3 + 45 * c5) / 6
                    + (sin(8 * lat2r) - sin(8 * lat1r)) * (10 * c5 + c4) / 8
                    - (sin(10 * lat2r) - sin(10 * lat1r)) * c5 / 10;

        // The linear term plus the periodic terms, scaled by a(1 - e²). Example with the defaults:
        // lat1 = 0 and lat2 = 90° give about 10 002 km.
        pcd = (pcd + (lat2r - lat1r) * (1 + c + 3 * c2 + 10 * c3 + 35 * c4 + 126 * c5)) * ((1 - eSquared) * semiMajor);

        double[] dists = new double[3];
        // The sign of pcd follows the direction of travel. abs keeps the distance non-negative,
        // and the direction is carried by the azimuths instead.
        dists[0] = abs(pcd);
        // Equal latitudes, including identical points, fall into the else branch: azimuth 180° and
        // back azimuth 0°.
        if (lat2r > lat1r) {
            dists[1] = toDegrees(0.0);
            dists[2] = toDegrees(PI);
        } else {
            dists[1] = toDegrees(PI);
            dists[2] = toDegrees(0.0);
        }

        return dists;
    }

    /**
     * Решение геодезической задачи для почти диаметрально противоположных точек,
     * лежащих вблизи экватора.
     *
     * @param semiMajor  - экваториальный радиус земного сфероида
     * @param flattening - сжатие земного сфероида
     * @param eSquared   - квадрат эксцентриситета
     * @param dlan       - разница между долготами
     * @return массив double [3], содержащий
     * элементы:
     * 0 - длина линии
     * 1 - азимут в начале пути
     * 2 - обратный азимут
     */
    private static double[] equatorDistance(double semiMajor, double flattening, double eSquared, double dlan) {
        double absDlan, sigmaOPrime, sigma0, a2, a4, a6, alpha1, b1, alpha2, ep2, cp, b6, c, d;

        absDlan = abs(dlan);
        // The caller only passes |dlan| ≥ (1 - f)·π, so this ratio is in [0, 1] and asin is
        // defined. Example: |dlan| = π gives 0, so alpha1 = 0 and alpha2 = 360°.
        sigmaOPrime = (PI - absDlan) / (PI * flattening);
        sigma0 = asin(sigmaOPrime);
        a2 = -0.25 * flattening * (1.0 + flattening + flattening * flattening);
        a4 = 0.1875 * flattening * flattening * (1.0 + 2.25 * flattening);
        a6 = -0.1953125 * flattening * flattening * flattening;
        alpha1 = 0.0;
        b1 = 0.0;
        // Fixed-point iteration for the start azimuth, at most 7 passes. After the last pass
        // alpha1 is used as is.
        for (int i = 0; i < 7; i++) {
            double csig0 = cos(sigma0);
            double x = csig0 * csig0;
            // b1 is a series in cos² of the current estimate, using a2, a4 and a6.
            b1 = a2 * x + 1 + a4 * x * x + x * (a6 * x * x);
            alpha1 = asin(sigmaOPrime / b1);
            if (abs(alpha1 - sigma0) < CALCULATIONS_ACCURACY) {
                break;
            }
            sigma0 = alpha1;
        }
        // For a westward difference the azimuth is mirrored to 2π - alpha1.
        if (dlan < 0.0)
            alpha1 = 2 * PI - alpha1;

        alpha2 = 2 * PI - alpha1;
        ep2 = eSquared / (1.0 - eSquared);
        cp = cos(alpha1);
        b6 = ep2 * cp * cp;
        c = b6 * b6;
        d = c * b6;

        // The distance is semiMajor * |dlan| minus a correction proportional to π * semiMajor, in
        // the unit of semiMajor.
        double delEquator = semiMajor * absDlan - (1 - b1 * (abs(sin(alpha1)) * flattening)
                - (b6 * 0.25 + 1 + c * (-.046875) + d * 0.01953125 + d * b6 * (-.01068115234375)) * (1 - flattening))
                * (PI * semiMajor);

        return new double[]{delEquator, toDegrees(alpha1), toDegrees(alpha2)};
    }


    /**
     * Returns the arc sine of an angle, in the range of -pi/2 through
     * pi/2.  Special cases:
     * <ul>
     * <li>If the argument is NaN or its absolute value is greater
     * than 1, then the result is NaN.
     * <li>If the argument is zero, then the result is a zero with the
     * same sign as the argument.
     * </ul>
     *
     * @param a the value whose arc sine is to be returned.
     * @return the arc sine of the argument.
     */
    private static double asin(double a) {
        return Math.asin(a);
    }

    /**
     * Returns the trigonometric sine of an angle.  Special cases:
     * <ul><li>If the argument is NaN or an infinity, then the result
     * is NaN.
     * <li>If the argument is zero, then the result is a zero with the
     * same sign as the argument.</ul>
     * <p/>
     * <p>A result must be within 1 ulp of the correctly rounded result.  Results
     * must be semi-monotonic.
     *
     * @param a an angle, in radians.
     * @return the sine of the argument.
     */
    private static double sin(double a) {
        return Math.sin(a);
    }

    /* Math.cos returns the trigonometric cosine of an angle.  Special
      * cases:
      * <ul><li>If the argument is NaN or an infinity, then the result
      * is NaN.
      * <p/>
     * <p>A result must be within 1 ulp of the correctly rounded result.  Results
     * must be semi-monotonic.
     *
     * @param a an angle, in radians.
     * @return the cosine of the argument.
     */
    private static double cos(double a) {
        return Math.cos(a);
    }

    /**
     * Returns the arc tangent of an angle, in the range of -pi/2 through pi/2.
     * Special cases:
     * <ul><li>If the argument is NaN or an infinity, then the result is NaN.
     * <li>If the argument is zero, then the result is a zero with the same
     * sign as the argument.</ul>
     * <p/>
     * <p>A result must be within 1 ulp of the correctly rounded result.  Results
     * must be semi-monotonic.
     *
     * @param a the value whose arc tangent is to be returned.
     * @return the arc tangent of the argument.
     */
    private static double atan(double a) {
        return Math.atan(a);
    }

    /**
     * Returns the angle <i>theta</i> from the conversion of rectangular
     * coordinates (<code>x</code>,&nbsp;<code>y</code>) to polar
     * coordinates (r,&nbsp;<i>theta</i>).
     * This method computes the phase <i>theta</i> by computing an arc tangent
     * of <code>y/x</code> in the range of -<i>pi</i> to <i>pi</i>.  Special
     * cases:
     * <ul><li>If either argument is NaN, then the result is NaN.
     * <li>If the first argument is positive zero and the second argument
     * is positive, or the first argument is positive and finite and the
     * second argument is positive infinity, then the result is positive
     * zero.
     * <li>If the first argument is negative zero and the second argument
     * is positive, or the first argument is negative and finite and the
     * second argument is positive infinity, then the result is negative zero.
     * <li>If the first argument is positive zero and the second argument
     * is negative, or the first argument is positive and finite and the
     * second argument is negative infinity, then the result is the double
     * value closest to <i>pi</i>.
     * <li>If the first argument is negative zero and the second argument
     * is negative, or the first argument is negative and finite and the
     * second argument is negative infinity, then the result is the double
     * value closest to -<i>pi</i>.
     * <li>If the first argument is positive and the second argument is
     * positive zero or negative zero, or the first argument is positive
     * infinity and the second argument is finite, then the result is the
     * double value closest to <i>pi</i>/2.
     * <li>If the first argument is negative and the second argument is
     * positive zero or negative zero, or the first argument is negative
     * infinity and the second argument is finite, then the result is the
     * double value closest to -<i>pi</i>/2.
     * <li>If both arguments are positive infinity, then the result is the
     * double value closest to <i>pi</i>/4.
     * <li>If the first argument is positive infinity and the second argument
     * is negative infinity, then the result is the double value closest to
     * 3*<i>pi</i>/4.
     * <li>If the first argument is negative infinity and the second argument
     * is positive infinity, then the result is the double value closest to
     * -<i>pi</i>/4.
     * <li>If both arguments are negative infinity, then the result is the
     * double value closest to -3*<i>pi</i>/4.</ul>
     * <p/>
     * <p>A result must be within 2 ulps of the correctly rounded result.  Results
     * must be semi-monotonic.
     *
     * @param y the ordinate coordinate
     * @param x the abscissa coordinate
     * @return the <i>theta</i> component of the point
     * (<i>r</i>,&nbsp;<i>theta</i>)
     * in polar coordinates that corresponds to the point
     * (<i>x</i>,&nbsp;<i>y</i>) in Cartesian coordinates.
     */
    private static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    private static double sqrt(double a) {
        return Math.sqrt(a);
    }

    /**
     * Returns the absolute value of a double value.  If the argument
     * is not negative, the argument is returned.  If the argument is negative,
     * the negation of the argument is returned.  Special cases:
     * <ul><li>If the argument is positive zero or negative zero, the result
     * is positive zero.
     * <li>If the argument is infinite, the result is positive infinity.
     * <li>If the argument is NaN, the result is NaN.
     * </ul>
     * <p/>
     * In other words, the result is the same as the value of the expression:
     * <p>{@code Double.longBitsToDouble((Double.doubleToLongBits(a)<<1)>>>1)}
     *
     * @param a the argument whose absolute value is to be determined
     * @return the absolute value of the argument.
     */
    private static double abs(double a) {
        return Math.abs(a);
    }

    /**
     * Converts an angle measured in degrees to an approximately
     * equivalent angle measured in radians.  The conversion from
     * degrees to radians is generally inexact.
     *
     * @param angdeg an angle, in degrees
     * @return the measurement of the angle {@code angdeg}
     * in radians.
     */
    private static double toRadians(double angdeg) {
        return Math.toRadians(angdeg);
    }

    /**
     * Converts an angle measured in radians to an approximately
     * equivalent angle measured in degrees.  The conversion from
     * radians to degrees is generally inexact; users should
     * <i>not</i> expect {@code cos(toRadians(90.0))} to exactly
     * equal {@code 0.0}.
     *
     * @param angrad an angle, in radians
     * @return the measurement of the angle {@code angrad}
     * in degrees.
     */
    private static double toDegrees(double angrad) {
        return Math.toDegrees(angrad);
    }
}
