/*
 * Pairs an id with the AttributeRootEntity buttons it groups; both stay null until set, and the id
 * is the key the configuration is looked up by.
 */
package com.telriza.kit.entity.Config;

import java.util.List;

/**
 * 一个属性配置（gathers），以 id 为键存入 ConfigEntity.attributeEntityMap。
 */
public class AttributeEntity {
    private String id;
    private List<AttributeRootEntity> attributeRootEntityList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<AttributeRootEntity> getAttributeRootEntityList() {
        return attributeRootEntityList;
    }

    public void setAttributeRootEntityList(List<AttributeRootEntity> attributeRootEntityList) {
        this.attributeRootEntityList = attributeRootEntityList;
    }
}
