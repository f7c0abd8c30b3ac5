/*
 * Maps one row of the dh_point table through ORMLite. It adds a title, a second-level category
 * name and a gps flag to the inherited BaseFeatureEntity columns.
 */
package com.telriza.kit.entity.Db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "dh_point")
public class PointEntity extends BaseFeatureEntity implements Serializable {

    @DatabaseField
    private String tag;//标题
    @DatabaseField
    private String subCataName;// 二级分类名称
    /**
     * The gps flag is held as a String, not a boolean. The column therefore accepts any text, and
     * callers must compare the string values themselves.
     */
    @DatabaseField
    private String isGps;//是否是gps采点

    public String getIsGps() {
        return isGps;
    }

    public void setIsGps(String isGps) {
        this.isGps = isGps;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSubCataName() {
        return subCataName;
    }

    public void setSubCataName(String subCataName) {
        this.subCataName = subCataName;
    }
}
