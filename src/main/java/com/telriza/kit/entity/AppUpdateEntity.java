/*
 * Mutable holder for an app update description: a status and version code as ints, and version
 * name, change text, download URL and package size as strings. It is filled either all at once
 * through the six-argument constructor or field by field through the setters, and toString renders
 * every field for logging.
 */
package com.telriza.kit.entity;

public class AppUpdateEntity {
    private int UpdateStatus;
    private int VersionCode;
    private String VersionName;
    private String ModifyContent;
    private String DownloadUrl;
    private String ApkSize;

    /**
     * Arguments are assigned in the same order as the fields are declared; the size stays as text,
     * so no unit or parsing is applied here.
     */
    public AppUpdateEntity(int UpdateStatus, int VersionCode, String VersionName, String ModifyContent,
                           String DownloadUrl,String ApkSize) {
        this.UpdateStatus = UpdateStatus;
        this.VersionCode = VersionCode;
        this.VersionName = VersionName;
        this.ModifyContent = ModifyContent;
        this.DownloadUrl = DownloadUrl;
        this.ApkSize = ApkSize;
    }

    /**
     * Leaves both ints at 0 and all four strings null until the setters run.
     */
    public AppUpdateEntity() {
    }

    public int getUpdateStatus() {
        return UpdateStatus;
    }

    public void setUpdateStatus(int UpdateStatus) {
        this.UpdateStatus = UpdateStatus;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int VersionCode) {
        this.VersionCode = VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }

    public String getModifyContent() {
        return ModifyContent;
    }

    public void setModifyContent(String ModifyContent) {
        this.ModifyContent = ModifyContent;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String DownloadUrl) {
        this.DownloadUrl = DownloadUrl;
    }

    public String getApkSize() {
        return ApkSize;
    }

    public void setApkSize(String ApkSize) {
        this.ApkSize = ApkSize;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not, so a null string
        // shows as 'null' inside quotes.
        return "AppUpdateEntity{" +
                "UpdateStatus=" + UpdateStatus +
                ", VersionCode=" + VersionCode +
                ", VersionName='" + VersionName + '\'' +
                ", ModifyContent='" + ModifyContent + '\'' +
                ", DownloadUrl='" + DownloadUrl + '\'' +
                ", ApkSize='" + ApkSize + '\'' +
                '}';
    }
}
