/*
 * Groups a list of catalogs under one id; it is Serializable, so serializing it also serializes
 * every FeatureEntity in the list.
 */
package com.telriza.kit.entity.Config;

import java.io.Serializable;
import java.util.List;

/**
 * 一个采集组（线、面、文字配置的 gather）：id 及其下的目录列表。
 */
public class FeatureClassEntity implements Serializable {
    private String id;
    private List<FeatureEntity> featureEntityList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<FeatureEntity> getFeatureEntityList() {
        return featureEntityList;
    }

    public void setFeatureEntityList(List<FeatureEntity> featureEntityList) {
        this.featureEntityList = featureEntityList;
    }
}
