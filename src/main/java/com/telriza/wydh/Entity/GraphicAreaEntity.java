/*
 * Mutable bean for one drawn attribute graphic, with a getter and a setter for each of its seven
 * fields and no logic of its own. Every value, including the geometry JSON string, is stored and
 * returned exactly as given.
 */
package com.telriza.wydh.Entity;

/**
 * 属性图形：所属图形项的 id、名称、编码，type 为 point/LINE/polygon，geometryStr 为几何 JSON，
 * tim 为绘制时间，gid 为地图上的图形 id。以 JSON 保存在要素的 graphic 列中。
 */
public class GraphicAreaEntity {
    private String id;
    private String name;
    private String code;
    private String type;
    private String geometryStr;
    private long tim;
    /**
     * An int kept apart from the string id of the graphic item above; the two are never checked
     * against each other here.
     */
    private int gid;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGeometryStr() {
        return geometryStr;
    }

    public void setGeometryStr(String geometryStr) {
        this.geometryStr = geometryStr;
    }

    public long getTim() {
        return tim;
    }

    public void setTim(long tim) {
        this.tim = tim;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }
}
