/*
 * Holds one catalog's id, display name and FeatureRootEntity items. Because it is Serializable,
 * the list and its items must be serializable too, or writing it fails with
 * NotSerializableException.
 */
package com.telriza.kit.entity.Config;

import java.io.Serializable;
import java.util.List;

/**
 * 目录（catalog）：id、名称及其下的要素项；点配置中每个 gather 对应一个。
 */
public class FeatureEntity implements Serializable {
    private String id;
    private String name;
    private List<FeatureRootEntity> featureRootEntityList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FeatureRootEntity> getFeatureRootEntityList() {
        return featureRootEntityList;
    }

    public void setFeatureRootEntityList(List<FeatureRootEntity> featureRootEntityList) {
        this.featureRootEntityList = featureRootEntityList;
    }
}
