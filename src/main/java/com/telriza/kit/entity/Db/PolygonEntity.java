/*
 * Maps one row of the dh_polygon table through ORMLite. It adds first-level category name,
 * second-level category name and second-level code columns to the inherited BaseFeatureEntity
 * columns, mirroring LineEntity.
 */
package com.telriza.kit.entity.Db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "dh_polygon")
public class PolygonEntity extends BaseFeatureEntity implements Serializable {
    /**
     * Labels for the three polygon kinds. As static constants they are not mapped to columns, so a
     * row does not record its kind through these values.
     */
    public static final String REGULAR_POLYGON = "规则面";
    public static final String DIARY_POLYGON = "随记面";
    public static final String GPS_POLYGON = "gps面";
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



//    [作用]面要素明细数据

}
