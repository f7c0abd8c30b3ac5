// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.symbol.LineSymbol (color and width).
package com.esri.core.symbol;

public abstract class LineSymbol extends Symbol {

    private final int color;
    private final float width;

    LineSymbol(int color, float width) {
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
