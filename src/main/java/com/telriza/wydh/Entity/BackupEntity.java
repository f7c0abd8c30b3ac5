/*
 * Plain holder for one backup entry. Time and size are fixed in the constructor, while the path
 * starts as null and is filled in later through setPath.
 */
package com.telriza.wydh.Entity;

/**
 * 一个备份文件：时间、大小（MB）及文件路径。
 */
public class BackupEntity {
    private String time;
    private String size;
    private String path;

    public BackupEntity(String time, String size) {
        this.time = time;
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public String getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
