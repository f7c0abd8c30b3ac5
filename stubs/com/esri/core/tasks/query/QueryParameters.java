// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.tasks.query.QueryParameters. The app sets no filter, so a
// query matches every feature.
package com.esri.core.tasks.query;

public class QueryParameters {
}
