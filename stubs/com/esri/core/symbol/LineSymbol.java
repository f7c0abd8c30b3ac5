// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.symbol.LineSymbol. The stand-in draws nothing, so it keeps
// neither color nor width.
package com.esri.core.symbol;

public abstract class LineSymbol extends Symbol {
}
