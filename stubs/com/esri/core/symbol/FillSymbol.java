// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.symbol.FillSymbol. The stand-in draws nothing, so it keeps
// neither the fill color nor the outline.
package com.esri.core.symbol;

public abstract class FillSymbol extends Symbol {

    public FillSymbol setOutline(LineSymbol outline) {
        return this;
    }
}
