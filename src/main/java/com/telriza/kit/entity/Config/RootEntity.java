/*
 * Holds a task's root configuration: a task type code, ids for separate function-panel, output,
 * text, line and polygon configurations, and a list of point configuration entities. Line and
 * polygon ids come in three kinds each: regular, diary and gps. An instance is built empty and
 * filled through setters. The point list is the exception: it has no setter and only grows through
 * addPointConfigID. No method links one field to another.
 */
package com.telriza.kit.entity.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is a plain String reference, except the point list. Any of them can be null until it
 * is set.
 */
public class RootEntity {
    //    [作用]根配置文件，负责引用其他大配置文件的配置情况
    //    管理，控制相关配置文件
    private String taskType;
    //任务类型code
    private String functionConfigId;
    //功能面板配置文件id
    private String outputConfigId;
    //输出设置配置文件id
    private String textConfigId;
    //文字设置
    private List<PointConfigEntity> pointConfids;
    //点要素配置文件id
    private String regularLineConfigId;
    //规则线配置文件id
    private String regularPolygonConfigId;
    //规则面配置文件id
    private String diaryLineConfigId;
    //随记线配置文件id
    private String diaryPolygonConfigId;
    //随记面配置文件id
    private String gpsLineConfigId;
    //gps线配置文件id
    private String gpsPolygonConfigId;
    //gps面配置文件id

    private String gatherImageMore;

    /**
     * Sets no fields, so every id, taskType and gatherImageMore start as null.
     */
    public RootEntity() {
    }

    @Override
    public String toString() {
        // Shows taskType and the ten id strings only. The point configuration list and
        // gatherImageMore do not appear in the output.
        return "RootEntity{" +
                "taskType='" + taskType + '\'' +
                ", functionConfigId='" + functionConfigId + '\'' +
                ", outputConfigId='" + outputConfigId + '\'' +
                ", textConfigId='" + textConfigId + '\'' +
                ", regularLineConfigId='" + regularLineConfigId + '\'' +
                ", regularPolygonConfigId='" + regularPolygonConfigId + '\'' +
                ", diaryLineConfigId='" + diaryLineConfigId + '\'' +
                ", diaryPolygonConfigId='" + diaryPolygonConfigId + '\'' +
                ", gpsLineConfigId='" + gpsLineConfigId + '\'' +
                ", gpsPolygonConfigId='" + gpsPolygonConfigId + '\'' +
                '}';
    }

    /**
     * gatherImageMore is an untyped String with no default. No other method reads it.
     */
    public String getGatherImageMore() {
        return gatherImageMore;
    }

    public void setGatherImageMore(String gatherImageMore) {
        this.gatherImageMore = gatherImageMore;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getFunctionConfigId() {
        return functionConfigId;
    }

    public void setFunctionConfigId(String functionConfigId) {
        this.functionConfigId = functionConfigId;
    }

    public String getOutputConfigId() {
        return outputConfigId;
    }

    public void setOutputConfigId(String outputConfigId) {
        this.outputConfigId = outputConfigId;
    }

    public String getTextConfigId() {
        return textConfigId;
    }

    public void setTextConfigId(String textConfigId) {
        this.textConfigId = textConfigId;
    }

    /**
     * Creates the list on the first call, so the field stays null until something is added.
     * Entries are appended in call order. Duplicates and null entities are kept as given.
     */
    public void addPointConfigID(PointConfigEntity entity) {
        if (pointConfids == null)
            pointConfids = new ArrayList<>();
        pointConfids.add(entity);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in this entity. Before any
     * addPointConfigID call this returns null, so callers must check for null first.
     */
    public List<PointConfigEntity> getPointConfids() {
        return pointConfids;
    }

    public String getRegularLineConfigId() {
        return regularLineConfigId;
    }

    public void setRegularLineConfigId(String regularLineConfigId) {
        this.regularLineConfigId = regularLineConfigId;
    }

    public String getRegularPolygonConfigId() {
        return regularPolygonConfigId;
    }

    public void setRegularPolygonConfigId(String regularPolygonConfigId) {
        this.regularPolygonConfigId = regularPolygonConfigId;
    }

    public String getDiaryLineConfigId() {
        return diaryLineConfigId;
    }

    public void setDiaryLineConfigId(String diaryLineConfigId) {
        this.diaryLineConfigId = diaryLineConfigId;
    }

    public String getDiaryPolygonConfigId() {
        return diaryPolygonConfigId;
    }

    public void setDiaryPolygonConfigId(String diaryPolygonConfigId) {
        this.diaryPolygonConfigId = diaryPolygonConfigId;
    }

    public String getGpsLineConfigId() {
        return gpsLineConfigId;
    }

    public void setGpsLineConfigId(String gpsLineConfigId) {
        this.gpsLineConfigId = gpsLineConfigId;
    }

    public String getGpsPolygonConfigId() {
        return gpsPolygonConfigId;
    }

    public void setGpsPolygonConfigId(String gpsPolygonConfigId) {
        this.gpsPolygonConfigId = gpsPolygonConfigId;
    }
}
