/*
 * Helpers over LayerEntity lists keyed by layer path: join paths, reorder by an order string, and
 * swap in matching entries from a second list. Reordering and replacing change the passed list in
 * place and return that same list.
 */
package com.telriza.wydh.Util;

import com.telriza.kit.entity.Task.LayerEntity;

import java.util.List;

/**
 * @description: 图层工具类
 */
public class ListUtil {

    /*
    图层优先级字符串查询
     */
    public static String getLayersPath(List<LayerEntity> list) {
        // Null or empty gives an empty string. Otherwise each path is followed by a semicolon,
        // giving a;b; with a trailing separator.
        if (list == null || list.size() == 0) {
            return "";
        }
        int len = list.size();
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < len; i++) {
            LayerEntity model = list.get(i);
            str.append(model.getLayerPath() + ";");
        }

        return str.toString();
    }

    // <editor-fold desc="可查询图层优先级排序" defaultstate="collapsed">
    public static List<LayerEntity> orderLayers(List<LayerEntity> layers, String order) {
        for (int i = 0; i < layers.size(); i++) {
            for (int j = 0; j < layers.size() - i - 1; j++) {
                // Bubble sort by each path's indexOf in order. A path missing from order ranks -1
                // and moves to the front, and equal ranks never swap, so ties keep their input
                // order. For example, order b;a; turns [a, b] into [b, a].
                if (order.indexOf(layers.get(j).getLayerPath()) > order.indexOf(layers.get(j + 1).getLayerPath())) {
                    LayerEntity temp = layers.get(j);
                    layers.set(j, layers.get(j + 1));
                    layers.set(j + 1, temp);
                }
            }
        }
        return layers;
    }
    // </editor-fold>

    // <editor-fold desc="属值图层配置" defaultstate="collapsed">
    public static List<LayerEntity> setLayers(List<LayerEntity> layerList1, List<LayerEntity> layerList2) {
        if (layerList1 == null) {
            return null;
        }
        if (layerList2 == null) {
            return layerList1;
        }
        int len1 = layerList1.size();
        int len2 = layerList2.size();
        for (int i = 0; i < len1; i++) {
            LayerEntity layerModel = layerList1.get(i);
            for (int j = 0; j < len2; j++) {
                LayerEntity model2 = layerList2.get(j);
                // Each layerList1 entry is replaced by the first layerList2 entry with an equal
                // path, and unmatched entries stay. layerList1 paths must be non-null.
                if (layerModel.getLayerPath().equals(model2.getLayerPath())) {
                    layerList1.set(i, model2);
                    break;
                }
            }
        }
        return layerList1;
    }
    // </editor-fold>
}
