/*
 * Base for output field descriptions with id, field and type strings; OutputExcelFieldEntity
 * extends it.
 */
package com.telriza.kit.entity.Config;

/**
 * 输出字段。
 */
public class OutputFieldEntity {
    private String id;
    private String field;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
