/*
 * Declares the map backend contract that BaseMapManager forwards to. It covers loading shp, bundle
 * and WMTS layers; adding and updating point, line, polygon and text graphics; turning geometries
 * into strings or JSON; converting points between WGS84 and the map's reference; mapping between
 * screen and map points; hit testing; and building lines or polygons from points. Geometries,
 * points and colours are typed Object, which leaves their concrete types to each implementation.
 * The add and update methods return an int, the same type removeGraphic takes.
 */
package com.telriza.mapbuild.Views;

import android.graphics.drawable.Drawable;

import com.telriza.kit.entity.CoordinateEntity;
import com.telriza.kit.entity.Task.LayerEntity;
import com.telriza.mapbuild.Entity.ChoiceFeatureEntity;
import com.telriza.mapbuild.Listener.MMapEventListener;

import java.util.List;
import java.util.Map;

/**
 * 实现各种具体的  元素操作， 比如添加  文字  点 线 面 圆
 */
public interface IBaseMap {

    /**
     * 增加shp图层文件
     */
    void addShpLayer(LayerEntity infobject, boolean isAddToTail);

    /**
     * Takes the same LayerEntity-plus-flag shape as addShpLayer and addWmtsLayer; BaseMapManager
     * passes its isInvisible argument into isAddToTail.
     */
    void addBundleLayer(LayerEntity info, boolean isAddToTail);

    /**
     * 增加影像图层文件
     */
    void addWmtsLayer(LayerEntity info, boolean isAddToTail);

    /**
     * 增加影像图层文件
     */
    void addWmtsLayer1(LayerEntity info);

    /**
     * 添加点位图
     */
    int addPoint(Object point, Map<String, Object> attr, String parentId, Drawable bitmap, float angle, String name);

    /**
     * 添加及更新点位图
     */
    int addorUpdatePoint(Object point, Map<String, Object> attr, String parentId, Drawable bitmap, float angle, String name);

    /**
     * 添加点位且旋转图片
     */
    int addPointWithAngle(Object point, Map<String, Object> attr, String parentId, Drawable bitmap, float angle, String name, float rotateAngle);

    /**
     * 旋转图片
     */
    void rotateIcon(float angle, String id, String parentId);

    /**
     * 添加线
     */
    int addLine(Object line, Map<String, Object> attr, String parentId, Object lineColor);

    /**
     * Unlike addLine, this takes a colour String and no layer name or attributes.
     */
    int addGpsLine(Object geometry, String color);

    /**
     * 添加线
     */
    Object addLine1(Object line, Map<String, Object> attr, String parentId, Object lineColor);

    /**
     * 添加点 高 线 面
     */
    int addHelightGeo(Object geo, Map<String, Object> attr, String parentId);

    /**
     * 添加面
     */
    int addPolygon(Object polygon, Map<String, Object> attr, String parentId, Object edgeColor);


    /**
     * 更新面
     */
    int updatePolygon(Object polygon, int id, Map<String, Object> attr, String id2, Object lineColor);

    /**
     * 更新线
     */
    int updateLine(Object line, int id, Map<String, Object> attr, String id2, Object lineColor);


    /**
     * 添加字符串
     */
    int addText(Object point, String attr, Map<String, Object> symbolType, String parentId, float name);

    /**
     * 移除对应的图层以及对应的要素
     */
    void removeLayer(String id);

    /**
     * 设置图层显示隐藏
     */
    void setLayerVisiable(String id, boolean b);

    /**
     * 设置透明度
     */
    void setLayerOpacity(String id, float v);

    /**
     * 设置图层颜色
     */
    void setLayerColor(LayerEntity entity);

    /**
     * 重新加载图层
     */
    void resetLayer(LayerEntity entity);

    /**
     * 获取空间参考系
     */
    String getSpatialReferenceText(String parentId);

    /**
     * 获取，组装 点 线 面
     */
    String getPointGeometryXY(Object point);

    /**
     * Each geometry kind has its own method, so the caller picks one by the geometry type it
     * holds.
     */
    String getLineGeometryXY(Object line);

    String getPolygonGeometryXY(Object polygon);

