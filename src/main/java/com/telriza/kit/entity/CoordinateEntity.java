/*
 * Coordinate system choice: an int type taken from four constants, a map type, a central longitude
 * string, an int named grussNum and a use flag.
 */
package com.telriza.kit.entity;

public class CoordinateEntity {

    /**
     * The constants 0 to 3 are the values for coordinateType, and the field starts at DEFAULT.
     */
    public static final int DEFAULT = 0;
    public static final int CGCS2000 = 1;

    public static final int WGS84 = 2;

    public static final int GRUSS = 3;

    private int coordinateType = DEFAULT;
    private int mapType;
    /**
     * Defaults are empty centerLng text, grussNum -1 and isUse false, so a fresh instance is
     * marked unused until setUse(true) is called.
     */
    private String centerLng = "";
    private int grussNum = -1;

    private boolean isUse = false;

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isUse() {
        return isUse;
    }

    public void setUse(boolean use) {
        isUse = use;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public String getCenterLng() {
        return centerLng;
    }

    public void setCenterLng(String centerLng) {
        this.centerLng = centerLng;
    }

    public int getGrussNum() {
        return grussNum;
    }

    public void setGrussNum(int grussNum) {
        this.grussNum = grussNum;
    }
}
