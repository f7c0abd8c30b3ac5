// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.android.map.FeatureLayer over a shapefile table; draws nothing,
// so the renderer is not kept.
package com.esri.android.map;

import com.esri.core.geodatabase.ShapefileFeatureTable;
import com.esri.core.map.Feature;
import com.esri.core.renderer.SimpleRenderer;
import com.esri.core.table.TableException;

import java.util.Arrays;

public class FeatureLayer extends Layer {

    private final ShapefileFeatureTable table;

    public FeatureLayer(ShapefileFeatureTable table) {
        this.table = table;
        setDefaultSpatialReference(table.getSpatialReference());
        setFullExtent(table.getExtent());
    }

    public void setRenderer(SimpleRenderer renderer) {
    }

    /** Ids of the features within tolerance pixels of the screen position, in table order. */
    public long[] getFeatureIDs(float x, float y, int tolerance) {
        long[] ids = new long[(int) table.getNumberOfFeatures()];
        int n = 0;
        for (long id = 0; id < ids.length; id++) {
            Feature feature = getFeature(id);
            if (feature.getGeometry() != null && hit(feature.getGeometry(), x, y, tolerance)) ids[n++] = id;
        }
        return Arrays.copyOf(ids, n);
    }

    /** Null when the table has no such id. */
    public Feature getFeature(long id) {
        try {
            return table.getFeature(id);
        } catch (TableException e) {
            return null;
        }
    }
}
