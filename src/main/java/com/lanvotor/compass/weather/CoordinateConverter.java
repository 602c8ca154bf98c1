/*
 * Converts points between numbered coordinate systems whose parameters sit in parallel static
 * arrays: index 0 is plain longitude/latitude on WGS 84, and indices 1 to 4 are transverse
 * Mercator grids, each with its own ellipsoid, scale factor, origin and false offsets. transform
 * always passes through geographic radians on WGS 84. A grid input is inverted by
 * fromTransverseMercator, which ends with changeDatum to WGS 84, and a grid output is produced by
 * toTransverseMercator, which first moves the point onto the grid's datum. For the Bessel grids 1
 * and 2, changeDatum goes through earth-centred Cartesian coordinates with a fixed three-part
 * shift. The static block derives the eccentricities and meridian arcs once, before any method can
 * run.
 */
package com.lanvotor.compass.weather;

public class CoordinateConverter {
    /**
     * Convergence limit, in radians, for the footpoint-latitude iteration in
     * fromTransverseMercator.
     */
    private static double EPSILON = 1.0e-010;

    /**
     * Per datum, 1.0 when eccentricitySq is below 1e-5, meaning the ellipsoid is handled as a
     * sphere; filled in the static block.
     */
    private static double[] sphericalFlag = new double[5];

    /**
     * Per-datum tables indexed 0 to 4: lengths such as semiMajorAxis and falseEasting are in
     * metres, and angles such as originLongitude and originLatitude are in radians, because the
     * projections compare them with radian inputs.
     */
    private static double[] eccentricitySq = new double[5];
    private static double[] secondEccentricitySq = new double[5];
    private static double[] originMeridianArc = new double[5];
    private static double[] meridianArcAtOrigin = new double[5];
    private static double[] semiMajorAxis = new double[5];
    private static double[] semiMinorAxis = new double[5];
    private static double[] scaleFactor = new double[5];
    private static double[] originLongitude = new double[5];
    private static double[] originLatitude = new double[5];
    private static double[] falseEasting = new double[5];
    private static double[] falseNorthing = new double[5];
    /**
     * X, Y, Z offset in metres in earth-centred Cartesian space. It is added when a point leaves a
     * Bessel datum (1 or 2) and subtracted when a point enters one.
     */
    private static double[] datumShift= new double[3];


