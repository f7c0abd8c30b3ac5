// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.geometry.MapGeometry (a geometry read from JSON; its
// spatial reference is not kept).
package com.esri.core.geometry;

public class MapGeometry {

    private final Geometry geometry;

    public MapGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
