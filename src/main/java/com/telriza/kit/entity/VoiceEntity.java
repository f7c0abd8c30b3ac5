/*
 * Holds one voice recording entry for a list: file name, path, category and phid, plus a flag that
 * marks the placeholder entry. Unlike VideoEntity it has no thumbnail path and does not implement
 * Serializable, so it cannot be put into an Intent as a Serializable extra.
 */
package com.telriza.kit.entity;

/**
 * 一段录音的记录：文件名、路径、分类；phid 为不带扩展名的文件名。
 */
public class VoiceEntity {
    private String name;
    private String path;
    private String cata;
    private String phid;
    /**
     * 空位标记（列表末尾的添加项），与 PhotoEntity 相同。
     */
    private boolean isNull;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCata() {
        return cata;
    }

    public void setCata(String cata) {
        this.cata = cata;
    }

    public String getPhid() {
        return phid;
    }

    public void setPhid(String phid) {
        this.phid = phid;
    }

    public boolean isNull() {
        return isNull;
    }

    /**
     * Sets the placeholder flag read by isNull(); it leaves the other fields untouched.
     */
    public void setNull(boolean aNull) {
        isNull = aNull;
    }
}