    static {


        // Set up the original datum
        scaleFactor[0] = 1.0;
        originLongitude[0] = 0.0;
        originLatitude[0] = 0.0;
        falseEasting[0] = 0.0;
        falseNorthing[0] = 0.0;
        semiMajorAxis[0] = 6378137.0; // WGS 84
        semiMinorAxis[0] = 6356752.3142; // WGS 84

// Set up the desired datum
        scaleFactor[1] = 0.9999 ;
        originLongitude[1] = 2.23402144255274;
        originLatitude[1] = 0.663225115757845;
        // The projection adds these to its output, so a point at this grid's origin comes out as
        // easting 400000, northing 600000.
        falseNorthing[1] = 600000.0;
        falseEasting[1] = 400000.0;
        semiMajorAxis[1] = 6377397.155; // Bessel 1841
        semiMinorAxis[1] = 6356078.96334224900000000; // Bessel 1841

// Set up the desired datum
        scaleFactor[2] = 1.0;
        originLongitude[2] = 2.21661859489671;
        originLatitude[2] = 0.663225115757845;
        falseNorthing[2] = 500000.0;
        falseEasting[2] = 200000.0;
        semiMajorAxis[2] = 6377397.155; // Bessel 1841
        semiMinorAxis[2] = 6356078.96334224900000000; // Bessel 1841



// Set up the desired datum
        scaleFactor[3] = 1.0;
        originLongitude[3] = 2.2165681500328;
        originLatitude[3] = 0.663225115757845;
        falseNorthing[3] = 500000.0;
        falseEasting[3] = 200000.0;
        semiMajorAxis[3] = 6378137.0; // WGS 84
        semiMinorAxis[3] = 6356752.3142; // WGS 84


        scaleFactor[4] = 0.9996;
        originLongitude[4] = 2.22529479629277;
        originLatitude[4] = 0.663225115757845;
        falseNorthing[4] = 2000000.0;
        falseEasting[4] = 1000000.0;
        semiMajorAxis[4] = 6378137.0; // WGS 84
        semiMinorAxis[4] = 6356752.314140356; // WGS 84

        datumShift[0] = -146.43;
        datumShift[1] = 507.89;
        datumShift[2] = 681.46;

        // Intializing data for the origin datum
        eccentricitySq[0] = 1 - (semiMinorAxis[0] / semiMajorAxis[0])
                * (semiMinorAxis[0] / semiMajorAxis[0]);
        // e² = 1 − (b/a)²; for WGS 84, b/a ≈ 0.9966472 gives e² ≈ 0.0066944 and e'² = e²/(1 − e²)
        // ≈ 0.0067395, and for Bessel e² ≈ 0.0066744, all far above the 1e-5 spherical cutoff.
        secondEccentricitySq[0] = eccentricitySq[0] / (1 - eccentricitySq[0]);
        if (eccentricitySq[0] < 1.0e-5)
            sphericalFlag[0] = 1.0;
        else
            sphericalFlag[0] = 0.0;
        // Initializing data for the target datum

        eccentricitySq[1] = 1 - (semiMinorAxis[1] / semiMajorAxis[1])
                * (semiMinorAxis[1] / semiMajorAxis[1]);
        secondEccentricitySq[1] = eccentricitySq[1] / (1 - eccentricitySq[1]);
        if (eccentricitySq[1] < 1.0e-5)
            sphericalFlag[1] = 1.0;
        else
            sphericalFlag[1] = 0.0;


        eccentricitySq[2] = 1 - (semiMinorAxis[2] / semiMajorAxis[2])
                * (semiMinorAxis[2] / semiMajorAxis[2]);
        secondEccentricitySq[2] = eccentricitySq[2] / (1 - eccentricitySq[2]);
        if (eccentricitySq[2] < 1.0e-5)
            sphericalFlag[2] = 1.0;
        else
            sphericalFlag[2] = 0.0;

        eccentricitySq[4] = 1 - (semiMinorAxis[4] / semiMajorAxis[4])
                * (semiMinorAxis[4] / semiMajorAxis[4]);
        secondEccentricitySq[4] = eccentricitySq[4] / (1 - eccentricitySq[4]);
        if (eccentricitySq[4] < 1.0e-5)
            sphericalFlag[4] = 1.0;
        else
            sphericalFlag[4] = 0.0;


        eccentricitySq[3] = 1 - (semiMinorAxis[3] / semiMajorAxis[3])
                * (semiMinorAxis[3] / semiMajorAxis[3]);
        secondEccentricitySq[3] = eccentricitySq[3] / (1 - eccentricitySq[3]);
        if (eccentricitySq[3] < 1.0e-5)
            sphericalFlag[3] = 1.0;
        else
            sphericalFlag[3] = 0.0;

        // This must follow the eccentricity setup, because meridianArc uses eccentricitySq. Both
        // arrays get the same value, the meridian distance in metres from the equator to the
        // origin latitude. The inverse projection reads originMeridianArc and the forward
        // projection reads meridianArcAtOrigin.
        originMeridianArc[0] = semiMajorAxis[0]
                * (meridianArc(meridianCoeff0(eccentricitySq[0]),
                meridianCoeff2(eccentricitySq[0]),
                meridianCoeff4(eccentricitySq[0]),
                meridianCoeff6(eccentricitySq[0]), originLatitude[0]));
        meridianArcAtOrigin[0] = semiMajorAxis[0]
                * (meridianArc(meridianCoeff0(eccentricitySq[0]),
                meridianCoeff2(eccentricitySq[0]),
                meridianCoeff4(eccentricitySq[0]),
                meridianCoeff6(eccentricitySq[0]), originLatitude[0]));

        originMeridianArc[1] = semiMajorAxis[1]
                * (meridianArc(meridianCoeff0(eccentricitySq[1]),
                meridianCoeff2(eccentricitySq[1]),
                meridianCoeff4(eccentricitySq[1]),
                meridianCoeff6(eccentricitySq[1]), originLatitude[1]));
        meridianArcAtOrigin[1] = semiMajorAxis[1]
                * (meridianArc(meridianCoeff0(eccentricitySq[1]),
                meridianCoeff2(eccentricitySq[1]),
                meridianCoeff4(eccentricitySq[1]),
                meridianCoeff6(eccentricitySq[1]), originLatitude[1]));

        originMeridianArc[2] = semiMajorAxis[2]
                * (meridianArc(meridianCoeff0(eccentricitySq[2]),
                meridianCoeff2(eccentricitySq[2]),
                meridianCoeff4(eccentricitySq[2]),
                meridianCoeff6(eccentricitySq[2]), originLatitude[2]));
        meridianArcAtOrigin[2] = semiMajorAxis[2]
                * (meridianArc(meridianCoeff0(eccentricitySq[2]),
                meridianCoeff2(eccentricitySq[2]),
                meridianCoeff4(eccentricitySq[2]),
                meridianCoeff6(eccentricitySq[2]), originLatitude[2]));

        originMeridianArc[3] = semiMajorAxis[3]
                * (meridianArc(meridianCoeff0(eccentricitySq[3]),
                meridianCoeff2(eccentricitySq[3]),
                meridianCoeff4(eccentricitySq[3]),
                meridianCoeff6(eccentricitySq[3]), originLatitude[3]));
        meridianArcAtOrigin[3] = semiMajorAxis[3]
                * (meridianArc(meridianCoeff0(eccentricitySq[3]),
                meridianCoeff2(eccentricitySq[3]),
                meridianCoeff4(eccentricitySq[3]),
                meridianCoeff6(eccentricitySq[3]), originLatitude[3]));

        originMeridianArc[4] = semiMajorAxis[4]
                * (meridianArc(meridianCoeff0(eccentricitySq[4]),
                meridianCoeff2(eccentricitySq[4]),
                meridianCoeff4(eccentricitySq[4]),
                meridianCoeff6(eccentricitySq[4]), originLatitude[4]));
        meridianArcAtOrigin[4] = semiMajorAxis[4]
                * (meridianArc(meridianCoeff0(eccentricitySq[4]),
                meridianCoeff2(eccentricitySq[4]),
                meridianCoeff4(eccentricitySq[4]),
                meridianCoeff6(eccentricitySq[4]), originLatitude[4]));

    }

