package com.telriza.mapbuild.utils;

import com.esri.core.geometry.Point;

/**
 * 坐标转换：高斯-克吕格投影（CGCS2000 椭球）、WGS-84 与 GCJ-02（火星坐标）互转、经纬度与 Web Mercator 互转。
 * Returned points hold longitude or easting as x and latitude or northing as y, except WebMercator2lonLat.
 */
public class CoordinateUitl {

    /** CGCS2000 semi-major axis (also the Web Mercator sphere radius) and flattening. */
    private static final double A = 6378137, F = 1 / 298.257222101;
    /** Krüger series of the transverse Mercator projection, to third order in n. */
    private static final double N = F / (2 - F), E = 2 * Math.sqrt(N) / (1 + N);
    private static final double RECTIFYING_RADIUS = A / (1 + N) * (1 + N * N / 4 + N * N * N * N / 64);
    private static final double[] ALPHA = {N / 2 - 2 * N * N / 3 + 5 * N * N * N / 16, 13 * N * N / 48 - 3 * N * N * N / 5, 61 * N * N * N / 240};
    private static final double[] BETA = {N / 2 - 2 * N * N / 3 + 37 * N * N * N / 96, N * N / 48 + N * N * N / 15, 17 * N * N * N / 480};
    private static final double[] DELTA = {2 * N - 2 * N * N / 3 - 2 * N * N * N, 7 * N * N / 3 - 8 * N * N * N / 5, 56 * N * N * N / 15};
    private static final double FALSE_EASTING = 500000;
    /** Krasovsky ellipsoid of the GCJ-02 offset. */
    private static final double KRASOVSKY_A = 6378245.0, KRASOVSKY_EE = 0.00669342162296594323;

    /**
     * 高斯正算: lonlat (x = longitude, y = latitude, degrees) to (easting, northing) in metres, scale 1 on the central
     * meridian, false easting 500 km and no zone number before the easting, like the CGCS2000_3_Degree_GK_CM_*E
     * references in SpatialReferenceUtil. zoneNo is the zone width (3 or 6) the central meridian was chosen for; the
     * central meridian alone fixes the projection.
     */
    public static Point getXYPoint(Point lonlat, float centralMeridian, int zoneNo) {
        double lat = Math.toRadians(lonlat.getY()), dLon = Math.toRadians(lonlat.getX() - centralMeridian);
        double t = Math.sinh(atanh(Math.sin(lat)) - E * atanh(E * Math.sin(lat)));
        double xi = Math.atan2(t, Math.cos(dLon)), eta = atanh(Math.sin(dLon) / Math.sqrt(1 + t * t));
        double x = eta, y = xi;
        for (int j = 1; j <= 3; j++) {
            x += ALPHA[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
            y += ALPHA[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
        }
        return new Point(FALSE_EASTING + RECTIFYING_RADIUS * x, RECTIFYING_RADIUS * y);
    }

    /**
     * 高斯反算: the inverse of getXYPoint, (easting, northing) to (longitude, latitude).
     */
    public static Point getLBPoint(Point xy, float centralMeridian) {
        double xi = xy.getY() / RECTIFYING_RADIUS, eta = (xy.getX() - FALSE_EASTING) / RECTIFYING_RADIUS;
        double xi1 = xi, eta1 = eta;
        for (int j = 1; j <= 3; j++) {
            xi1 -= BETA[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
            eta1 -= BETA[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
        }
        double chi = Math.asin(Math.sin(xi1) / Math.cosh(eta1)), lat = chi;
        for (int j = 1; j <= 3; j++) {
            lat += DELTA[j - 1] * Math.sin(2 * j * chi);
        }
        return new Point(centralMeridian + Math.toDegrees(Math.atan2(Math.sinh(eta1), Math.cos(xi1))), Math.toDegrees(lat));
    }

    private static double atanh(double v) {
        return 0.5 * Math.log((1 + v) / (1 - v));
    }

    /**
     * WGS-84 to GCJ-02, latitude passed first; returns (lon, lat). Points outside China are not offset.
     */
    public static Point wgs842Gcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) return new Point(lon, lat);
        double[] d = gcjOffset(lat, lon);
        return new Point(lon + d[1], lat + d[0]);
    }

    /**
     * GCJ-02 to WGS-84, latitude passed first; returns (lon, lat). Solves wgs + offset(wgs) = gcj by iteration.
     */
    public static Point gcj02ToWgs84(double lat, double lon) {
        if (outOfChina(lat, lon)) return new Point(lon, lat);
        double wgsLat = lat, wgsLon = lon;
        for (int i = 0; i < 5; i++) {
            double[] d = gcjOffset(wgsLat, wgsLon);
            wgsLat = lat - d[0];
            wgsLon = lon - d[1];
        }
        return new Point(wgsLon, wgsLat);
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /** {dLat, dLon} in degrees that GCJ-02 adds at a WGS-84 position. */
    private static double[] gcjOffset(double lat, double lon) {
        double x = lon - 105, y = lat - 35, pi = Math.PI;
        double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20 * Math.sin(6 * x * pi) + 20 * Math.sin(2 * x * pi)) * 2 / 3
                + (20 * Math.sin(y * pi) + 40 * Math.sin(y / 3 * pi)) * 2 / 3
                + (160 * Math.sin(y / 12 * pi) + 320 * Math.sin(y * pi / 30)) * 2 / 3;
        double dLon = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20 * Math.sin(6 * x * pi) + 20 * Math.sin(2 * x * pi)) * 2 / 3
                + (20 * Math.sin(x * pi) + 40 * Math.sin(x / 3 * pi)) * 2 / 3
                + (150 * Math.sin(x / 12 * pi) + 300 * Math.sin(x / 30 * pi)) * 2 / 3;
        double radLat = Math.toRadians(lat), magic = 1 - KRASOVSKY_EE * Math.sin(radLat) * Math.sin(radLat), sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180 / (KRASOVSKY_A * (1 - KRASOVSKY_EE) / (magic * sqrtMagic) * pi);
        dLon = dLon * 180 / (KRASOVSKY_A / sqrtMagic * Math.cos(radLat) * pi);
        return new double[]{dLat, dLon};
    }

    /**
     * Longitude/latitude (degrees) to Web Mercator metres; returns (x, y).
     */
    public static Point lonLat2WebMercator(double lon, double lat) {
        return new Point(Math.toRadians(lon) * A, Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * A);
    }

    /**
     * Web Mercator to latitude/longitude, y passed first; returns latitude as x and longitude as y, the order in which
     * ArcgisMap.convertPointFromMapRefToWGS84 hands them on to gcj02ToWgs84(lat, lon).
     */
    public static Point WebMercator2lonLat(double y, double x) {
        return new Point(Math.toDegrees(2 * Math.atan(Math.exp(y / A)) - Math.PI / 2), Math.toDegrees(x / A));
    }
}
