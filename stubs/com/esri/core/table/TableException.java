// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.table.TableException.
package com.esri.core.table;

public class TableException extends Exception {

    public TableException(String message) {
        super(message);
    }
}