    private static double toRadians(double degree) {
        return ((degree * Math.PI) / 180);
    }

    private static double toDegrees(double radian) {
        return ((radian * 180) / Math.PI);
    }


    /**
     * Clamps the argument into [−1, 1], so a rounding result such as 1.0000000001 yields asin(1) =
     * π/2 instead of NaN.
     */
    private static double safeAsin(double v) {
        return Math.asin(Math.abs(v) > 1.0 ? (v > 0 ? 1 : -1) : v);
    }

    /**
     * Datum 0 means degrees in and out, and any other index means grid metres, with easting in
     * longitude and northing in latitude. The work is done on the fresh objects fromRad and temp,
     * so the caller's Coordinate is only read. Example: transform(2, 0, p) inverts grid 2 to WGS
     * 84 radians, then converts to degrees. A grid index outside 1 to 4 reaches an array access
     * and throws ArrayIndexOutOfBoundsException.
     */
    public static Coordinate transform(int originDatum, int desiredDatum, Coordinate from) {
        Coordinate fromRad = new Coordinate();
        Coordinate temp = new Coordinate();

        if (originDatum == 0) { // Lat/Lon to radians
            fromRad.longitude = (toRadians(from.longitude));
            fromRad.latitude = (toRadians(from.latitude));
        } else { // Cartesian coordinates to radians
            fromTransverseMercator(originDatum, from, fromRad);
        }

        if (desiredDatum == 0) { // Radians to Lat/Lon
            temp.longitude = (toDegrees(fromRad.longitude));
            temp.latitude = (toDegrees(fromRad.latitude));
        } else { // Radians to Cartesian
            toTransverseMercator(desiredDatum, fromRad, temp);
        }

        return temp;
    }

