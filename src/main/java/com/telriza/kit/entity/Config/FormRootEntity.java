/*
 * Describes one form field: id, label, hint, default value and raw type string, plus an int
 * typeFlag derived from type and a save flag. setType does not update typeFlag, so whoever sets
 * type must set typeFlag to match.
 */
package com.telriza.kit.entity.Config;

/**
 * 表单字段定义；typeFlag 由 type 换算（AttributeXmlUtil.getFormType），save 对应 isSave。
 */
public class FormRootEntity {
    private String id;
    private String name;
    private String hint;
    private String value;
    private String type;
    /**
     * Holds 0 until setTypeFlag is called.
     */
    private int typeFlag;
    /**
     * false unless setSave is called.
     */
    private boolean save;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeFlag() {
        return typeFlag;
    }

    public void setTypeFlag(int typeFlag) {
        this.typeFlag = typeFlag;
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }
}
