// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.symbol.PictureMarkerSymbol. Keeps the angle only; the image
// and its offset are not kept (the stand-in draws nothing).
package com.esri.core.symbol;

import android.graphics.drawable.Drawable;

public class PictureMarkerSymbol extends Symbol {

    private float angle;

    public PictureMarkerSymbol(Drawable drawable) {
    }

    public void setOffsetY(float offsetY) {
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getAngle() {
        return angle;
    }
}