    /**
     * 获得相应的要素列表  经纬度
     */
    String getPointGeometryXYFromList(List<Object> lstpoints);

    String getLineGeometryXYFromList(List<Object> pointsList);

    String getPolygonGeometryXYFromList(List<Object> pointsList);


    /**
     * These ByStr and XYFromList variants take a graphic or a point list instead of a geometry;
     * the string format each returns is set by the implementation.
     */
    String getPointXYByStr(Object graphic);

    String getLineXYByStr(Object graphic);

    String getPolygonXYByStr(Object graphic);

    String getPointXYFromList(List<Object> list);

    String getLineXYFromList(List<Object> list);

    String getPolygonXYFromList(List<Object> list);

    /**
     * 获取当前属于的shp图层
     */
    String getFeatureGeo(Object feature, String layersName);

    /**
     * 放大地图
     */
    void zoom(int i);

    /**
     * 计算两点之间的角度
     */
    float getAngleFormTwoPoint(Object startPoint, Object endPoint);

    /**
     * 关联clientid
     */
    void setClientId();

    /**
     * 去掉所有的元素
     */
    void removeAllGraphic(String id, String layerId);

    /**
     * graphicId is an int, the same type that addPoint, addLine, addPolygon and addText return.
     */
    void removeGraphic(String id, int graphicId);

    void setMapEventListener(MMapEventListener listener);

    void setExtent(Object pt, int density);

    void setExtent(Object pt);

    void setMapCenter(Object point);

    void setMapCenterWithDefaultExent(Object point);

    /**
     * WGS84 与地图坐标系之间的坐标转换
     */
    Object convertPointFromWGS84ToMapRef(Object point);

    /**
     * double[] overload of the Object conversion above, for callers holding raw coordinates; the
     * reverse direction has the same pair.
     */
    double[] convertPointFromWGS84ToMapRef(double[] pointdouble);

    double[] convertPointFromMapRefToWGS84(double[] pointdouble);

    Object convertPointFromMapRefToWGS84(Object point);

    Object getPoint(double x, double y);

    Object getMapPoint(Object point);

    Object getMapPoint(float x, float y);

    Object getScreenPoint(Object point);

    Object getScreenPoint(float x, float y);

    double[] getPointXY(Object point);

    double[] getLineFirstXY(Object line);

    double[] getPolygonFirstXY(Object polygon);

    double getDistance(Object startPoint, Object point);

    double getArea(Object polygon, int type);

    /**
     * BaseMapManager.setMap fills this through setCoordinateEntity from a saved JSON preference,
     * and BaseMapManager's getter reads it back from here.
     */
    CoordinateEntity getCoordinateEntity();

    void setCoordinateEntity(CoordinateEntity entity);

    String getGeometryJson(Object geo);

    Object getGeometryFormJson(String geo);

    /**
     * BaseMapManager.getClickGraphics treats a null result as no hit and moves on to the next
     * layer, so null is how an empty tap is signalled to it.
     */
    ChoiceFeatureEntity getChoiceFeature(String id, float x, float y);

    ChoiceFeatureEntity getShpChoiceFeature(String id, float x, float y);

    /**
     * BaseMapManager.getClickGraphicsPoints adds this list to its result with addAll, so a null
     * return there throws NullPointerException.
     */
    List<Object> getChoiceFeaturePoints(String id, float x, float y);

    Map<String, Object> getGrahpicMap(Object graphic);

    double getScreenDis(Object p1, Object p2);

    /**
     * getPolyLine and getPolygon build a whole geometry from a point list. The StartTo methods
     * take a single point, and the MoveTo methods take an existing geometry plus a point.
     */
    Object getPolyLine(List<Object> LstMapPoint);

    Object lineStartTo(Object pt);

    Object lineMoveTo(Object geo, Object pt);

    Object getPolygon(List<Object> LstMapPoint);

    Object polygonStartTo(Object pt);

    Object polygonMoveTo(Object geo, Object pt);

    /**
     * Identifies the graphic by user, timestamp and entity ID instead of by an int handle.
     */
    void deleteAttrGraphic(String userId, long timeStamp, String entityId);

    Object getGeoCenterPoint(Object geo);
}
