/*
 * Holds the shared layer-name strings. BaseMapManager uses them to clear layers in removeAllLayer
 * and to set the hit-test order in getClickGraphics.
 */
package com.telriza.mapbuild.Views;

public class LayerManager {

    //该页面需要统一管理 各个图层

    //文本   点(底图 ) 线面  轨迹 自定义要素   shp  shp标签   选中要素   附近位置  照片角度 测量控件
    public final static String TEXT_LAYER = "textLayer";
    public final static String POINT_LAYER = "pointLayer";
    public final static String LINE_LAYER = "lineLayer";
    public final static String POLYGON_LAYER = "polygonLayer";
    public final static String TRAJECTORY_LAYER = "trajectoryLayer";
    public final static String ATTR_GRAPHIC_LAYER = "attrGraphicLayer";
    public final static String SHP_LAYER = "shpLayer_";
    public final static String SHP_ANNO_LAYER = "shpAnnoLayer_";
    public final static String CHOICE_LAYER = "choiceLayer";
    public final static String NEARY_POINT_LAYER = "nearPointLayer";
    public final static String PHOTO_ANGLE_LAYER = "photoAngleLayer";
    public final static String Measure_Layer = "measureLayer";
    /**
     * The only name here that BaseMapManager.removeAllLayer does not remove.
     */
    public final static String Location_Layer = "locationLayer";
}
