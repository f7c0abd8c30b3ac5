/*
 * Plain data for one button of the attribute popup. The constructor takes five values but keeps
 * only four: field and name are read through getters, while the icon id and the content flag are
 * public fields.
 */
package com.telriza.wydh.Entity;

/**
 * 属性弹窗中的一个按钮：图标、属性类型（field）、名称，hasContent 表示该属性已有内容。
 * canModify 不保存：弹窗只为 display 为 true 的属性建按钮，它总为 true。
 */
public class AttrbuteEntity {
    public int iconId;
    public boolean hasContent;
    private String field;
    private String name;

    public AttrbuteEntity(int iconId, String field, boolean canModify, boolean hasContent, String name) {
        this.iconId = iconId;
        this.field = field;
        this.hasContent = hasContent;
        this.name = name;
    }

    public String getField() {
        return field;
    }

    public String getName() {
        return name;
    }
}
