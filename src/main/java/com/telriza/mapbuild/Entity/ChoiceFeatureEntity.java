/*
 * Carries a type string together with either a single feature object or a list of graphics,
 * depending on which constructor is used; the other field stays null. The no-argument constructor
 * leaves all three null for filling through setters. toString prints the type and graphics but not
 * the feature.
 */
package com.telriza.mapbuild.Entity;

import java.util.List;

public class ChoiceFeatureEntity {
    private Object feature;
    private String Type;
    private List<Object> graphics=null;

    public ChoiceFeatureEntity(String type,List<Object> graphics) {
        Type = type;
        this.graphics=graphics;
    }

    public ChoiceFeatureEntity(String type,Object feature) {
        Type = type;
        this.feature=feature;

    }

    public ChoiceFeatureEntity(){
    }

    public Object getFeature() {
        return feature;
    }

    public void setFeature(Object feature) {
        this.feature = feature;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public List<Object> getGraphics() {
        return graphics;
    }

    public void setGraphics(List<Object> graphics) {
        this.graphics = graphics;
    }

    @Override
    public String toString() {
        return "ChoiceFeatureEntity{" +
                "Type='" + Type + '\'' +
                ", graphics=" + graphics +
                '}';
    }
}
