/*
 * BaseMapManager implements IBaseMap by forwarding each call, unchanged, to one wrapped IBaseMap
 * backend held in the map field. It adds a few composite operations of its own: restoring a saved
 * coordinate system when the backend is attached, clearing a fixed set of layers, and hit-testing
 * a tap across several layers in a set priority. setMap must run before any other call, and
 * destory clears the backend again, so the two bracket the period in which the manager can be
 * used. Subclasses keep one shared instance each and reuse this forwarding unchanged.
 */
package com.telriza.mapbuild.Views;

import android.graphics.drawable.Drawable;

import com.telriza.kit.entity.CoordinateEntity;
import com.telriza.kit.entity.Task.LayerEntity;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Entity.ChoiceFeatureEntity;
import com.telriza.mapbuild.Listener.MMapEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 处理与业务相关的任务： map添加路线之类
 */
public class BaseMapManager implements IBaseMap {


    /**
     * Public string keys offered to callers; BaseMapManager itself reads none of them.
     */
    public final static String POINT_TAG = "tag";
    public final static String PARENT_ID = "parentId";
    public final static String GRPAHIC_NAME = "name";
    public final static String GRAPHIC_ATTR_TYPE = "type";
    public final static String GRPAHIC_ATTR_ID = "time";
    public final static String GRPAHIC_SOURCE = "source";

    /**
     * The backend that every IBaseMap call is forwarded to. It is null until setMap runs and again
     * after destory, and while it is null any forwarding method throws NullPointerException.
     */
    private IBaseMap map;

    /**
     * Drops only the backend reference; no layers or graphics are removed here, so call
     * removeAllLayer first if the map should be cleared.
     */
    public void destory() {
        map = null;
    }

    /**
     * Stores the backend, then restores the coordinate system saved as JSON under the preference
     * key "coordinate" + clientName; for clientName "A" the key read is "coordinateA".
     */
    public void setMap(IBaseMap map, String clientName) {

        this.map = map;
        //获取坐标系
        String strCoor = (String) SpFactory.getSp(SpDataType.STRING).get("coordinate" + clientName, "");
        // A missing or empty entry leaves the backend's current coordinate entity untouched
        // instead of replacing it.
        if (StringUtil.isNotEmpty(strCoor)) {
            // The parsed entity goes to the backend, so getCoordinateEntity on this manager reads
            // it back from there.
            map.setCoordinateEntity(JsonUtil.jsonToBean(strCoor, CoordinateEntity.class));
        }

    }

    /**
     * Removes twelve layers by name, in this fixed order, each through the backend's removeLayer.
     * LayerManager.Location_Layer is not in the list, so a location layer survives this call.
     */
    public void removeAllLayer() {
        //去除所有的图层
        map.removeLayer(LayerManager.TEXT_LAYER);
        map.removeLayer(LayerManager.POINT_LAYER);
        map.removeLayer(LayerManager.LINE_LAYER);
        map.removeLayer(LayerManager.POLYGON_LAYER);
        map.removeLayer(LayerManager.TRAJECTORY_LAYER);
        map.removeLayer(LayerManager.ATTR_GRAPHIC_LAYER);
        map.removeLayer(LayerManager.SHP_LAYER);
        map.removeLayer(LayerManager.SHP_ANNO_LAYER);
        map.removeLayer(LayerManager.CHOICE_LAYER);
        map.removeLayer(LayerManager.NEARY_POINT_LAYER);
        map.removeLayer(LayerManager.PHOTO_ANGLE_LAYER);
        map.removeLayer(LayerManager.Measure_Layer);
    }

    @Override
    public void addShpLayer(LayerEntity info, boolean isInvisible) {
        // isInvisible is passed into the interface's isAddToTail parameter; what the flag does is
        // decided by the backend.
        map.addShpLayer(info, isInvisible);
    }

    /**
     * 添加bundle类型的图层文件
     *
     * @param info        图层数据
     * @param isInvisible 是否可见
     */
    @Override
    public void addBundleLayer(LayerEntity info, boolean isInvisible) {
        map.addBundleLayer(info, isInvisible);
    }

