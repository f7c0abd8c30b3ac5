// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.geometry.Geometry (type and bounding envelope).
package com.esri.core.geometry;

public abstract class Geometry {

    public enum Type { POINT, ENVELOPE, POLYLINE, POLYGON }

    public abstract Type getType();

    /** Sets env to this geometry's bounding box. */
    public abstract void queryEnvelope(Envelope env);
}
