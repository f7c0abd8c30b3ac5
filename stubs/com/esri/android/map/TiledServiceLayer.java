// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.android.map.TiledServiceLayer. Keeps the tile source's URL; the
// stand-in never requests tiles.
package com.esri.android.map;

public abstract class TiledServiceLayer extends Layer {

    private final String url;

    protected TiledServiceLayer(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
