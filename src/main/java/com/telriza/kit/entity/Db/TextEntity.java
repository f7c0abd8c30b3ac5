/*
 * Maps one row of the dh_text table through ORMLite. Unlike the point, line and polygon rows, it
 * extends no base class. It therefore declares its own generated id plus columns for category,
 * user, color, gather time, task and geometry. Geometry is kept as a plain String.
 */
package com.telriza.kit.entity.Db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "dh_text")
public class TextEntity {
    //文字表参数
//变量名	数据类型	作用
//    ID	long	自增主键
//    一标类名称   mainCataName
    @DatabaseField
    private String mainCataName;//一级分类名称
//    二标类名	  subCataName
    @DatabaseField
    private String subCataName;// 二级分类名称
//    	二标类名code    secondCode
    @DatabaseField
    private String secondCode;// 二级分类code
//    user
    @DatabaseField
    private String user;//用户名
//    二标类名颜色  secondColor
    @DatabaseField
    private String secondColor;// 二级分类颜色
//    gaterTime	long
    @DatabaseField
    private long gaterTime;
    /**
     * ORMLite leaves assigning ID to the database on create and then writes the new value back
     * into this field. A fresh object reads 0 until it has been created.
     */
    @DatabaseField(generatedId = true)
    private long ID;// 自增主键

    //    taskName
    @DatabaseField
    private String taskName;

    //    taskTypeName
    @DatabaseField
    private String taskTypeName;

    /**
     * Stored as an unparsed String; nothing in this class checks or converts its format.
     */
    @DatabaseField
    private String geometry;


    /**
     * Exposed for ORMLite and for callers that look rows up by key. Setting it by hand on an
     * object that is later created conflicts with the generated id.
     */
    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getMainCataName() {
        return mainCataName;
    }

    public void setMainCataName(String mainCataName) {
        this.mainCataName = mainCataName;
    }

    public String getSubCataName() {
        return subCataName;
    }

    public void setSubCataName(String subCataName) {
        this.subCataName = subCataName;
    }

    public String getSecondCode() {
        return secondCode;
    }

    public void setSecondCode(String secondCode) {
        this.secondCode = secondCode;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getSecondColor() {
        return secondColor;
    }

    public void setSecondColor(String secondColor) {
        this.secondColor = secondColor;
    }

    /**
     * Raw long with no unit or conversion applied here. It defaults to 0 when never set.
     */
    public long getGaterTime() {
        return gaterTime;
    }

    public void setGaterTime(long gaterTime) {
        this.gaterTime = gaterTime;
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

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    /**
     * Prints mainCataName under the label fristCatalog and subCataName under secondCatalog. Log
     * text therefore does not match the field names.
     */
    @Override
    public String toString() {
        return "TextEntity{" +
                "ID=" + ID +
                ", fristCatalog='" + mainCataName + '\'' +
                ", secondCatalog='" + subCataName + '\'' +
                ", secondCode='" + secondCode + '\'' +
                ", user='" + user + '\'' +
                ", secondColor='" + secondColor + '\'' +
                ", gaterTime=" + gaterTime +
                ", taskName='" + taskName + '\'' +
                ", taskTypeName='" + taskTypeName + '\'' +
                ", geometry='" + geometry + '\'' +
                '}';
    }
}
