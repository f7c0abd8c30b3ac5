// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.geometry.MultiPath (paths of vertices, base of Polyline and Polygon).
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiPath extends Geometry {

    private final List<Point> points = new ArrayList<Point>();
    /** Index in points of each path's first vertex. */
    private final List<Integer> starts = new ArrayList<Integer>();

    public void startPath(Point point) {
        starts.add(points.size());
        points.add(point);
    }

    public void lineTo(Point point) {
        points.add(point);
    }

    /** Vertex i counted over all paths; a polygon ring does not repeat its first vertex. */
    public Point getPoint(int index) {
        return points.get(index);
    }

    public int getPointCount() {
        return points.size();
    }

    public int getPathCount() {
        return starts.size();
    }

    public int getPathStart(int pathIndex) {
        return starts.get(pathIndex);
    }

    /** One past the last vertex of the path. */
    public int getPathEnd(int pathIndex) {
        return pathIndex + 1 < starts.size() ? starts.get(pathIndex + 1) : points.size();
    }

    @Override
    public void queryEnvelope(Envelope env) {
        double xmin = Double.POSITIVE_INFINITY, ymin = xmin, xmax = Double.NEGATIVE_INFINITY, ymax = xmax;
        for (Point p : points) {
            xmin = Math.min(xmin, p.getX());
            ymin = Math.min(ymin, p.getY());
            xmax = Math.max(xmax, p.getX());
            ymax = Math.max(ymax, p.getY());
        }
        env.setCoords(xmin, ymin, xmax, ymax);
    }
}
