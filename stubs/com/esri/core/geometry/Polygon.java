// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.geometry.Polygon (each path is a ring, closed implicitly).
package com.esri.core.geometry;

public class Polygon extends MultiPath {

    @Override
    public Type getType() {
        return Type.POLYGON;
    }
}
