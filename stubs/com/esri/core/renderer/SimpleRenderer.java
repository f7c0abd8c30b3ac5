// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.renderer.SimpleRenderer (one symbol for all features).
package com.esri.core.renderer;

import com.esri.core.symbol.Symbol;

public class SimpleRenderer {

    private final Symbol symbol;

    public SimpleRenderer(Symbol symbol) {
        this.symbol = symbol;
    }

    public Symbol getSymbol() {
        return symbol;
    }
}