    /**
     * These four give the series coefficients of the meridian arc a·(c0·φ − c2·sin2φ + c4·sin4φ −
     * c6·sin6φ). For WGS 84 (e² ≈ 0.0066944), c0 ≈ 0.99832 and c2 ≈ 0.00251, and c4 and c6 are far
     * smaller.
     */
    private static double meridianCoeff0(double e2) {
        return 1.0 - (e2 / 4) * (1 + (e2 / 16) * (3 + (5 * e2 / 4)));
    }

    private static double meridianCoeff2(double e2) {
        return (3.0 / 8.0) * e2 * (1 + (e2 / 4) * (1 + (15 * e2 / 32)));
    }

    private static double meridianCoeff4(double e2) {
        return (15.0 / 256.0) * e2 * e2 * (1 + (3 * e2 / 4));
    }

    private static double meridianCoeff6(double e2) {
        return (e2 * e2 * e2 * (35.0 / 3072.0));
    }

    /**
     * Expects WGS 84 longitude and latitude in radians in from and writes easting into
     * to.longitude and northing into to.latitude, in metres. Example: for datum 3, which needs no
     * datum change, an input exactly at the grid origin gives A = 0 and M = meridianArcAtOrigin,
     * so the result is (200000, 500000).
     */
    public static void toTransverseMercator(int desiredDatum, Coordinate from,
                                            Coordinate to) {
        double A, N;
        double M, e2;
        double dLam;
        double cosLat;
        double tLat, tLat2, tLat4;

        // This rewrites from in place for datums 1 and 2, putting it on the Bessel ellipsoid that
        // the series below uses; for 0, 3 and 4 it returns without change.
        changeDatum(0, desiredDatum, from);

        dLam = (from.longitude) - (originLongitude[desiredDatum]);

        cosLat = Math.cos(from.latitude);

        // Pole checks; their results are not used
        if (sphericalFlag[desiredDatum] != 0.0) {
            double poleDistance = Math.abs(Math.abs(Math.sin(dLam) * cosLat) - 1.0);
        } else {
            double poleAngle = Math.acos(Math.cos(dLam) * cosLat);
        }

        // η² = e'²·cos²φ, the term that carries the ellipsoid's flattening into the easting and
        // northing series.
        e2 = secondEccentricitySq[desiredDatum] * cosLat * cosLat;
        tLat = Math.tan(from.latitude);
        tLat2 = tLat * tLat;
        tLat4 = tLat2 * tLat2;

        // Prime-vertical radius of curvature at the latitude.
        N = semiMajorAxis[desiredDatum]
                / Math.sqrt(1.0 - eccentricitySq[desiredDatum] * Math.sin(from.latitude) * Math.sin(from.latitude));
        A = dLam * cosLat;
        // Meridian distance from the equator to the point. The northing below subtracts the
        // origin's arc, so it is measured from the origin latitude.
        M = semiMajorAxis[desiredDatum]
                * meridianArc(meridianCoeff0(eccentricitySq[desiredDatum]),
                meridianCoeff2(eccentricitySq[desiredDatum]),
                meridianCoeff4(eccentricitySq[desiredDatum]),
                meridianCoeff6(eccentricitySq[desiredDatum]),
                from.latitude);
        // Easting is k0·N·A times a series in A² up to the fifth power of A, plus the false
        // easting.
        to.longitude = scaleFactor[desiredDatum] * N
                * A
                * (1.0 + (A * A
                * (((1.0 - tLat2 + e2) / 6.0) + (A * A
                * ((5.0 - 18.0 * tLat2 + tLat4 + 72.0 * e2 - 58.0 * secondEccentricitySq[desiredDatum]) / 120.0)))))
                + falseEasting[desiredDatum];

        // Northing is k0 times the meridian distance from the origin plus a series in N·tanφ and
        // even powers of A, plus the false northing.
        to.latitude = scaleFactor[desiredDatum]
                * (M
                - meridianArcAtOrigin[desiredDatum] + N
                * Math.tan(from.latitude)
                * ((A * A / 2.0) + ((A * A * A * A) / 24.0
                * (5.0 - tLat2 + 9.0 * e2 + 4.0 * e2 * e2 + ((A * A / 30.0) * (61.0
                - 58.0 * tLat2 + tLat4 + 600.0 * e2 - 330.0 * secondEccentricitySq[desiredDatum]))))))
                + falseNorthing[desiredDatum];
    }

