// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.symbol.TextSymbol. Text, size, color, font and alignment are
// not kept (the stand-in draws nothing).
package com.esri.core.symbol;

public class TextSymbol extends Symbol {

    public enum HorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum VerticalAlignment { TOP, MIDDLE, BOTTOM }

    public TextSymbol(int size, String text, int color) {
    }

    public void setFontFamily(String fontFamily) {
    }

    public void setHorizontalAlignment(HorizontalAlignment alignment) {
    }

    public void setVerticalAlignment(VerticalAlignment alignment) {
    }
}
