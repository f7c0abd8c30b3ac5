/*
 * Root container for a loaded configuration. It groups lists of root, function, point, text, line
 * and polygon feature class and output entries with one history block and a map of attribute
 * entries keyed by string. Every getter hands back the stored reference and every setter replaces
 * it, so a caller that edits a returned list or map changes this object's state directly.
 */
package com.telriza.kit.entity.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigEntity {
    private List<RootEntity> rootEntityList;
    private List<FunctionEntity> functionEntityList;
    private List<FeatureEntity> pointFeatureClassEntityList;
    private List<TextFeatureClassEntity> textFeatureClassEntityList;
    private List<LineFeatureClassEntity> lineFeatureClassEntityList;
    private List<PolygonFeatureClassEntity> polygonFeatureClassEntityList;
    private List<OutputEntity> outputEntityList;
    private HistoryEntity historyEntity;

    /**
     * Only field given a starting value: an empty HashMap, so lookups work before any setter runs;
     * the lists and the history entry stay null until set.
     */
    private Map<String, AttributeEntity> attributeEntityMap = new HashMap<>();

    public HistoryEntity getHistoryEntity() {
        return historyEntity;
    }

    public void setHistoryEntity(HistoryEntity historyEntity) {
        this.historyEntity = historyEntity;
    }

    public List<FunctionEntity> getFunctionEntityList() {
        return functionEntityList;
    }

    public void setFunctionEntityList(List<FunctionEntity> functionEntityList) {
        this.functionEntityList = functionEntityList;
    }

    /**
     * Element type is FeatureEntity, while the text, line and polygon lists use their own feature
     * class types.
     */
    public List<FeatureEntity> getPointFeatureClassEntityList() {

        return pointFeatureClassEntityList;
    }

    public void setPointFeatureClassEntityList(List<FeatureEntity> pointFeatureClassEntityList) {
        this.pointFeatureClassEntityList = pointFeatureClassEntityList;
    }

    public List<RootEntity> getRootEntityList() {
        return rootEntityList;
    }

    public void setRootEntityList(List<RootEntity> rootEntityList) {
        this.rootEntityList = rootEntityList;
    }

    public List<OutputEntity> getOutputEntityList() {
        return outputEntityList;
    }

    public void setOutputEntityList(List<OutputEntity> outputEntityList) {
        this.outputEntityList = outputEntityList;
    }

    public List<TextFeatureClassEntity> getTextFeatureClassEntityList() {

        return textFeatureClassEntityList;
    }

    public void setTextFeatureClassEntityList(List<TextFeatureClassEntity> textFeatureClassEntityList) {
        this.textFeatureClassEntityList = textFeatureClassEntityList;
    }

    public List<LineFeatureClassEntity> getLineFeatureClassEntityList() {
        return lineFeatureClassEntityList;
    }

    public void setLineFeatureClassEntityList(List<LineFeatureClassEntity> lineFeatureClassEntityList) {
        this.lineFeatureClassEntityList = lineFeatureClassEntityList;
    }

    public List<PolygonFeatureClassEntity> getPolygonFeatureClassEntityList() {
        return polygonFeatureClassEntityList;
    }

    public void setPolygonFeatureClassEntityList(List<PolygonFeatureClassEntity> polygonFeatureClassEntityList) {
        this.polygonFeatureClassEntityList = polygonFeatureClassEntityList;
    }

    /**
     * Returns the live map, so entries put through it are seen by every later reader of this
     * config.
     */
    public Map<String, AttributeEntity> getAttributeEntityMap() {
        return attributeEntityMap;
    }

    /**
     * Replaces the map outright, including with null, which would undo the empty default created
     * at construction.
     */
    public void setAttributeEntityMap(Map<String, AttributeEntity> attributeEntityMap) {
        this.attributeEntityMap = attributeEntityMap;
    }
}