    /**
     * Fields hold Cartesian X, Y, Z here, not angles, as written by toCartesian.
     */
    private static void addDatumOffset(Coordinate coord) {
        coord.longitude += datumShift[0];
        coord.latitude += datumShift[1];
        coord.height += datumShift[2];
    }

    private static void subtractDatumOffset(Coordinate coord) {
        coord.longitude -= datumShift[0];
        coord.latitude -= datumShift[1];
        coord.height -= datumShift[2];
    }

    /**
     * Converts Cartesian X, Y, Z, read from the three fields, into longitude and latitude in
     * radians and ellipsoidal height on the given datum, in place. A point at (0, 0, 0) returns
     * with coord unchanged.
     */
    private static void toGeodetic(int desiredDatum, Coordinate cart) {
        double lam, h;
        double phi = 0.0;
        double P, P2;
        double T0, S0, sinB0, cosB0;
        double T1, sum, S1;
        double N;
        double sinTheta, cosTheta;
        boolean onPolarAxis = false;
        double x = cart.longitude;
        double y = cart.latitude;
        double z = cart.height;
        if (x != 0.0)
            lam = Math.atan2(y, x);
        else {
            if (y > 0)
                lam = Math.PI / 2;
            else if (y < 0)
                lam = -Math.PI / 2;
            else {
                // On the Z axis the longitude is undefined, so it is set to 0 and the latitude to
                // ±π/2 by the sign of z, and that latitude is kept at the end.
                onPolarAxis = true;
                lam = 0.0;
                if (z > 0)
                    phi = Math.PI / 2.0;
                else if (z < 0)
                    phi = -Math.PI / 2.0;
                else
                    return;
            }
        }

        // Bowring's iteration-free approximation
        P2 = (x * x) + (y * y);
        P = Math.sqrt(P2);
        T0 = 1.0026 * z;
        S0 = Math.sqrt(T0 * T0 + P2);
        sinB0 = T0 / S0;
        cosB0 = P / S0;
        T1 = z + semiMinorAxis[desiredDatum] * secondEccentricitySq[desiredDatum] * (sinB0 * sinB0 * sinB0);
        sum = P - semiMajorAxis[desiredDatum] * eccentricitySq[desiredDatum] * cosB0 * cosB0 * cosB0;
        S1 = Math.sqrt(T1 * T1 + sum * sum);
        sinTheta = T1 / S1;
        cosTheta = sum / S1;

        N = semiMajorAxis[desiredDatum]
                / Math.sqrt(1.0 - eccentricitySq[desiredDatum] * sinTheta * sinTheta);
        // Picks the height formula by cosθ: for latitudes far from the equator it uses z/sinθ, so
        // that it never divides by a small cosθ, and otherwise it uses P/|cosθ|.
        if (cosTheta >= 0.3826834323650898)
            h = (P / cosTheta) - N;
        else if (cosTheta > -0.3826834323650898)
            h = (z / sinTheta) + N * (eccentricitySq[desiredDatum] - 1.0);
        else
            h = (P / -cosTheta) - N;
        if (!onPolarAxis)
            phi = Math.atan(sinTheta / cosTheta);
        cart.longitude = lam;
        cart.latitude = phi;
        cart.height = h;
    }

