/*
 * Name and visibility of one function button, both kept as strings; display needs a text
 * comparison, not a boolean field.
 */
package com.telriza.kit.entity.Config;

/**
 * 功能项；display 为 "true"/"false"，决定按钮是否显示。
 */
public class FunctionRootEntity {
    private String name;
    private String display;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
}
