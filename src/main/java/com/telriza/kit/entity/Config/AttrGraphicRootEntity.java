/*
 * Adds an id and a type to FeatureRootEntity; AttributeRootEntity keeps a list of these as its
 * featureRootEntityList.
 */
package com.telriza.kit.entity.Config;

/**
 * 属性图形项，type 为图形类型。
 */
public class AttrGraphicRootEntity extends FeatureRootEntity {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
