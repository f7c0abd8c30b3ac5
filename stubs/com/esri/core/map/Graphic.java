// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.core.map.Graphic (geometry, symbol, attributes and the uid a
// GraphicsLayer gives it).
package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.symbol.Symbol;

import java.util.HashMap;
import java.util.Map;

public class Graphic implements Feature {

    private final Geometry geometry;
    private final Symbol symbol;
    private final Map<String, Object> attributes;
    private final int uid;

    public Graphic(Geometry geometry, Symbol symbol) {
        this(geometry, symbol, null);
    }

    public Graphic(Geometry geometry, Symbol symbol, Map<String, Object> attributes) {
        this(geometry, symbol, attributes, -1);
    }

    /** uid: given by the layer the graphic is added to (-1 when in none). */
    public Graphic(Geometry geometry, Symbol symbol, Map<String, Object> attributes, int uid) {
        this.geometry = geometry;
        this.symbol = symbol;
        this.attributes = attributes == null ? new HashMap<String, Object>() : new HashMap<String, Object>(attributes);
        this.uid = uid;
    }

    @Override
    public Geometry getGeometry() {
        return geometry;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    /** A copy; never null. */
    public Map<String, Object> getAttributes() {
        return new HashMap<String, Object>(attributes);
    }

    @Override
    public Object getAttributeValue(String name) {
        return attributes.get(name);
    }

    public int getUid() {
        return uid;
    }
}
