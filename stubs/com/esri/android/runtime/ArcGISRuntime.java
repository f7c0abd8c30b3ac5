// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.android.runtime.ArcGISRuntime (licensing by client id). The
// stand-in needs no licence, so the id is not kept.
package com.esri.android.runtime;

public class ArcGISRuntime {

    public static void setClientId(String id) {
    }
}
