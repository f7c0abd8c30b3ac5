// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.symbol.SimpleFillSymbol. Color and style are not kept
// (the stand-in draws nothing).
package com.esri.core.symbol;

public class SimpleFillSymbol extends FillSymbol {

    /** Fill styles and their Esri JSON names, as the config files write them. */
    public enum STYLE {
        BACKWARD_DIAGONAL("esriSFSBackwardDiagonal"), CROSS("esriSFSCross"), DIAGONAL_CROSS("esriSFSDiagonalCross"),
        FORWARD_DIAGONAL("esriSFSForwardDiagonal"), HORIZONTAL("esriSFSHorizontal"), NULL("esriSFSNull"),
        SOLID("esriSFSSolid"), VERTICAL("esriSFSVertical");

        private final String value;

        STYLE(String value) {
            this.value = value;
        }

        /** null for a name that is no fill style. */
        public static STYLE fromString(String value) {
            for (STYLE style : values()) {
                if (style.value.equals(value)) return style;
            }
            return null;
        }
    }

    public SimpleFillSymbol(int color) {
    }

    public SimpleFillSymbol(int color, STYLE style) {
    }
}
