/*
 * Serializable base for feature definitions that keeps a name, codes, colors and line settings as
 * strings, plus a flag for inclusion in search. Two static helpers translate line styles between
 * Chinese labels and esriSLS style names. Both fall back to solid for empty or unknown input, so a
 * round trip such as 短横线 to esriSLSDash and back to 短横线 returns the starting label.
 */
package com.telriza.kit.entity.Config;

import com.telriza.kit.tools.StringUtil;

import java.io.Serializable;

public class FeatureRootEntity implements Serializable {

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    /**
     * Starts true, so a feature takes part in search unless setSearch(false) is called.
     */
    private boolean isSearch = true;//是否在搜索中启用

    private String name;
    private String code;
    private String displayCode;
    private String color;
    private String colorsolid;
    private String lineStyle;
    private String lineWidth;
    private String stylesolid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorsolid() {
        return colorsolid;
    }

    public void setColorsolid(String colorsolid) {
        this.colorsolid = colorsolid;
    }

    public String getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(String lineStyle) {
        this.lineStyle = lineStyle;
    }

    public String getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(String lineWidth) {
        this.lineWidth = lineWidth;
    }

    public String getStylesolid() {
        return stylesolid;
    }

    public void setStylesolid(String stylesolid) {
        this.stylesolid = stylesolid;
    }

    /**
     * Maps a Chinese line label to its esriSLS name: 实线 solid, 短横线 dash, 点线 dot, 短横线点线 dash-dot,
     * 短横线两点线 dash-dot-dot. Input that StringUtil.isEmpty treats as empty returns esriSLSSolid
     * before the switch is reached.
     */
    public static String getLineType(String lineStyle) {
        if (StringUtil.isEmpty(lineStyle)) {
            return "esriSLSSolid";
        }
        switch (lineStyle) {
            case "实线":
                return "esriSLSSolid";
            case "短横线":
                return "esriSLSDash";
            case "点线":
                return "esriSLSDot";
            case "短横线点线":
                return "esriSLSDashDot";
            case "短横线两点线":
                return "esriSLSDashDotDot";
            default:
                return "esriSLSSolid";
        }
    }

    /**
     * Inverse of getLineType for the five known names; an empty or unrecognized name yields 实线, so
     * any unknown value is shown as a solid line.
     */
    public static String getLineTypeText(String lineStyle) {
        if (StringUtil.isEmpty(lineStyle)) {
            return "实线";
        }
        switch (lineStyle) {
            case "esriSLSSolid":
                return "实线";
            case "esriSLSDash":
                return "短横线";
            case "esriSLSDot":
                return "点线";
            case "esriSLSDashDot":
                return "短横线点线";
            case "esriSLSDashDotDot":
                return "短横线两点线";
            default:
                return "实线";
        }
    }
}
