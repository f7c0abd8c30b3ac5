// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.geometry.SpatialReference (a wkid and/or its WKT text).
package com.esri.core.geometry;

public class SpatialReference {

    private static final String GCS_WGS84 = "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],"
            + "PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";

    private final int wkid;
    private final String wkt;

    private SpatialReference(int wkid, String wkt) {
        this.wkid = wkid;
        this.wkt = wkt;
    }

    /** The WKT text is known for the references the app uses: 4326, 4490 (CGCS2000) and 3857/102100 (Web Mercator). */
    public static SpatialReference create(int wkid) {
        String wkt = null;
        if (wkid == 4326) {
            wkt = GCS_WGS84;
        } else if (wkid == 4490) {
            wkt = "GEOGCS[\"GCS_China_Geodetic_Coordinate_System_2000\",DATUM[\"D_China_2000\",SPHEROID[\"CGCS2000\",6378137.0,298.257222101]],"
                    + "PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";
        } else if (wkid == 3857 || wkid == 102100) {
            wkt = "PROJCS[\"WGS_1984_Web_Mercator_Auxiliary_Sphere\"," + GCS_WGS84 + ",PROJECTION[\"Mercator_Auxiliary_Sphere\"],"
                    + "PARAMETER[\"False_Easting\",0.0],PARAMETER[\"False_Northing\",0.0],PARAMETER[\"Central_Meridian\",0.0],"
                    + "PARAMETER[\"Standard_Parallel_1\",0.0],PARAMETER[\"Auxiliary_Sphere_Type\",0.0],UNIT[\"Meter\",1.0]]";
        }
        return new SpatialReference(wkid, wkt);
    }

    public static SpatialReference create(String wkt) {
        return new SpatialReference(0, wkt);
    }

    /** 0 when the reference was made from WKT text. */
    public int getID() {
        return wkid;
    }

    /** The WKT text. */
    public String getText() {
        return wkt;
    }

    /** Longitude/latitude in degrees rather than projected coordinates. */
    boolean isGeographic() {
        return wkt != null && wkt.startsWith("GEOGCS");
    }
}
