// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.map.Feature.
package com.esri.core.map;

import com.esri.core.geometry.Geometry;

public interface Feature {

    Object getAttributeValue(String name);

    Geometry getGeometry();
}
