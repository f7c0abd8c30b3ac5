package com.telriza.mapbuild.layers;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

/**
 * 谷歌在线切片图层（Web Mercator，坐标带 GCJ-02 偏移，见 ArcgisMap.convertPointFromWGS84ToMapRef）。
 * layerType: 0 影像, 1 影像注记.
 */
public class GlobalGoogleLayer extends TiledServiceLayer {

    private static final String[] LAYERS = {"s", "h"};
    /** Half the width of the Web Mercator world, in metres. */
    private static final double HALF_WORLD = 20037508.342789244;

    public GlobalGoogleLayer(int layerType) {
        super("http://mt0.google.cn/vt/lyrs=" + LAYERS[layerType] + "&hl=zh-CN&gl=cn&x={col}&y={row}&z={level}");
        setDefaultSpatialReference(SpatialReference.create(3857));
        setFullExtent(new Envelope(new Point(0, 0), 2 * HALF_WORLD, 2 * HALF_WORLD));
    }
}
