// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.android.map.TiledServiceLayer. The stand-in never requests tiles,
// so the tile source's URL is not kept.
package com.esri.android.map;

public abstract class TiledServiceLayer extends Layer {

    protected TiledServiceLayer(String url) {
    }
}