    /**
     * 添加瓦片图层文件
     *
     * @param info 空间图层
     */
    @Override
    public void addWmtsLayer(LayerEntity info, boolean isInvisible) {
        map.addWmtsLayer(info, isInvisible);
    }

    /**
     * 添加瓦片图层文件
     *
     * @param info 空间图层
     */
    @Override
    public void addWmtsLayer1(LayerEntity info) {
        map.addWmtsLayer1(info);
    }

    /**
     * 添加点位图
     *
     * @param point      点数据
     * @param attributes 该点的属性
     * @param layerName  添加到那个图层
     * @param drawable   该点的素材
     * @param angle      该点的偏转角
     * @param id         该点的ID
     */
    @Override
    public int addPoint(Object point, Map<String, Object> attributes, String layerName, Drawable drawable, float angle, String id) {
        // Returns the backend's int handle unchanged; this class keeps no record of the graphics
        // it adds.
        return map.addPoint(point, attributes, layerName, drawable, angle, id);
    }

    /**
     * 添加或更新点位图
     *
     * @param point      点数据
     * @param attributes 该点的属性
     * @param layerName  添加到那个图层
     * @param drawable   该点的素材
     * @param angle      该点的偏转角
     * @param id         该点的ID
     */
    @Override
    public int addorUpdatePoint(Object point, Map<String, Object> attributes, String layerName, Drawable drawable, float angle, String id) {
        return map.addorUpdatePoint(point, attributes, layerName, drawable, angle, id);
    }

    /**
     * 添加点位，并更新点的旋转角度
     *
     * @param point      点数据
     * @param attributes 该点的属性
     * @param layerName  添加到那个图层
     * @param drawable   该点的素材
     * @param angle      该点的偏转角
     * @param id         该点的ID
     * @param fangle     旋转角度
     */
    @Override
    public int addPointWithAngle(Object point, Map<String, Object> attributes, String layerName, Drawable drawable, float angle, String id, float fangle) {
        // angle goes to the interface's angle parameter and fangle to its rotateAngle parameter,
        // as two separate values.
        return map.addPointWithAngle(point, attributes, layerName, drawable, angle, id, fangle);
    }

    /**
     * 字符进行旋转
     *
     * @param angle     旋转角度
     * @param id        点位ID
     * @param layerName 旋转图层
     */
    @Override
    public void rotateIcon(float angle, String id, String layerName) {
        map.rotateIcon(angle, id, layerName);
    }

    /**
     * 添加线
     *
     * @param line       线数据
     * @param attributes 该线的属性
     * @param layerName  图层名称
     * @param colorStr   该线的颜色
     */
    @Override
    public int addLine(Object line, Map<String, Object> attributes, String layerName, Object colorStr) {
        return map.addLine(line, attributes, layerName, colorStr);
    }

    @Override
    public int addGpsLine(Object geometry, String color) {
        // Takes no layer name or attributes; the target layer is chosen by the backend.
        return map.addGpsLine(geometry, color);
    }

    /**
     * 添加线
     *
     * @param line       线数据
     * @param attributes 该线的属性
     * @param layerName  图层名称
     * @param colorStr   该线的颜色
     */
    @Override
    public Object addLine1(Object line, Map<String, Object> attributes, String layerName, Object colorStr) {
        return map.addLine1(line, attributes, layerName, colorStr);
    }

    @Override
    public int addHelightGeo(Object geometry, Map<String, Object> attributes, String id) {
        return map.addHelightGeo(geometry, attributes, id);
    }

    /**
     * 添加面
     *
     * @param polygon    面数据
     * @param attributes 该面的属性
     * @param id         该面的ID
     * @param fillColor  填充色
     */
    @Override
    public int addPolygon(Object polygon, Map<String, Object> attributes, String id, Object fillColor) {
        return map.addPolygon(polygon, attributes, id, fillColor);
    }

