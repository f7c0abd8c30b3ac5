// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.map.Field (a table column).
package com.esri.core.map;

public class Field {

    private final String name;

    public Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
