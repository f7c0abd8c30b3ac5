// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.map.CallbackListener.
package com.esri.core.map;

public interface CallbackListener<V> {

    void onCallback(V result);

    void onError(Throwable e);
}