    /**
     * 更新面，如果不存在，就添加
     *
     * @param polygon    面数据
     * @param graphicId  要素ID
     * @param attributes 该面的属性
     * @param id         该面的ID
     * @param fillColor  填充色
     */
    @Override
    public int updatePolygon(Object polygon, int graphicId, Map<String, Object> attributes, String id, Object fillColor) {
        // graphicId maps to the interface's int id and id to its string id2; the add-if-missing
        // behaviour described above comes from the backend.
        return map.updatePolygon(polygon, graphicId, attributes, id, fillColor);
    }

    /**
     * 更新线，如果不存在，就添加
     *
     * @param line       线数据
     * @param graphicId  要素ID
     * @param attributes 该线的属性
     * @param id         该线的ID
     * @param fillColor  颜色
     */
    @Override
    public int updateLine(Object line, int graphicId, Map<String, Object> attributes, String id, Object fillColor) {
        return map.updateLine(line, graphicId, attributes, id, fillColor);
    }

    /**
     * 添加文字
     *
     * @param point      点数据
     * @param text       显示文本
     * @param attributes 该点的属性
     * @param id         该点的ID
     * @param fontSize   字体大小
     */
    @Override
    public int addText(Object point, String text, Map<String, Object> attributes, String id, float fontSize) {
        return map.addText(point, text, attributes, id, fontSize);
    }

    /**
     * 移除图层
     *
     * @param layerName
     */
    @Override
    public void removeLayer(String layerName) {
        // The same backend call that removeAllLayer makes for each of its fixed names.
        map.removeLayer(layerName);
    }

    @Override
    public void setLayerVisiable(String layerName, boolean visiable) {
        map.setLayerVisiable(layerName, visiable);
    }

    @Override
    public void setLayerOpacity(String layerName, float Opacity) {
        map.setLayerOpacity(layerName, Opacity);
    }

    @Override
    public void setLayerColor(LayerEntity layerSetting) {
        map.setLayerColor(layerSetting);
    }

    @Override
    public void resetLayer(LayerEntity layerSetting) {
        map.resetLayer(layerSetting);
    }

    @Override
    public String getSpatialReferenceText(String type) {
        return map.getSpatialReferenceText(type);
    }

    @Override
    public String getPointGeometryXY(Object point) {
        return map.getPointGeometryXY(point);
    }

    @Override
    public String getLineGeometryXY(Object line) {
        return map.getLineGeometryXY(line);
    }

    @Override
    public String getPolygonGeometryXY(Object polygon) {
        return map.getPolygonGeometryXY(polygon);
    }


    @Override
    public String getPointGeometryXYFromList(List<Object> lstpoints) {
        return map.getPointGeometryXYFromList(lstpoints);
    }

    @Override
    public String getLineGeometryXYFromList(List<Object> pointsList) {
        return map.getLineGeometryXYFromList(pointsList);
    }

    @Override
    public String getPolygonGeometryXYFromList(List<Object> pointsList) {
        return map.getPolygonGeometryXYFromList(pointsList);
    }

    @Override
    public String getPointXYByStr(Object graphic) {
        return map.getPointXYByStr(graphic);
    }

    @Override
    public String getLineXYByStr(Object graphic) {
        return map.getLineXYByStr(graphic);
    }

    @Override
    public String getPolygonXYByStr(Object graphic) {
        return map.getPolygonXYByStr(graphic);
    }

    @Override
    public String getPointXYFromList(List<Object> list) {
        return map.getPointXYFromList(list);
    }

    @Override
    public String getLineXYFromList(List<Object> list) {
        return map.getLineXYFromList(list);
    }

    @Override
    public String getPolygonXYFromList(List<Object> list) {
        return map.getPolygonXYFromList(list);
    }

    @Override
    public String getFeatureGeo(Object feature, String type) {
        return map.getFeatureGeo(feature, type);
    }

    /**
     * 放大地图尺度
     */
    @Override
    public void zoom(int level) {
        // level is passed through unchanged; how it is interpreted is up to the backend.
        map.zoom(level);
    }

    /**
     * 计算两点之间的角度
     */
    @Override
    public float getAngleFormTwoPoint(Object start, Object end) {
        return map.getAngleFormTwoPoint(start, end);
    }

