/*
 * Online Tianditu WMTS tile layer in the geographic CGCS2000 reference, covering the whole globe.
 * The layerType index picks one service name, which goes into both the URL path and the LAYER
 * parameter of the tile request.
 */
package com.telriza.mapbuild.layers;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

/**
 * 天地图在线切片图层（经纬度投影 CGCS2000，WMTS 矩阵集 c）。
 * layerType: 0 影像, 1 影像注记, 2 矢量, 3 矢量注记, 4 境界线.
 */
public class GlobalTDTLayer extends TiledServiceLayer {

    /**
     * Indexed by layerType 0..4; any other value throws ArrayIndexOutOfBoundsException in the
     * constructor.
     */
    private static final String[] LAYERS = {"img", "cia", "vec", "cva", "ibo"};

    public GlobalTDTLayer(int layerType) {
        // The "_c" suffix in the path and TILEMATRIXSET=c pick the same geographic matrix set; the
        // braces mark the level, row and column slots of each tile request.
        super("http://t0.tianditu.gov.cn/" + LAYERS[layerType] + "_c/wmts?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER="
                + LAYERS[layerType] + "&STYLE=default&TILEMATRIXSET=c&FORMAT=tiles&TILEMATRIX={level}&TILEROW={row}&TILECOL={col}");
        setDefaultSpatialReference(SpatialReference.create(4490));
        // Centred on 0,0 and 360 by 180 degrees, so the extent runs from -180 to 180 longitude and
        // -90 to 90 latitude.
        setFullExtent(new Envelope(new Point(0, 0), 360, 180));
    }
}
