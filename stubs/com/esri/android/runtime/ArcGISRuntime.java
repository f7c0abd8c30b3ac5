// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.android.runtime.ArcGISRuntime (licensing by client id).
package com.esri.android.runtime;

public class ArcGISRuntime {

    private static String clientId;

    public static void setClientId(String id) {
        clientId = id;
    }
}
