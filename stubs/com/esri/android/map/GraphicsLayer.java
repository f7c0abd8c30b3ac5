// Stand-in for ArcGIS Runtime for Android 10.2: com.esri.android.map.GraphicsLayer. Keeps graphics by uid in drawing
// order; draws nothing.
package com.esri.android.map;

import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphicsLayer extends Layer {

    public enum RenderingMode { STATIC, DYNAMIC }

    private final Map<Integer, Graphic> graphics = new LinkedHashMap<Integer, Graphic>();
    private int nextUid = 1;

    public GraphicsLayer(RenderingMode mode) {
    }

    /** Adds a copy of the graphic that carries the new uid, and returns that uid. */
    public int addGraphic(Graphic graphic) {
        int uid = nextUid++;
        graphics.put(uid, new Graphic(graphic.getGeometry(), graphic.getSymbol(), graphic.getAttributes(), uid));
        return uid;
    }

    /** Replaces the graphic with that uid, keeping its place; an unknown uid is ignored. */
    public void updateGraphic(int id, Graphic graphic) {
        if (graphics.containsKey(id))
            graphics.put(id, new Graphic(graphic.getGeometry(), graphic.getSymbol(), graphic.getAttributes(), id));
    }

    public void updateGraphic(int id, Symbol symbol) {
        Graphic old = graphics.get(id);
        if (old != null) graphics.put(id, new Graphic(old.getGeometry(), symbol, old.getAttributes(), id));
    }

    public void removeGraphic(int id) {
        graphics.remove(id);
    }

    public void removeAll() {
        graphics.clear();
    }

    public Graphic getGraphic(int id) {
        return graphics.get(id);
    }

    /** All uids in drawing order. */
    public int[] getGraphicIDs() {
        int[] ids = new int[graphics.size()];
        int i = 0;
        for (int id : graphics.keySet()) ids[i++] = id;
        return ids;
    }

    /** Uids of the graphics within tolerance pixels of the screen position, topmost (last added) first. */
    public int[] getGraphicIDs(float x, float y, int tolerance) {
        List<Integer> hits = new ArrayList<Integer>();
        for (Graphic graphic : graphics.values()) {
            if (hit(graphic.getGeometry(), x, y, tolerance)) hits.add(0, graphic.getUid());
        }
        int[] ids = new int[hits.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = hits.get(i);
        return ids;
    }
}
