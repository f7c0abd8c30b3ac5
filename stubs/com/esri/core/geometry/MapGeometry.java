// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.geometry.MapGeometry (a geometry with its spatial reference).
package com.esri.core.geometry;

public class MapGeometry {

    private final Geometry geometry;
    private final SpatialReference spatialReference;

    public MapGeometry(Geometry geometry, SpatialReference spatialReference) {
        this.geometry = geometry;
        this.spatialReference = spatialReference;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }
}
