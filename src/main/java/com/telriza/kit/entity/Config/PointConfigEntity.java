/*
 * All four strings are set once through the constructor and there are no setters, so an instance
 * keeps its values for life; configID refers to a point configuration file by id.
 */
package com.telriza.kit.entity.Config;

/**
 * 根配置中的一个点要素配置：标签、标题、图标名及点要素配置文件 id。
 */
public class PointConfigEntity {
    private String tag;
    private String title;
    private String iconName;
    private String configID;

    public PointConfigEntity(String tag, String title, String iconName, String configID) {
        this.tag = tag;
        this.title = title;
        this.iconName = iconName;
        this.configID = configID;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getIconName() {
        return iconName;
    }

    public String getConfigID() {
        return configID;
    }
}
