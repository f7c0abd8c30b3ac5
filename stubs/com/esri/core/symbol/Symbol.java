// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.symbol.Symbol, the base of the symbol value holders.
package com.esri.core.symbol;

public abstract class Symbol {
}
