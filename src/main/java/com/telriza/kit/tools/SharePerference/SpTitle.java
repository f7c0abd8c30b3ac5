/*
 * Holds public string constants used as preference keys. The key stored is the literal value, not
 * the constant's name, and the two often differ: PASSWORD is stored as "password" and GPS_SAVE as
 * "isSaveGpsPoint". Changing a value makes previously stored data unreachable under the new key.
 */
package com.telriza.kit.tools.SharePerference;

public class SpTitle {

    public static final String IS_SHOW_USER_GUIDE = "IS_SHOW_USER_GUIDE";

    public static final String isGoAutorSet = "isGoAutorSet";

    public static  final String PASSWORD = "password";

    /**
     * The stored key is "isShowGpsGj", not the constant name.
     */
    public static final String GPS_SHOW_GJ = "isShowGpsGj";

    public static final String GPS_SAVE = "isSaveGpsPoint";

    /**
     * The stored key is just "deviceID".
     */
    public static final String CACHE_DEVICEID = "deviceID";
    public static final String PHOTO_WAY = "PHOTO_WAY";
    public static final String SHOW_POINT_ANGLE = "isShowPointAngle";
    public static final String PHOTO_GATHER_PARAM = "photoGatherParam";
    public static final String PHOTO_GATHER_DIARY = "photoGatherDiary";
    public static final String COORDINATE = "coordinate";    //坐标格式
    public static final String LINE_ANNO = "lineAnno";  //线批注参数
    public static final String POINT_ANNO = "pointAnno";  //点批注参数
    public static final String AREA_ANNO = "areaAnno";  //面批注参数
    public static final String GPS_LINE_ANNO = "gpsLineAnno";  //线批注参数
    public static final String GPS_AREA_ANNO = "gpsAreaAnno";  //面批注参数
    public static final String DIARY_LINE_ANNO = "diaryLineAnno";  //日记本线批注参数
    public static final String DIARY_AREA_ANNO = "diaryAreaAnno";  //日记本面批注参数
    public static final String MAPTYPE = "mapType";    //地图类型
    public static final String LAYERS = "layers";    //地图单独 图层

    public static final String USER_ACTION_IDX = "userActionIdx";
    public static final String SET_NEAR_POINT = "setNearPoint";

    public static final String GET_SYSTEM_PHOTO = "getSystemPhoto";
}
