// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.geometry.Envelope (axis-aligned box).
package com.esri.core.geometry;

public class Envelope extends Geometry {

    private double xmin = Double.NaN, ymin = Double.NaN, xmax = Double.NaN, ymax = Double.NaN;

    /** An empty envelope, to be filled by Geometry.queryEnvelope. */
    public Envelope() {
    }

    public Envelope(Point center, double width, double height) {
        setCoords(center.getX() - width / 2, center.getY() - height / 2, center.getX() + width / 2, center.getY() + height / 2);
    }

    /**
     * Package-private in this stub, whereas the library's Envelope offers setCoords publicly.
     */
    void setCoords(double xmin, double ymin, double xmax, double ymax) {
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
    }

    public Point getCenter() {
        return new Point((xmin + xmax) / 2, (ymin + ymax) / 2);
    }

    public double getWidth() {
        return xmax - xmin;
    }

    public double getHeight() {
        return ymax - ymin;
    }

    @Override
    public Type getType() {
        return Type.ENVELOPE;
    }

    @Override
    public void queryEnvelope(Envelope env) {
        env.setCoords(xmin, ymin, xmax, ymax);
    }
}
