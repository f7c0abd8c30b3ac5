/*
 * Defines the columns shared by the point, line and area tables for ORMLite: each @DatabaseField
 * becomes a column named after its field. ID is the primary key and is not generated, so the
 * caller must set a unique value before inserting a row. Media, form and graphic data are stored
 * as text, several of them as JSON strings that callers parse themselves. The class is
 * Serializable, so a whole record can be written with Java serialization.
 */
package com.telriza.kit.entity.Db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 点、线、面表共有的列；子类各自声明表名。
 */
public class BaseFeatureEntity implements Serializable {
    /**
     * id = true makes ID the key for update, delete and queryForId; inserting a row whose ID
     * already exists fails on the primary-key constraint.
     */
    @DatabaseField(id = true)
    private long ID;//主键，由调用方赋值（采集时间）
    /**
     * Stored as a long of epoch milliseconds; nothing here ties it to ID, so both must be set.
     */
    @DatabaseField
    private long gaterTime;//采集时间（毫秒）
    @DatabaseField
    private String user;//用户名
    @DatabaseField
    private String taskName;//任务名称
    @DatabaseField
    private String taskTypeName;//任务类型名称
    @DatabaseField
    private String type;//类型（点标题、规则线、随记面…）
    /**
     * The text is stored as given; ORMLite does not check that it is valid JSON.
     */
    @DatabaseField
    private String geometry;//几何（Esri JSON）
    @DatabaseField
    private String value;//属性值
    @DatabaseField
    private String diary;//随记图片名
    /**
     * Names are one comma-separated string, e.g. "a.jpg,b.jpg" for two photos; splitting on ,
     * gives them back.
     */
    @DatabaseField
    private String photo;//照片名，逗号分隔
    @DatabaseField
    private String photoMsg;//照片信息（PhotoEntity JSON 数组）
    @DatabaseField
    private String voice;//录音名
    @DatabaseField
    private String voiceMsg;//录音信息（VoiceEntity JSON 数组）
    @DatabaseField
    private String video;//视频名
    @DatabaseField
    private String videoMsg;//视频信息（VideoEntity JSON 数组）
    /**
     * form and graphic hold JSON objects as text and are parsed only by callers, so a malformed
     * string is stored as it is.
     */
    @DatabaseField
    private String form;//表单（JSON 对象）
    @DatabaseField
    private String graphic;//属性图形（JSON 对象）

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDiary() {
        return diary;
    }

    public void setDiary(String diary) {
        this.diary = diary;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoMsg() {
        return photoMsg;
    }

    public void setPhotoMsg(String photoMsg) {
        this.photoMsg = photoMsg;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVoiceMsg() {
        return voiceMsg;
    }

    public void setVoiceMsg(String voiceMsg) {
        this.voiceMsg = voiceMsg;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoMsg() {
        return videoMsg;
    }

    public void setVideoMsg(String videoMsg) {
        this.videoMsg = videoMsg;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getGraphic() {
        return graphic;
    }

    public void setGraphic(String graphic) {
        this.graphic = graphic;
    }
}
