// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.android.map.MapView. Keeps the layers in order and the visible
// extent as a center and a resolution (map units per pixel), which toMapPoint/toScreenPoint apply; paints a plain
// background only.
package com.esri.android.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    private final List<Layer> layers = new ArrayList<Layer>();
    /** The map's reference: that of the first layer that has one. */
    private SpatialReference spatialReference;
    private double centerX, centerY, resolution = 1;
    /** An extent asked for before the view had a size. */
    private Envelope pendingExtent;
    private int pendingPadding;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.rgb(0xF0, 0xF0, 0xF0));
        // Pans on drag until the app sets its own listener.
        setOnTouchListener(new MapOnTouchListener(context, this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingExtent != null) setExtent(pendingExtent, pendingPadding);
    }

    public int addLayer(Layer layer) {
        return addLayer(layer, layers.size());
    }

    /** Inserts at index (0 = bottom; past the top it goes on top) and returns the index. The first layer with a
     *  spatial reference sets the map's reference and extent. */
    public int addLayer(Layer layer, int index) {
        index = Math.min(index, layers.size());
        layers.add(index, layer);
        layer.map = this;
        if (spatialReference == null && layer.getSpatialReference() != null) {
            spatialReference = layer.getSpatialReference();
            if (layer.getFullExtent() != null) setExtent(layer.getFullExtent());
        }
        return index;
    }

    public void removeLayer(Layer layer) {
        layers.remove(layer);
    }

    /** Bottom first. */
    public Layer[] getLayers() {
        return layers.toArray(new Layer[0]);
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public void setExtent(Geometry geometry) {
        setExtent(geometry, 0);
    }

    /** Centers the map on the geometry's envelope and fits it in the view less padding pixels on each side; a
     *  geometry without size (a point) keeps the resolution. */
    public void setExtent(Geometry geometry, int padding) {
        Envelope envelope = new Envelope();
        geometry.queryEnvelope(envelope);
        pendingExtent = getWidth() == 0 ? envelope : null;
        pendingPadding = padding;
        centerX = envelope.getCenter().getX();
        centerY = envelope.getCenter().getY();
        double fit = Math.max(envelope.getWidth() / Math.max(1, getWidth() - 2 * padding), envelope.getHeight() / Math.max(1, getHeight() - 2 * padding));
        if (getWidth() > 0 && fit > 0) resolution = fit;
        invalidate();
    }

    public Point getCenter() {
        return new Point(centerX, centerY);
    }

    public double getResolution() {
        return resolution;
    }

    public void zoomin() {
        resolution /= 2;
        invalidate();
    }

    public void zoomout() {
        resolution *= 2;
        invalidate();
    }

    /** Moves the map with the finger by dx, dy pixels. */
    void pan(float dx, float dy) {
        centerX -= dx * resolution;
        centerY += dy * resolution;
        invalidate();
    }

    public Point toMapPoint(float screenX, float screenY) {
        return toMapPoint(new Point(screenX, screenY));
    }

    public Point toMapPoint(Point screenPoint) {
        return new Point(centerX + (screenPoint.getX() - getWidth() / 2.0) * resolution, centerY - (screenPoint.getY() - getHeight() / 2.0) * resolution);
    }

    public Point toScreenPoint(Point mapPoint) {
        return new Point(getWidth() / 2.0 + (mapPoint.getX() - centerX) / resolution, getHeight() / 2.0 - (mapPoint.getY() - centerY) / resolution);
    }
}
