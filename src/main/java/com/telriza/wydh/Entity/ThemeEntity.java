/*
 * Holds what one icon entry shows: a title, two int resource ids and a flag, all set by the single
 * constructor and changeable through setters.
 */
package com.telriza.wydh.Entity;

public class ThemeEntity {
    /**
     * 图标标题
     */
    private String title;
    /**
     * 图标展示资源id
     */
    private int iconId;
    /**
     * 图标展示资源id（如果有）
     */
    private int negativeIconId;

    /**
     * 是否已经配置图标
     */
    private boolean isSure;

    /**
     * Takes the values in field order and checks none of them, so a zero id or a null title is
     * stored as given.
     */
    public ThemeEntity(String title, int iconId,int negativeIconId, boolean isSure){
        this.title=title;
        this.iconId=iconId;
        this.negativeIconId=negativeIconId;
        this.isSure=isSure;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getNegativeIconId() {
        return negativeIconId;
    }

    public void setNegativeIconId(int negativeIconId) {
        this.negativeIconId = negativeIconId;
    }

    public boolean isSure() {
        return isSure;
    }

    public void setSure(boolean sure) {
        isSure = sure;
    }
}