    /**
     * 关联客户端ID
     */
    @Override
    public void setClientId() {
        map.setClientId();
    }

    public String getWmtsSP(String key) {
        // Reads through a static method of ArcgisMap instead of the backend, so it works before
        // setMap and after destory.
        return ArcgisMap.getWmtsSP(key);
    }


    /**
     * 清空指定图层的所有图层
     *
     * @param layerName 图层名
     */
    @Override
    public void removeAllGraphic(String layerName, String buffKey) {
        // buffKey is forwarded as the interface's second string argument, named layerId there.
        map.removeAllGraphic(layerName, buffKey);
    }

    /**
     * 删除指定点
     *
     * @param layerName
     * @param graphicId
     */
    @Override
    public void removeGraphic(String layerName, int graphicId) {
        map.removeGraphic(layerName, graphicId);
    }

    /**
     * 设置地图点击监听器
     *
     * @param mMapEventListener
     */
    @Override
    public void setMapEventListener(MMapEventListener mMapEventListener) {
        // The listener is registered on the current backend only; a later setMap with another
        // backend does not carry it over.
        map.setMapEventListener(mMapEventListener);
    }

    @Override
    public void setExtent(Object pt, int scale) {
        map.setExtent(pt, scale);
    }

    @Override
    public void setExtent(Object point) {
        map.setExtent(point);
    }

    @Override
    public void setMapCenter(Object point) {
        map.setMapCenter(point);
    }

    @Override
    public void setMapCenterWithDefaultExent(Object point) {
        map.setMapCenterWithDefaultExent(point);
    }

    @Override
    public Object convertPointFromWGS84ToMapRef(Object point) {
        // Both directions come as Object and double[] overloads, and each forwards unchanged; use
        // whichever matches the value at hand.
        return map.convertPointFromWGS84ToMapRef(point);
    }

    @Override
    public double[] convertPointFromWGS84ToMapRef(double[] pointdouble) {
        return map.convertPointFromWGS84ToMapRef(pointdouble);
    }

    @Override
    public double[] convertPointFromMapRefToWGS84(double[] pointdouble) {
        return map.convertPointFromMapRefToWGS84(pointdouble);
    }

    @Override
    public Object convertPointFromMapRefToWGS84(Object point) {
        return map.convertPointFromMapRefToWGS84(point);
    }

    @Override
    public Object getPoint(double x, double y) {
        return map.getPoint(x, y);
    }

    @Override
    public Object getMapPoint(Object point) {
        return map.getMapPoint(point);
    }

    @Override
    public Object getMapPoint(float x, float y) {
        return map.getMapPoint(x, y);
    }

    @Override
    public Object getScreenPoint(Object point) {
        return map.getScreenPoint(point);
    }

    @Override
    public Object getScreenPoint(float x, float y) {
        return map.getScreenPoint(x, y);
    }

    @Override
    public double[] getPointXY(Object point) {
        return map.getPointXY(point);
    }

    @Override
    public double[] getLineFirstXY(Object line) {
        return map.getLineFirstXY(line);
    }

    @Override
    public double[] getPolygonFirstXY(Object polygon) {
        return map.getPolygonFirstXY(polygon);
    }

    @Override
    public double getDistance(Object startPoint, Object point) {
        return map.getDistance(startPoint, point);
    }

    @Override
    public double getArea(Object polygon, int type) {
        return map.getArea(polygon, type);
    }

    @Override
    public CoordinateEntity getCoordinateEntity() {
        return map.getCoordinateEntity();
    }

    @Override
    public void setCoordinateEntity(CoordinateEntity mCoordinateEntity) {
        // The same backend call that setMap makes when a saved coordinate system is found.
        map.setCoordinateEntity(mCoordinateEntity);
    }

    @Override
    public String getGeometryJson(Object geo) {
        return map.getGeometryJson(geo);
    }

    @Override
    public Object getGeometryFormJson(String json) {
        return map.getGeometryFormJson(json);
    }

