/*
 * Adds a columnName to the id, field and type inherited from OutputFieldEntity.
 */
package com.telriza.kit.entity.Config;

/**
 * Excel 输出字段，columnName 为列名。
 */
public class OutputExcelFieldEntity extends OutputFieldEntity {
    private String columnName;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
}
