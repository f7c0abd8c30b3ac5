/*
 * Maps one row of the dh_line table through ORMLite. It adds first-level category name,
 * second-level category name and second-level code columns to the columns inherited from
 * BaseFeatureEntity.
 */
package com.telriza.kit.entity.Db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "dh_line")
public class LineEntity extends BaseFeatureEntity implements Serializable {
    /**
     * Labels for the three line kinds. They are static constants only; ORMLite maps no column for
     * them, and no field here stores which kind a row is.
     */
    public static final String REGULAR_LINE = "规则线";
    public static final String DIARY_LINE = "随记线";
    public static final String GPS_LINE = "gps线";

    @DatabaseField
    private String mainCataName;//一级分类名称
    @DatabaseField
    private String subCataName;// 二级分类名称
    @DatabaseField
    private String subCataCode;// 二级分类code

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

    public String getSubCataCode() {
        return subCataCode;
    }

    public void setSubCataCode(String subCataCode) {
        this.subCataCode = subCataCode;
    }
}
