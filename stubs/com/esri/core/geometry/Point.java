// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.geometry.Point.
package com.esri.core.geometry;

public class Point extends Geometry {

    /**
     * Coordinates are final here, unlike the library Point, which has setters.
     */
    private final double x;
    private final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public Type getType() {
        return Type.POINT;
    }

    @Override
    public void queryEnvelope(Envelope env) {
        env.setCoords(x, y, x, y);
    }
}
