/*
 * Holds one history-list display item as seven strings, each null until its setter runs. The
 * property is named filed, with getFiled and setFiled, so code that reads or fills it must use
 * that exact name. Nothing here checks that color or res hold valid values.
 */
package com.telriza.kit.entity.Config;

/**
 * 历史列表中点的显示项（Point 下的 item）。
 */
public class HistoryRootEntity {
    private String id;
    private String name;
    private String type;
    private String filed;
    private String color;
    private String res;
    /**
     * cata is kept as a plain string with no parsing here.
     */
    private String cata;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFiled() {
        return filed;
    }

    public void setFiled(String filed) {
        this.filed = filed;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getCata() {
        return cata;
    }

    public void setCata(String cata) {
        this.cata = cata;
    }
}
