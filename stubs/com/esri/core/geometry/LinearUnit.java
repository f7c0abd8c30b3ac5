// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.geometry.LinearUnit. The app only asks for 9001 (metre),
// the unit GeometryEngine.geodesicDistance returns, so the wkid is not kept.
package com.esri.core.geometry;

public class LinearUnit {

    public LinearUnit(int wkid) {
    }
}
