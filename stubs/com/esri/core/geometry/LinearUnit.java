// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.geometry.LinearUnit. The app only asks for 9001 (metre),
// the unit GeometryEngine.geodesicDistance returns.
package com.esri.core.geometry;

public class LinearUnit {

    private final int wkid;

    public LinearUnit(int wkid) {
        this.wkid = wkid;
    }

    public int getID() {
        return wkid;
    }
}
