/*
 * Describes a base map as a type number, a name, and parallel arrays of layer type numbers and
 * layer names, plus a selection flag that starts false. Two static factories return a new preset
 * on each call.
 */
package com.telriza.kit.entity;

import java.util.Arrays;

public class MapEntity {
    private int mapType;
    private String mapName;
    private int[] layerType;
    private String[] layerName;
    private boolean isChoice = false;
    /**
     * Three layers named 影像 (imagery), 境界线 (boundary lines) and 影像注记 (imagery labels); index i of
     * layerName labels index i of layerType, so both arrays must keep the same length and order.
     */
    public static MapEntity getDefaultEntity() {
        MapEntity mapEntity = new MapEntity();
        mapEntity.setMapType(3);
        mapEntity.setLayerType(new int[]{0, 4, 1});
        mapEntity.setLayerName(new String[]{"影像", "境界线", "影像注记"});
        mapEntity.setMapName("国家天地图");
        return mapEntity;
    }
    /**
     * Two-layer imagery preset with map type 4, using the same index pairing as getDefaultEntity.
     */
    public static MapEntity getGoogleImageEndity() {
        MapEntity mapEntity = new MapEntity();
        mapEntity.setMapType(4);
        mapEntity.setLayerType(new int[]{0, 1});
        mapEntity.setLayerName(new String[]{"影像", "影像注记"});
        mapEntity.setMapName("google影像地图");
        return mapEntity;
    }

    @Override
    public String toString() {
        // Prints layerType through Arrays.toString so the values appear instead of an array
        // reference; layerName is not included.
        return "MapEntity{" +
                "mapType=" + mapType +
                ", mapName='" + mapName + '\'' +
                ", layerType=" + Arrays.toString(layerType) +
                ", isChoice=" + isChoice +
                '}';
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int[] getLayerType() {
        return layerType;
    }

    /**
     * Stores the caller's array itself, so later edits to that array show through this object.
     */
    public void setLayerType(int[] layerType) {
        this.layerType = layerType;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public String[] getLayerName() {
        return layerName;
    }

    public void setLayerName(String[] layerName) {
        this.layerName = layerName;
    }
}