    @Override
    public ChoiceFeatureEntity getChoiceFeature(String layerName, float x, float y) {
        return map.getChoiceFeature(layerName, x, y);
    }

    @Override
    public ChoiceFeatureEntity getShpChoiceFeature(String layerName, float x, float y) {
        return map.getShpChoiceFeature(layerName, x, y);
    }

    @Override
    public List<Object> getChoiceFeaturePoints(String layerName, float x, float y) {
        return map.getChoiceFeaturePoints(layerName, x, y);
    }

    @Override
    public Map<String, Object> getGrahpicMap(Object graphic) {
        return map.getGrahpicMap(graphic);
    }

    @Override
    public double getScreenDis(Object p1, Object p2) {
        return map.getScreenDis(p1, p2);
    }

    @Override
    public Object getPolyLine(List<Object> LstMapPoint) {
        return map.getPolyLine(LstMapPoint);
    }

    @Override
    public Object lineStartTo(Object pt) {
        return map.lineStartTo(pt);
    }

    @Override
    public Object lineMoveTo(Object geo, Object pt) {
        return map.lineMoveTo(geo, pt);
    }

    @Override
    public Object getPolygon(List<Object> LstMapPoint) {
        return map.getPolygon(LstMapPoint);
    }

    @Override
    public Object polygonStartTo(Object pt) {
        return map.polygonStartTo(pt);
    }

    @Override
    public Object polygonMoveTo(Object geo, Object pt) {
        return map.polygonMoveTo(geo, pt);
    }


    /**
     * 获取当前点击的元素
     */
    public List<Object> getClickGraphicsPoints(float x, float y) {
        // Concatenates hits from the point, line and polygon layers in that order and keeps any
        // duplicates; the text, custom-attribute and shp layers are not searched. addAll throws
        // NullPointerException if the backend returns null for a layer.
        List<Object> result = new ArrayList<>();
        result.addAll(getChoiceFeaturePoints(LayerManager.POINT_LAYER, x, y));
        result.addAll(getChoiceFeaturePoints(LayerManager.LINE_LAYER, x, y));
        result.addAll(getChoiceFeaturePoints(LayerManager.POLYGON_LAYER, x, y));
        return result;
    }

    //依次查找 文本、点、线、面、自定义要素，最后是shp图层
    public ChoiceFeatureEntity getClickGraphics(float x, float y) {
        // The first non-null hit wins. A tap over both a point and a polygon beneath it returns
        // the point, because POINT_LAYER is checked before POLYGON_LAYER, and later layers are not
        // queried once a hit is found.
        ChoiceFeatureEntity feature = getChoiceFeature(LayerManager.TEXT_LAYER, x, y);
        if (feature != null) {
            return feature;
        }
        feature = getChoiceFeature(LayerManager.POINT_LAYER, x, y);
        if (feature != null) {
            return feature;
        }
        feature = getChoiceFeature(LayerManager.LINE_LAYER, x, y);
        if (feature != null) {
            return feature;
        }
        feature = getChoiceFeature(LayerManager.POLYGON_LAYER, x, y);
        if (feature != null) {
            return feature;
        }
        // Custom-attribute graphics are checked last among the graphic layers, so they are picked
        // only when no text, point, line or polygon lies under the tap.
        feature = getChoiceFeature(LayerManager.ATTR_GRAPHIC_LAYER, x, y);
        if (feature != null) {
            return feature;
        }
        // The shp layer uses the separate getShpChoiceFeature lookup, and its result is returned
        // as is, so a null here means no layer had a hit.
        return getShpChoiceFeature(LayerManager.SHP_LAYER, x, y);

    }

    @Override
    public void deleteAttrGraphic(String userId, long timeStamp, String entityId) {
        // Identifies the graphic by user, timestamp and entity ID rather than by the int handle
        // that removeGraphic takes.
        map.deleteAttrGraphic(userId, timeStamp, entityId);
    }

    @Override
    public Object getGeoCenterPoint(Object geo) {
        return map.getGeoCenterPoint(geo);
    }

}
