// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.geometry.AreaUnit. The app only asks for 109404
// (square metre), the unit GeometryEngine.geodesicArea returns, so the wkid is not kept.
package com.esri.core.geometry;

public class AreaUnit {

    public AreaUnit(int wkid) {
    }
}
