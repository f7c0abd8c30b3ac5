// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.symbol.SimpleLineSymbol. Color, width and style are not
// kept (the stand-in draws nothing).
package com.esri.core.symbol;

public class SimpleLineSymbol extends LineSymbol {

    /** Line styles and their Esri JSON names, as the config files write them. */
    public enum STYLE {
        DASH("esriSLSDash"), DASHDOT("esriSLSDashDot"), DASHDOTDOT("esriSLSDashDotDot"), DOT("esriSLSDot"),
        NULL("esriSLSNull"), SOLID("esriSLSSolid");

        private final String value;

        STYLE(String value) {
            this.value = value;
        }

        /** null for a name that is no line style. */
        public static STYLE fromString(String value) {
            for (STYLE style : values()) {
                if (style.value.equals(value)) return style;
            }
            return null;
        }
    }

    public SimpleLineSymbol(int color, float width) {
    }

    public SimpleLineSymbol(int color, float width, STYLE style) {
    }
}