    /**
     * Converts longitude and latitude in radians and a height into Cartesian X, Y, Z on the
     * datum's ellipsoid, in place, and returns false. A latitude just past ±π/2, within the
     * tolerance constant, is clamped to the pole. A latitude further out returns true and leaves
     * coord unchanged.
     */
    private static boolean toCartesian(int datum, Coordinate coord) {
        double lam, phi, h;
        double N;
        double cLam, cPhi, sLam, sPhi;
        double x, y, z;

        lam = coord.longitude;
        phi = coord.latitude;
        h = coord.height;
        // Check that the latitude hasn't exceeded pole values

        if ((phi < -Math.PI / 2.0) && (phi > -1.5723671231216914))
            phi = -Math.PI / 2.0;
        else if ((phi > Math.PI / 2.0) && (phi < 1.5723671231216914))
            phi = Math.PI / 2.0;
        else if (phi < -Math.PI / 2.0 || phi > Math.PI / 2.0)
            return (true);
        // shift from Date line to Greenwich
        if (lam > Math.PI)
            lam = lam - (2 * Math.PI);
        // The longitude is now at most π; e.g. 3.5 rad became 3.5 − 2π ≈ −2.783.
        sLam = Math.sin(lam);
        cPhi = Math.cos(phi);
        sPhi = Math.sin(phi);
        cLam = Math.cos(lam);

        N = semiMajorAxis[datum]
                / Math.sqrt(1.0 - eccentricitySq[datum] * (sPhi * sPhi));

        // Example: latitude 0, longitude 0 and height 0 give N = a, so X = a, Y = 0, Z = 0.
        x = (N + h) * cPhi * cLam;
        y = (N + h) * cPhi * sLam;
        z = ((N * (1.0 - eccentricitySq[datum])) + h) * sPhi;
        coord.longitude = x;
        coord.latitude = y;
        coord.height = z;
        return (false);
    }

    /**
     * Returns the meridian arc in units of the semi-major axis, so callers multiply by
     * semiMajorAxis; at lat = 0 every term is 0.
     */
    private static double meridianArc(double coeff0, double coeff2,
                                      double coeff4, double coeff6, double lat) {
        double s2Lat;
        double s4Lat;
        double s6lat;

        s2Lat = Math.sin(2.0 * lat);
        s4Lat = Math.sin(4.0 * lat);
        s6lat = Math.sin(6.0 * lat);

        return (coeff0 * lat) - (coeff2 * s2Lat) + coeff4 * s4Lat - (coeff6 * s6lat);
    }

