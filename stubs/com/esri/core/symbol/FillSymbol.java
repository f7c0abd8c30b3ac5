// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.symbol.FillSymbol (fill color and outline).
package com.esri.core.symbol;

public abstract class FillSymbol extends Symbol {

    private final int color;
    private LineSymbol outline;

    FillSymbol(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public FillSymbol setOutline(LineSymbol outline) {
        this.outline = outline;
        return this;
    }

    public LineSymbol getOutline() {
        return outline;
    }
}
