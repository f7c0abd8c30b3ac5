/*
 * Immutable pair of a field name and its value. Both strings are set once in the constructor, are
 * only read afterwards and are never checked for null.
 */
package com.telriza.wydh.Entity;

/**
 * shapefile 要素的一个属性：字段名与值。
 */
public class ShapeFeatureEntity {
    private String name;
    private String value;

    public ShapeFeatureEntity(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
