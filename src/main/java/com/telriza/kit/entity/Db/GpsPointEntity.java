/*
 * Maps one GPS track point to a row of the ORMLite table dh_gps: each annotated field is a column,
 * and ORMLite fills them through the implicit no-argument constructor when it reads rows back. The
 * getters and setters only pass values through, so the caller has to set ID before saving, because
 * the key is not generated.
 */
package com.telriza.kit.entity.Db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * GPS 轨迹点。
 */
@DatabaseTable(tableName = "dh_gps")
public class GpsPointEntity {
    /**
     * id = true makes ID the primary key with no auto-generation, so two saves with the same ID
     * value address the same row.
     */
    @DatabaseField(id = true)
    private long ID;//主键，由调用方赋值（当前时间）
    @DatabaseField
    private double lat;//纬度
    @DatabaseField
    private double lon;//经度
    /**
     * Stored as a plain long column; nothing here fixes its unit, so callers must agree on one.
     */
    @DatabaseField
    private long gaterTime;
    @DatabaseField
    private String user;//用户名
    @DatabaseField
    private String taskName;
    @DatabaseField
    private String taskTypeName;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public long getGaterTime() {
        return gaterTime;
    }

    public void setGaterTime(long gaterTime) {
        this.gaterTime = gaterTime;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }
}
