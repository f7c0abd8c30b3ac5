// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.android.map.Layer. Draws nothing; keeps visibility, opacity,
// spatial reference and full extent, and hit-tests geometries in screen pixels of the MapView it was added to.
package com.esri.android.map;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;

public abstract class Layer {

    /** Set by MapView.addLayer. */
    MapView map;
    private SpatialReference spatialReference;
    private Envelope fullExtent;
    private boolean visible = true;
    private float opacity = 1;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getOpacity() {
        return opacity;
    }

    /** A layer is initialized once its spatial reference is known. */
    public boolean isInitialized() {
        return spatialReference != null;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public Envelope getFullExtent() {
        return fullExtent;
    }

    protected void setDefaultSpatialReference(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    protected void setFullExtent(Envelope fullExtent) {
        this.fullExtent = fullExtent;
    }

    /**
     * Whether the screen position (x, y) is within tolerance pixels of the geometry: of a point, of a segment of a
     * polyline, or of a polygon's edge or inside it (even-odd over its rings).
     */
    boolean hit(Geometry geometry, float x, float y, int tolerance) {
        if (geometry instanceof Point) {
            Point s = map.toScreenPoint((Point) geometry);
            return Math.hypot(s.getX() - x, s.getY() - y) <= tolerance;
        }
        MultiPath mp = (MultiPath) geometry;
        boolean ring = geometry instanceof Polygon, inside = false;
        for (int i = 0; i < mp.getPathCount(); i++) {
            int start = mp.getPathStart(i), n = mp.getPathEnd(i) - start;
            for (int k = 0; k < (ring ? n : Math.max(n - 1, 1)); k++) {
                Point a = map.toScreenPoint(mp.getPoint(start + k)), b = map.toScreenPoint(mp.getPoint(start + (k + 1) % n));
                double dx = b.getX() - a.getX(), dy = b.getY() - a.getY(), len2 = dx * dx + dy * dy;
                double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.getX()) * dx + (y - a.getY()) * dy) / len2));
                if (Math.hypot(a.getX() + t * dx - x, a.getY() + t * dy - y) <= tolerance) return true;
                if (ring && (a.getY() > y) != (b.getY() > y) && x < a.getX() + dx * (y - a.getY()) / dy) inside = !inside;
            }
        }
        return inside;
    }
}