    /**
     * Reads grid easting and northing from from and writes WGS 84 longitude and latitude in
     * radians into to. from is left untouched, because the false offsets are subtracted from a
     * copy.
     */
    public static void fromTransverseMercator(int originDatum, Coordinate from,
                                              Coordinate to) {
        double N;
        double sinLat, cosLat;
        double e2, e2Sq;
        double eSinLat;
        double tLat;
        double tLat2, tLat4;
        double rho;
        double psi, psi2;
        double x, x2, x3;
        double dx, dx2;
        double m;
        double a;
        double b;
        double c;
        double d;
        double dPhi;

        Coordinate fromCopy = new Coordinate(from.getLongitude(), from.getLatitude());

        // Only used in spherical mode
        if (sphericalFlag[originDatum] != 0.0) {
            a = Math.exp(from.longitude / (semiMajorAxis[originDatum] * scaleFactor[originDatum]));
            b = .5 * (a - 1 / a);
            psi = originLatitude[originDatum]
                    + (from.latitude / (semiMajorAxis[originDatum] * scaleFactor[originDatum]));
            c = Math.cos(psi);
            d = Math.sqrt((1 - c * c) / (1 + b * b));
            to.latitude = safeAsin(d);
            if (psi < 0)
                to.latitude *= -1;
            if (b == 0 && c == 0)
                to.longitude = originLongitude[originDatum];
            else {
                to.longitude = Math.atan(b / c) + originLongitude[originDatum];
            }
        }

// Initializing the BF series iteration.
        fromCopy.longitude = (fromCopy.longitude) - (falseEasting[originDatum]);
        fromCopy.latitude = (fromCopy.latitude) - (falseNorthing[originDatum]);

        // After the false offsets are removed (e.g. grid 2 input (200000, 500000) becomes (0, 0)),
        // m is the meridian distance of the footpoint: the origin's arc plus the northing divided
        // by k0.
        m = originMeridianArc[originDatum] + fromCopy.latitude
                / scaleFactor[originDatum];
        // First guess of the footpoint latitude; psi2 keeps this arc/a target during the
        // iteration.
        psi = (m) / (semiMajorAxis[originDatum]);
        psi2 = psi;

// Perform the BF series iteration.
        for (int j = 0; j < 7; j++) {
            // Solves meridianArc(φ) = psi2 by fixed-point steps, φ ← (psi2 + c2·sin2φ − c4·sin4φ +
            // c6·sin6φ)/c0. It stops when a step is at most EPSILON, or after 7 passes.
            dPhi = (psi2 + (meridianCoeff2(eccentricitySq[originDatum])
                    * Math.sin(2.0 * psi))
                    - (meridianCoeff4(eccentricitySq[originDatum])
                    * Math.sin(4.0 * psi)) + (meridianCoeff6(eccentricitySq[originDatum])
                    * Math.sin(6.0 * psi)))
                    / meridianCoeff0(eccentricitySq[originDatum]) - psi;

            psi += dPhi;

// Check for convergence.
            if (Math.abs(dPhi) <= EPSILON) {
                break;
            }
        }

        // tan and 1/cosφ blow up at ±π/2, so the series runs only strictly inside that range.
        // Otherwise the point is put on the pole at the origin longitude.
        if (Math.abs(psi) < Math.PI / 2) {
            sinLat = Math.sin(psi);
            cosLat = Math.cos(psi);
            tLat = Math.tan(psi);
            e2 = secondEccentricitySq[originDatum] * cosLat * cosLat;
            e2Sq = e2 * e2;
            tLat2 = tLat * tLat;
            tLat4 = tLat2 * tLat2;
            eSinLat = 1.0 - eccentricitySq[originDatum] * sinLat * sinLat;
            N = semiMajorAxis[originDatum] / Math.sqrt(eSinLat);
            // Meridional radius of curvature, (1 − e²)·N/(1 − e²sin²φ), used to turn the footpoint
            // correction into latitude.
            rho = (1.0 - eccentricitySq[originDatum]) * N / eSinLat;
            // Easting as an angle at the footpoint; at the grid origin dx = 0, so the latitude
            // stays psi (the origin latitude) and the longitude becomes originLongitude.
            dx = fromCopy.longitude / (scaleFactor[originDatum] * N);
            dx2 = dx * dx;
            x = tLat2 * 3.0 + 5.0 + 10.0 * e2 - 4.0 * e2Sq
                    - secondEccentricitySq[originDatum] * 9.0;
            x2 = 90.0 * tLat2 + 61.0 + 298.0 * e2 + 45.0 * tLat4
                    - secondEccentricitySq[originDatum] * 252.0;
            x3 = e2Sq * 3.0;
            to.latitude = psi - N * tLat * dx2 / rho
                    * (0.5 - dx2 / 24.0 * (x - dx2 / 30.0 * (x2 - x3)));
            to.longitude = originLongitude[originDatum]
                    + dx * (1.0 - dx2 / 6.0 * (tLat2 * 2.0 + 1.0 + e2
                    - dx2 / 20.0 * (5.0 - e2 * 2.0 + tLat2 * 28.0 - x3
                    + secondEccentricitySq[originDatum] * 8.0 + tLat4 * 24.0))) / cosLat;
        } else {
            to.latitude = Math.signum(psi) * (Math.PI / 2.0);
            to.longitude = originLongitude[originDatum];
        }
        // This moves a Bessel-grid result from datum 1 or 2 onto WGS 84 in place; grids 3 and 4
        // are already WGS 84.
        changeDatum(originDatum, 0, to);
        return;
    }


    /**
     * Does nothing when both datums are equal or both are WGS 84 based (0, 3, 4). Otherwise it
     * goes to Cartesian on the origin ellipsoid, applies the shift and returns to geodetic on the
     * target ellipsoid. Example: changeDatum(2, 0, p) adds the shift, while changeDatum(1, 2, p)
     * adds and then subtracts it.
     */
    private static void changeDatum(int originDatum, int desiredDatum, Coordinate toConvert) {

        if (originDatum == desiredDatum) {
            return;
        }
        // Only needed when one of these is not WGS 84
        if ((originDatum != 0 && originDatum != 3 && originDatum != 4)
                || (desiredDatum != 0 && desiredDatum != 3 && desiredDatum != 4)) {
            // Convert to Cartesian; Add/subtract datum offset; convert to geodetic
            toCartesian(originDatum, toConvert);
            if ((originDatum != 0) && (originDatum != 3) && (originDatum != 4))
                addDatumOffset(toConvert);
            if ((desiredDatum != 0) && (desiredDatum != 3) && (desiredDatum != 4))
                subtractDatumOffset(toConvert);
            toGeodetic(desiredDatum, toConvert);
        }
    }
}
