// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.renderer.SimpleRenderer (one symbol for all features). The
// symbol is not kept (the stand-in draws nothing).
package com.esri.core.renderer;

import com.esri.core.symbol.Symbol;

public class SimpleRenderer {

    public SimpleRenderer(Symbol symbol) {
    }
}
