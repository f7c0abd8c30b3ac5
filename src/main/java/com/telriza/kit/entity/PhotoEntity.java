/*
 * Serializable record of one photo and its capture data: id, name, path and category; two
 * coordinate pairs; precision and satellite count; altitude, time and orientation angles; a
 * measured distance; and descriptive fields. Several numeric readings are kept as strings with
 * text defaults, so readers must parse them. Every field has a plain getter and setter with no
 * checks.
 */
package com.telriza.kit.entity;

import java.io.Serializable;

public class PhotoEntity implements Serializable {
    private Long id;
    private String name;
    private double LONG;//经度
    private double LAT;//纬度
    private float DOP;
    private String ALT = "0";//高程
    private String MMODE;//定位模式(2D，3D...)
    private int SAT = 0;
    private long lTime;//时间（毫秒）
    private String path;
    /**
     * Separate flag; nothing here sets it from whether path is null.
     */
    private boolean isNull;
    private String cata;
    private String pitchAngle;//俯仰角
    private String rollAngle;//翻滚角
    /**
     * A second latitude/longitude pair beside LAT and LONG; both start at 0.0, and nothing in this
     * class links the two pairs.
     */
    private double GPSlat;
    private double GPSLng;
    private String phid;

    /**
     * Angles are kept as text; pitchAngle and rollAngle have no default and start null, unlike
     * this one.
     */
    private String azimuthAngle = "0";//方位角
    private String AZIMR = "T";//姿态源“T”：北方为基准“M”：磁北为基准

    private String AZIMP = "0";//磁偏角，默认“0”
    private String distance = "";//测量距离
    /**
     * Starts at 0 until set, because the field has no initializer.
     */
    public long getlTime() {
        return lTime;
    }

    public void setlTime(long lTime) {
        this.lTime = lTime;
    }

    public double getGPSLng() {
        return GPSLng;
    }

    public void setGPSLng(double GPSLng) {
        this.GPSLng = GPSLng;
    }

    public double getGPSlat() {
        return GPSlat;
    }

    public void setGPSlat(double GPSlat) {
        this.GPSlat = GPSlat;
    }

    public String getPhid() {
        return phid;
    }

    public void setPhid(String phid) {
        this.phid = phid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }

    public String getCata() {
        return cata;
    }

    public void setCata(String cata) {
        this.cata = cata;
    }

    /**
     * Boxed Long, so a new photo returns null here until setId is called.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLONG() {
        return LONG;
    }

    public void setLONG(double LONG) {
        this.LONG = LONG;
    }

    public double getLAT() {
        return LAT;
    }

    public void setLAT(double LAT) {
        this.LAT = LAT;
    }

    public float getDOP() {
        return DOP;
    }

    public void setDOP(float DOP) {
        this.DOP = DOP;
    }

    public String getALT() {
        return ALT;
    }

    public void setALT(String ALT) {
        this.ALT = ALT;
    }

    public String getMMODE() {
        return MMODE;
    }

    public void setMMODE(String MMODE) {
        this.MMODE = MMODE;
    }

    public int getSAT() {
        return SAT;
    }

    public void setSAT(int SAT) {
        this.SAT = SAT;
    }

    public String getAzimuthAngle() {
        return azimuthAngle;
    }

    public void setAzimuthAngle(String azimuthAngle) {
        this.azimuthAngle = azimuthAngle;
    }

    public String getAZIMR() {
        return AZIMR;
    }

    public void setAZIMR(String AZIMR) {
        this.AZIMR = AZIMR;
    }

    public String getAZIMP() {
        return AZIMP;
    }

    public void setAZIMP(String AZIMP) {
        this.AZIMP = AZIMP;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }


    public String getPitchAngle() {
        return pitchAngle;
    }

    public void setPitchAngle(String pitchAngle) {
        this.pitchAngle = pitchAngle;
    }

    public String getRollAngle() {
        return rollAngle;
    }

    public void setRollAngle(String rollAngle) {
        this.rollAngle = rollAngle;
    }

    @Override
    public String toString() {
        // Lists id, name, position, angle, code and note fields; path, cata, isNull, phid, lTime
        // and the GPS pair are left out. String concatenation prints unset pitch and roll angles
        // as null.
        return "PhotoEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", LONG=" + LONG +
                ", LAT=" + LAT +
                ", DOP=" + DOP +
                ", ALT=" + ALT +
                ", MMODE='" + MMODE + '\'' +
                ", SAT=" + SAT +
                ", azimuthAngle=" + azimuthAngle +
                ", AZIMR='" + AZIMR + '\'' +
                ", AZIMP=" + AZIMP +
                ", distance=" + distance +
                ", pitchAngle=" + pitchAngle +
                ", rollAngle=" + rollAngle +
                ", code='" + code + '\'' +
                ", codename='" + codename + '\'' +
                ", describe='" + describe + '\'' +
                ", CREATOR='" + CREATOR + '\'' +
                ", focus=" + focus +
                '}';
    }

    /**
     * Declared after toString but still set at construction, since field initializers run before
     * the constructor body wherever they sit; describe, CREATOR and focus therefore start as "",
     * "" and "35".
     */
    private String code;
    private String codename;
    private String describe = "";//备注
    private String CREATOR = "";//创建人
    private String focus = "35";//焦距


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCREATOR() {
        return CREATOR;
    }

    public void setCREATOR(String CREATOR) {
        this.CREATOR = CREATOR;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }
}
