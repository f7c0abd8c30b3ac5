/*
 * Annotates shapefile layers: showAnnot opens the shapefile at the layer's path, queries feature
 * ids asynchronously, and for each feature joins the chosen attribute values into a multi-line
 * label drawn at the geometry's center through MainMapManager. getFieldNames opens the same kind
 * of table only to list its field names, which callers can feed back into showAnnot as the label
 * fields. closeAnno clears graphics by layer name. Each method that opens a table disposes it, and
 * showAnnot does so inside its callback because the callback still reads the table after queryIds
 * returns.
 */
package com.telriza.mapbuild.utils;

import com.esri.core.geodatabase.ShapefileFeatureTable;
import com.esri.core.geometry.Point;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Feature;
import com.esri.core.map.Field;
import com.esri.core.table.TableException;
import com.esri.core.tasks.query.QueryParameters;
import com.telriza.kit.entity.Task.LayerEntity;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Views.MainMapManager;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class LayerUtil {

    /**
     * Returns before any label is drawn; labels appear only once the query callback runs.
     */
    public static void showAnnot(LayerEntity entity, final List<String> fieldNames) {
        try {
            final ShapefileFeatureTable table = new ShapefileFeatureTable(entity.getLayerPath());
            QueryParameters parameters = new QueryParameters();
            // The table is final so the anonymous callback can read features from it and dispose
            // it when finished.
            table.queryIds(parameters, new CallbackListener<long[]>() {
                @Override
                public void onCallback(long[] longs) {
                    try {
                        // Features are fetched one id at a time; a TableException stops the loop
                        // for the remaining ids, and the finally block still disposes the table.
                        for (int i = 0; i < longs.length; i++) {
                            Feature feature = table.getFeature(longs[i]);
                            String fieldsValue = getFieldsValue(fieldNames, feature);
                            Point point = (Point) MainMapManager.getInstance().getGeoCenterPoint(feature.getGeometry());
                            MainMapManager.getInstance().addText( point, fieldsValue, null, "shpAnnoLayer_",5);
                        }
                    } catch (TableException e) {
                        e.printStackTrace();
                    } finally {
                        table.dispose();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // On a query error nothing is drawn, but the table is still released.
                    table.dispose();
                }
            });
        } catch (FileNotFoundException e) {
            // If the shapefile cannot be opened, the error is only printed and no query is
            // started.
            e.printStackTrace();
        }
    }

    /**
     * Puts a newline between values but not after the last; for fields [NAME, CODE] with values
     * "A" and 12 the label is "A\n12", and an empty field list gives "".
     */
    private static String getFieldsValue(List<String> list, Feature feature) {
        String fieldsValue = "";
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            String value = StringUtil.getStringFromObject(feature.getAttributeValue(list.get(i)));
            if (i < listSize - 1) {
                fieldsValue += value + "\n";
            } else {
                fieldsValue += value;
            }
        }
        return fieldsValue;
    }

    /**
     * Returns names in the table's field order; if the file cannot be opened the list comes back
     * empty.
     */
    public static List<String> getFieldNames(LayerEntity entity) {
        List<String> list = new ArrayList<String>();
        try {
            ShapefileFeatureTable table = new ShapefileFeatureTable(entity.getLayerPath());
            List<Field> fields = table.getFields();
            int size = fields.size();
            for (int i = 0; i < size; i++) {
                list.add(fields.get(i).getName());
            }
            table.dispose();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void closeAnno(String layerName) {
        // Removes every graphic the map manager holds under layerName; the second argument is
        // passed as null.
        MainMapManager.getInstance().removeAllGraphic(layerName, null);
    }
}
