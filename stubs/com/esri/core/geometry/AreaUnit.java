// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.geometry.AreaUnit. The app only asks for 109404
// (square metre), the unit GeometryEngine.geodesicArea returns.
package com.esri.core.geometry;

public class AreaUnit {

    private final int wkid;

    public AreaUnit(int wkid) {
        this.wkid = wkid;
    }

    public int getID() {
        return wkid;
    }
}
