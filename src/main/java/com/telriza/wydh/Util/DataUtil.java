/*
 * Loads every feature of the task selected in ProjectCache from the local database, draws it on
 * the shared MainMapManager map, and deletes features together with their attachment files. Each
 * database query is scoped by ProjectCache.currentTaskName and currentTaskTypeName. showAllData
 * draws, in this order, texts, points, regular lines, diary lines, regular polygons, diary
 * polygons and then the GPS track. Drawing a feature also draws its photo azimuth markers and the
 * attribute graphics kept as JSON in its graphic field. Map graphics carry attribute maps (type,
 * time, parentId, source) by which they are later found or removed. Static fields cache two icon
 * drawables and the attribute configuration for each point tag.
 */
package com.telriza.wydh.Util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSON;
import com.esri.core.symbol.FillSymbol;
import com.esri.core.symbol.LineSymbol;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.GpsPointDataDao;
import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.db.Dao.TextDataDao;
import com.telriza.kit.entity.Config.AttrGraphicRootEntity;
import com.telriza.kit.entity.Config.FeatureEntity;
import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.kit.entity.Db.BaseFeatureEntity;
import com.telriza.kit.entity.Db.GpsPointEntity;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.entity.Db.TextEntity;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.entity.VideoEntity;
import com.telriza.kit.entity.VoiceEntity;
import com.telriza.kit.tools.DateUtils;
import com.telriza.kit.tools.DrawableUtil;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.ListUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.mapbuild.utils.SymbolUtil;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Config;
import com.telriza.wydh.Entity.GraphicAreaEntity;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.ConfigIdxUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataUtil {

    /**
     * Cache from a point's tag to its attribute-graphic configuration, filled lazily by
     * showAllPoint. Nothing in this class removes entries, so the ConfigIdxUtils lookup runs once
     * per tag for the life of the process, whatever task is loaded later.
     */
    private static Map<String, List<AttrGraphicRootEntity>> attMap = new HashMap<>();
    /**
     * Lazily built footprint icon shared by every GPS track point.
     */
    private static Drawable footIcon;
    /**
     * Lazily built azimuth icon shared by every photo-angle marker.
     */
    private static Drawable pointAngleDrawle;

    public static void init() {

    }

    /**
     * Builds the drawable from the first context passed in and returns that same instance on every
     * later call, whatever context is given then.
     */
    private static Drawable getFootIcon(Context context){
        if(footIcon==null){
            footIcon = DrawableUtil.getPointBitmap(context, R.mipmap.foot,10);
        }
        return footIcon;
    }

    /**
     * Same lazy pattern as getFootIcon, at size 72. Only the first context passed in is used to
     * build the drawable.
     */
    public static Drawable getPointAngleDrawle(Context context) {
        if (pointAngleDrawle == null) {
            pointAngleDrawle = DrawableUtil.getPointBitmap(context, R.mipmap.ic_azimuth, 72);
        }
        return pointAngleDrawle;
    }

    /**
     * 显示该任务下所有要素
     *
     * @param context
     */
    public static void showAllData(final MainActivity context) {

        // Texts are drawn first and the GPS track last. Each add call places its graphics on the
        // layer it names.
        List<TextEntity> texts = TextDataDao.getTextDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        showAllText(context, texts);

        //显示所有点要素
        List<PointEntity> points = PointDataDao.getPointDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        showAllPoint(context, points);

        //显示所有规则线要素
        List<LineEntity> lines = LineDataDao.getLineDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName, "规则线");
        showAllRegularLine(context, lines);

        //显示所有随记线要素
        List<LineEntity> lines1 = LineDataDao.getLineDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName, "随记线");
        showAllDiaryLine(context, lines1);

        //显示所有规则面要素
        List<PolygonEntity> polygons = PolygonDataDao.getDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName, "规则面");
        showAllRegularPolygon(context, polygons);

        //显示所有随记面要素
        List<PolygonEntity> polygons2 = PolygonDataDao.getDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName, "随记面");
        showAllDiaryPolygon(context, polygons2);

        //轨迹
        showAllGps(context);
    }

    /**
     * 删除该任务下所有要素
     *
     * @param context
     */
    public static void deleteAllData(final Context context) {
        //删除附件
        List<PointEntity> points = PointDataDao.getPointDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        // An empty or missing list skips the file step, but delAll below still runs.
        if (ListUtil.isNotEmpty(points)) {
            int len = points.size();
            for (int i = 0; i < len; i++) {
                deleteFiles(points.get(i));
            }
        }
        //删除数据库
        PointDataDao.getPointDataDao(context).delAll(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);

        // Called without a category argument, unlike showAllData. This query returns lines of
        // every category, so attachments of GPS lines are deleted too.
        List<LineEntity> lines = LineDataDao.getLineDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        if (ListUtil.isNotEmpty(lines)) {
            int len = lines.size();
            for (int i = 0; i < len; i++) {
                deleteFiles(lines.get(i));
            }
        }
        //删除数据库
        LineDataDao.getLineDataDao(context).delAll(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);

        // Same as the line query above: no category filter, so polygons of every category are
        // covered.
        List<PolygonEntity> polygons = PolygonDataDao.getDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        if (ListUtil.isNotEmpty(polygons)) {
            int len = polygons.size();
            for (int i = 0; i < len; i++) {
                deleteFiles(polygons.get(i));
            }
        }
        //删除数据库
        PolygonDataDao.getDataDao(context).delAll(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);

        //删除数据库
        TextDataDao.getTextDataDao(context).delAll(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);

        //GPS轨迹删除
        GpsPointDataDao.getPointDataDao(context).del(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
    }

    /**
     * 显示所有要素的拍照角度
     *
     * @param context
     */
    public static void showAllPhotoAngle(final MainActivity context) {
        //点要素
        List<PointEntity> points = PointDataDao.getPointDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        if (ListUtil.isNotEmpty(points)) {
            int len = points.size();
            for (int i = 0; i < len; i++) {
                showPhotosAngle(context, points.get(i));
            }
        }

        List<LineEntity> lines = LineDataDao.getLineDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName, "规则线");
        if (ListUtil.isNotEmpty(lines)) {
            int len = lines.size();
            for (int i = 0; i < len; i++) {
                showPhotosAngle(context, lines.get(i));
            }
        }

        List<LineEntity> lines1 = LineDataDao.getLineDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName, "随记线");
        if (ListUtil.isNotEmpty(lines1)) {
            int len = lines1.size();
            for (int i = 0; i < len; i++) {
                showPhotosAngle(context, lines1.get(i));
            }
        }

        List<LineEntity> gpsLine = LineDataDao.getLineDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName, "gps线");
        if (ListUtil.isNotEmpty(gpsLine)) {
            int len = gpsLine.size();
            for (int i = 0; i < len; i++) {
                showPhotosAngle(context, gpsLine.get(i));
            }
        }

        List<PolygonEntity> polygons1 = PolygonDataDao.getDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName, "规则面");
        if (ListUtil.isNotEmpty(polygons1)) {
            int len = polygons1.size();
            for (int i = 0; i < len; i++) {
                showPhotosAngle(context, polygons1.get(i));
            }
        }

        List<PolygonEntity> polygons2 = PolygonDataDao.getDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName, "随记面");
        if (ListUtil.isNotEmpty(polygons2)) {
            int len = polygons2.size();
            for (int i = 0; i < len; i++) {
                showPhotosAngle(context, polygons2.get(i));
            }
        }

        List<PolygonEntity> polygons3 = PolygonDataDao.getDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName, "gps面");
        if (ListUtil.isNotEmpty(polygons3)) {
            int len = polygons3.size();
            for (int i = 0; i < len; i++) {
                showPhotosAngle(context, polygons3.get(i));
            }
        }
    }

    /**
     * 显示GPS轨迹
     *
     * @param context
     */
    public static void showAllGps(final MainActivity context) {
        // When the track display flag is off, nothing is drawn and the database is not read.
        if(!ProjectCache.isShowGpsGj){
            return;
        }
        List<GpsPointEntity> gpsPoints = GpsPointDataDao.getPointDataDao(context).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        if (ListUtil.isEmpty(gpsPoints)) {
            return;
        }
        // lastTime starts at 0, so the first point is compared against time 0. point starts as
        // null, so the first point always gets heading 0.
        long lastTime = 0;
        int len = gpsPoints.size();
        Object point = null;
        for (int i = 0; i < len; i++) {
            GpsPointEntity gpsPoint = gpsPoints.get(i);
            // Stored coordinates are WGS84 longitude and latitude. They are converted into the
            // map's spatial reference before they are drawn or used for angles.
            Object p = MainMapManager.getInstance().getPoint(gpsPoint.getLon(), gpsPoint.getLat());
            Object pointMapRef = MainMapManager.getInstance().convertPointFromWGS84ToMapRef(p);
            long thisTime = gpsPoint.getGaterTime();
            // 与上一点间隔超过10分钟则不计算朝向
            boolean isThree = DateUtils.isTimeInInterval(lastTime, thisTime, 10 * 60 * 1000.0);

            // A failed time check drops the previous point. The current point then gets heading 0
            // and starts a new chain, so a heading is never computed across a gap.
            if (!isThree) {
                point = null;
            }
            float heading = 0;
            if (point != null) {
                // The heading is the clockwise bearing, 90 minus the counterclockwise angle. For
                // example, an angle of -30 gives 120 and an angle of 30 gives 60.
                heading = 90 - MainMapManager.getInstance().getAngleFormTwoPoint(point, pointMapRef);
            }
            // Becomes the previous point for the next iteration. lastTime is advanced together
            // with it.
            point = pointMapRef;
            lastTime = thisTime;
            showSingleGpsPoint(context, pointMapRef, heading);
        }
    }

    /**
     * Each point is added separately to trajectoryLayer with the shared foot icon, rotated by
     * heading. An attribute map of null is passed, so these graphics carry no type or time keys.
     */
    public static void showSingleGpsPoint(Context context, Object point, float heading){
        MainMapManager.getInstance().addPointWithAngle(point, null, "trajectoryLayer", getFootIcon(context), (float) 0.0, "foot", heading);
    }


    /**
     * 删除注记
     *
     * @param context
     * @param time
     */
    public static void deleteText(final MainActivity context, final long time) {
        // The value is passed to TextDataDao.del unchanged. For texts, showAllText stores the
        // gather time under the "time" graphic attribute, so a map tap on a text yields the key
        // this method expects.
        TextDataDao.getTextDataDao(context).del(time);
    }


    /**
     * 显示所有注记要素
     *
     * @param context
     * @param points
     */
    private static void showAllText(final MainActivity context, final List<TextEntity> points) {
        // Each text is drawn as a label on textLayer at size 5.0. The label string is the entity's
        // sub-category name, and the geometry is parsed from its stored JSON.
        if (ListUtil.isNotEmpty(points)) {
            for (int i = 0; i < points.size(); i++) {
                TextEntity t = points.get(i);
                String geometry = t.getGeometry();

                // Only the name set here reaches the map. The color is copied into the entity, but
                // addText is not given the entity.
                FeatureRootEntity featureRootEntity = new FeatureRootEntity();
                featureRootEntity.setColor(t.getSecondColor());
                featureRootEntity.setName(t.getSubCataName());
                Object geo = MainMapManager.getInstance().getGeometryFormJson(geometry);
                Map<String, Object> attr = new HashMap<>();
                attr.put("type", "textLayer");
                // Unlike points, lines and polygons, whose "time" attribute holds the database ID,
                // text graphics store the gather time here.
                attr.put("time", t.getGaterTime());
                MainMapManager.getInstance().addText(geo, featureRootEntity.getName(), attr, "textLayer", (float) 5.0);
            }
        }
    }


    //删除点线面要素  ID是数据库ID
    public static void delePoint(final MainActivity context, final long time) {
        PointDataDao.getPointDataDao(context).del(time);
    }
    public static void deleLine(final MainActivity context, final long time) {
        LineDataDao.getLineDataDao(context).del(time);
    }
    public static void delePolygon(final MainActivity context, final long time) {
        PolygonDataDao.getDataDao(context).del(time);
    }

    /**
     *
     * @param context
     * @param parentId  点线面这个要素的数据库ID
     * @param time 属性要素附属属性ID ， 不是数据库ID
     * @param associativeId 属性对应的部件配置ID
     * @param type point、line、polygon
     */
    public static void deleteAttrGraphic(final MainActivity context, final long parentId, final long time, final String associativeId, final String type){
        if(type.equalsIgnoreCase("point")){
            deletePointArttrGraphic(context, parentId, time, associativeId);
        }else if(type.equalsIgnoreCase("line")){
            deleteLineArttrGraphic(context, parentId, time, associativeId);
        }else if(type.equalsIgnoreCase("polygon")){
            deletePolygonArttrGraphic(context, parentId, time, associativeId);
        }
    }
    /**
     * Loads the point by database ID and parses its graphic JSON into a map from configuration ID
     * to a list of GraphicAreaEntity JSON strings. It removes the first entry whose tim equals
     * time, then serializes the map back and saves the point. An unknown parentId returns without
     * change.
     */
    public static void deletePointArttrGraphic(final MainActivity context, final long parentId, final long time, final String associativeId){
        PointEntity point = PointDataDao.getPointDataDao(context).get(parentId);
        if(point==null){
            return;
        }
        String graphic = point.getGraphic();
        HashMap<String, List<String>> map = JsonUtil.getHashMapFormJson1(graphic);
        List<String> graphics = map.get(associativeId);
        int len  = graphics.size();
        // The break after remove is required: len was fixed before the loop, and continuing after
        // a removal would shift later entries and run past the end of the list. If no entry
        // matches, the point is still saved with the same content.
        for(int i=0;i<len;i++){
            String json = graphics.get(i);
            GraphicAreaEntity graphicAreaEntity = JsonUtil.jsonToBean(json, GraphicAreaEntity.class);
            if(graphicAreaEntity.getTim()==time){
                graphics.remove(i);
                break;
            }
        }
        map.put(associativeId, graphics);
        point.setGraphic(JsonUtil.toJsonString(map));
        PointDataDao.getPointDataDao(context).createOrUpdate(point);
    }
    /**
     * Same procedure as deletePointArttrGraphic, applied to a line row loaded from LineDataDao.
     */
    public static void deleteLineArttrGraphic(final MainActivity context, final long parentId, final long time, final String associativeId){
        LineEntity line = LineDataDao.getLineDataDao(context).get(parentId);
        if(line==null){
            return;
        }
        String graphic = line.getGraphic();
        HashMap<String, List<String>> map = JsonUtil.getHashMapFormJson1(graphic);
        List<String> graphics = map.get(associativeId);
        int len  = graphics.size();
        for(int i=0;i<len;i++){
            String json = graphics.get(i);
            GraphicAreaEntity graphicAreaEntity = JsonUtil.jsonToBean(json, GraphicAreaEntity.class);
            if(graphicAreaEntity.getTim()==time){
                graphics.remove(i);
                break;
            }
        }
        map.put(associativeId, graphics);
        line.setGraphic(JsonUtil.toJsonString(map));
        LineDataDao.getLineDataDao(context).createOrUpdate(line);
    }
    /**
     * Same procedure as deletePointArttrGraphic, applied to a polygon row loaded from
     * PolygonDataDao.
     */
    public static void deletePolygonArttrGraphic(final MainActivity context, final long parentId, final long time, final String associativeId){
        PolygonEntity polygon = PolygonDataDao.getDataDao(context).get(parentId);
        if(polygon==null){
            return;
        }
        String graphic = polygon.getGraphic();
        HashMap<String, List<String>> map = JsonUtil.getHashMapFormJson1(graphic);
        List<String> graphics = map.get(associativeId);
        int len  = graphics.size();
        for(int i=0;i<len;i++){
            String json = graphics.get(i);
            GraphicAreaEntity graphicAreaEntity = JsonUtil.jsonToBean(json, GraphicAreaEntity.class);
            if(graphicAreaEntity.getTim()==time){
                graphics.remove(i);
                break;
            }
        }
        map.put(associativeId, graphics);
        polygon.setGraphic(JsonUtil.toJsonString(map));
        PolygonDataDao.getDataDao(context).createOrUpdate(polygon);
    }
    /**
     * 删除附件
     *
     * @param entity
     */
    public static void deleteFiles(final BaseFeatureEntity entity) {
        FileUtil.deleteFileWithPathAndName(Config.imagePath, entity.getDiary());
        List<PhotoEntity> photos = JSON.parseArray(entity.getPhotoMsg(), PhotoEntity.class);
        if (!ListUtil.isEmpty(photos)) {
            int ppl = photos.size();
            for (int p = 0; p < ppl; p++) {
                String path = photos.get(p).getPath();
                // Removes the photo's azimuth marker from photoAngleLayer by matching the
                // "parentId" attribute against the photo ID. This is the key that showPhotoAngle
                // sets, so the marker disappears together with the file.
                MainMapManager.getInstance().deleteAttrGraphic("photoAngleLayer", photos.get(p).getId(), "parentId");
                FileUtil.deleteFileWithPath(path);
            }
        }
        List<VideoEntity> videos = JSON.parseArray(entity.getVideoMsg(), VideoEntity.class);
        if (!ListUtil.isEmpty(videos)) {
            int pvl = videos.size();
            for (int p = 0; p < pvl; p++) {
                // Both the video file and its preview image path are deleted.
                FileUtil.deleteFileWithPath(videos.get(p).getPath());
                FileUtil.deleteFileWithPath(videos.get(p).getImgPath());
            }
        }
        List<VoiceEntity> voices = JSON.parseArray(entity.getVoiceMsg(), VoiceEntity.class);
        if (!ListUtil.isEmpty(voices)) {
            int pvl = voices.size();
            for (int p = 0; p < pvl; p++) {
                FileUtil.deleteFileWithPath(voices.get(p).getPath());
            }
        }
    }

    /**
     * 显示所有点要素
     *
     * @param context
     * @param points
     */
    private static void showAllPoint(final MainActivity context, final List<PointEntity> points) {
        // For each point, the method gets the cached attribute configuration and then adds the
        // point symbol. It then adds the point's photo markers and its attribute graphics.
        if (ListUtil.isNotEmpty(points)) {
            int len = points.size();
            for (int i = 0; i < len; i++) {
                PointEntity point = points.get(i);

                List<AttrGraphicRootEntity> featureEntitys = attMap.get(point.getTag());
                if (featureEntitys == null) {
                    // The tag is resolved to a point config ID, then to its attribute entity, then
                    // to the list of attribute-graphic roots. The result is stored in attMap, so
                    // the next point with the same tag skips this chain.
                    featureEntitys = ConfigIdxUtils.getFeatureRootEntitysByAttr(ConfigIdxUtils.getAttributeEntityWithConfigid(ConfigIdxUtils.getPointConfigId(point.getTag())));
                    attMap.put(point.getTag(), featureEntitys);
                }

                String geometry = point.getGeometry();
                Object geo = MainMapManager.getInstance().getGeometryFormJson(geometry);
                Map<String, Object> param = new HashMap<>();
                param.put("type", "pointLayer");
                // The database ID is stored under "time". This is what delePoint and the
                // deleteAttrGraphic parentId expect.
                param.put("time", point.getID());
                param.put("tag", point.getTag());
                // The icon resource is looked up in ProjectCache.pointIcon by the point's tag and
                // rendered at size 20. A new drawable is built for every point.
                Drawable drawable = DrawableUtil.getPointBitmap(context, ProjectCache.pointIcon.get(point.getTag()), 20);
                MainMapManager.getInstance().addPoint(geo, param, "pointLayer", drawable, (float) 0, point.getTag());

                showPhotosAngle(context, point);
                HashMap<String, List<String>> graphic = JsonUtil.getHashMapFormJson1(point.getGraphic());
                showFeatureGraphicAttr(context, graphic, point.getID(), featureEntitys, "point");
            }
        }
    }

    /**
     * The photo JSON is parsed before the display flag is checked. When the flag is off or the
     * list is empty or missing, no marker is added.
     */
    private static void showPhotosAngle(final MainActivity context, final BaseFeatureEntity lineData) {
        List<PhotoEntity> photos = JSON.parseArray(lineData.getPhotoMsg(), PhotoEntity.class);
        if (!ProjectCache.isShowPointAngle) {
            return;
        }
        if (ListUtil.isEmpty(photos)) {
            return;
        }
        int ppl = photos.size();
        for (int p = 0; p < ppl; p++) {
            showPhotoAngle(photos.get(p), context);
        }
    }

    /**
     * Places the azimuth icon at the photo's WGS84 position, converted to map coordinates and
     * rotated by the stored azimuth. The photo ID is stored as "parentId" so that deleteFiles can
     * remove the marker.
     */
    public static void showPhotoAngle(final PhotoEntity photoEntity, final Context context) {
        Object p = MainMapManager.getInstance().getPoint(photoEntity.getLONG(), photoEntity.getLAT());
        Object pointMapRef = MainMapManager.getInstance().convertPointFromWGS84ToMapRef(p);
        // The azimuth is stored as text. A missing or non-numeric value makes Float.parseFloat
        // throw, which stops drawing of the remaining photos and features.
        float anAngle = Float.parseFloat(photoEntity.getAzimuthAngle());
        Map<String, Object> attrMap = new HashMap<>();
        attrMap.put("parentId", photoEntity.getId());
        MainMapManager.getInstance().addPointWithAngle(pointMapRef, attrMap, "photoAngleLayer", getPointAngleDrawle(context), (float) 0, "flag_Symbol_pointAngle", anAngle);
    }

    /**
     * Draws every attribute graphic in the map, whatever its configuration-ID key, on
     * attrGraphicLayer. Points use one icon; lines and polygons get a symbol from featureEntitys.
     * Each graphic records the owning feature's ID as parentId and its kind as source, the same
     * arguments deleteAttrGraphic needs.
     */
    private static void showFeatureGraphicAttr(final Context activity, final HashMap<String, List<String>> graphic, final long id, final List<AttrGraphicRootEntity> featureEntitys, final String source) {
        // len stays 0 when featureEntitys is empty or null, so the symbol loops are skipped rather
        // than touching a null list.
        int len = 0;
        if (ListUtil.isNotEmpty(featureEntitys)) {
            len = featureEntitys.size();
        }
        // One icon is built per call and shared by every point-type graphic of this feature.
        Drawable drawable = DrawableUtil.getPointBitmap(activity, R.mipmap.ic_graphic_attr, 36);
        Collection<List<String>> attrs = graphic.values();
        for (List<String> a : attrs) {
            int l = a.size();
            for (int i = 0; i < l; i++) {
                String s = a.get(i);
                GraphicAreaEntity graphicAreaEntity = JsonUtil.jsonToBean(s, GraphicAreaEntity.class);
                String name = graphicAreaEntity.getName();
                long time = graphicAreaEntity.getTim();
                String type = graphicAreaEntity.getType();
                // Types are matched ignoring case. An entry of any other type is parsed but not
                // drawn.
                if (type.equalsIgnoreCase("point")) {
                    Map<String, Object> attrs1 = new HashMap<>();
                    attrs1.put("type", "attrGraphicLayer");
                    attrs1.put("name", name);
                    attrs1.put("time", time);
                    attrs1.put("source", source);
                    attrs1.put("parentId", id);
                    Object p = MainMapManager.getInstance().getGeometryFormJson(graphicAreaEntity.getGeometryStr());
                    MainMapManager.getInstance().addPoint(p, attrs1, "attrGraphicLayer", drawable, (float) 0, "flag_Symbol_pointAttrPointAngle");
                } else if (type.equalsIgnoreCase("line")) {
                    Object p = MainMapManager.getInstance().getGeometryFormJson(graphicAreaEntity.getGeometryStr());
                    LineSymbol symbol = null;
                    // The symbol comes from the first configuration entry whose name matches the
                    // graphic's name, ignoring case. For example, with entries named "B" and "a",
                    // a graphic named "A" takes the second entry's symbol. With no match, null is
                    // passed to addLine.
                    if (len != 0) {
                        for (int index = 0; index < len; index++) {
                            AttrGraphicRootEntity entity = featureEntitys.get(index);
                            if (entity.getName().equalsIgnoreCase(name)) {
                                symbol = SymbolUtil.getLineSymbol(entity);
                                break;
                            }
                        }
                    }
                    Map<String, Object> attrs1 = new HashMap<>();
                    attrs1.put("type", "attrGraphicLayer");
                    attrs1.put("time", time);
                    attrs1.put("name", name);
                    attrs1.put("source", source);
                    attrs1.put("parentId", id);
                    MainMapManager.getInstance().addLine(p, attrs1, "attrGraphicLayer", symbol);
                } else if (type.equalsIgnoreCase("polygon")) {
                    Object p = MainMapManager.getInstance().getGeometryFormJson(graphicAreaEntity.getGeometryStr());
                    FillSymbol symbol = null;
                    // Same first-match-by-name rule as for lines, producing a fill symbol. With no
                    // match, null is passed to addPolygon.
                    if (len != 0) {
                        for (int index = 0; index < len; index++) {
                            AttrGraphicRootEntity entity = featureEntitys.get(index);
                            if (entity.getName().equalsIgnoreCase(name)) {
                                symbol = SymbolUtil.getFillSymbol(entity);
                                break;
                            }
                        }
                    }
                    Map<String, Object> attrs1 = new HashMap<>();
                    attrs1.put("type", "attrGraphicLayer");
                    attrs1.put("time", time);
                    attrs1.put("name", name);
                    attrs1.put("source", source);
                    attrs1.put("parentId", id);
                    MainMapManager.getInstance().addPolygon(p, attrs1, "attrGraphicLayer", symbol);
                }
            }
        }
    }

    //显示所有规则线要素
    private static void showAllRegularLine(final MainActivity context, final List<LineEntity> lines) {
        // An empty or missing list returns before the configuration is read.
        if (ListUtil.isEmpty(lines)) {
            return;
        }
        // The regular-line configuration is read once per call and shared by every line in the
        // list. Each line's symbol is then chosen by its main and sub category names.
        String configId = ConfigIdxUtils.getRegularLineConfigId();
        List<FeatureEntity> featureEntitys = ConfigIdxUtils.getLineFeatureEntitys(configId);

        int len = lines.size();
        for (int i = 0; i < len; i++) {
            LineEntity lineData = lines.get(i);

            showPhotosAngle(context, lineData);
            String geometry = lineData.getGeometry();
            Object geo = MainMapManager.getInstance().getGeometryFormJson(geometry);
            LineSymbol lineSymbol = SymbolUtil.getLineSymbol(lineData.getMainCataName(), lineData.getSubCataName(), featureEntitys);
            Map<String, Object> param = new HashMap<>();
            param.put("type", "lineLayer");
            // The database ID is stored under "time", the value deleLine and the deleteAttrGraphic
            // parentId take.
            param.put("time", lineData.getID());
            MainMapManager.getInstance().addLine(geo, param, "lineLayer", lineSymbol);

            // The attribute configuration is looked up from the line's main category and type,
            // with 0 as the last argument; the polygon methods pass 1. Unlike showAllPoint,
            // nothing is cached, so the lookup repeats for every line.
            List<AttrGraphicRootEntity> features = ConfigIdxUtils.getFeatureRootEntitysByAttr(ConfigIdxUtils.getAttributeEntityWithMainCata(lineData.getMainCataName(), lineData.getType(), 0));
            HashMap<String, List<String>> graphic = JsonUtil.getHashMapFormJson1(lineData.getGraphic());
            showFeatureGraphicAttr(context, graphic, lineData.getID(), features, "line");
        }
    }

    /**
     * 显示所有随记线要素
     *
     * @param context:
     * @param lines:
     * @return: void
     */
    private static void showAllDiaryLine(final MainActivity context, final List<LineEntity> lines) {
        // Identical to showAllRegularLine except that the configuration comes from the diary-line
        // config ID.
        if (ListUtil.isEmpty(lines)) {
            return;
        }
        // Lines of the diary category share this one feature list for symbol lookup.
        String configId = ConfigIdxUtils.getDiaryLineConfigId();
        List<FeatureEntity> featureEntitys = ConfigIdxUtils.getLineFeatureEntitys(configId);

        int len = lines.size();
        for (int i = 0; i < len; i++) {
            LineEntity lineData = lines.get(i);
            showPhotosAngle(context, lineData);
            String geometry = lineData.getGeometry();
            Object geo = MainMapManager.getInstance().getGeometryFormJson(geometry);
            LineSymbol lineSymbol = SymbolUtil.getLineSymbol(lineData.getMainCataName(), lineData.getSubCataName(), featureEntitys);
            Map<String, Object> param = new HashMap<>();
            param.put("type", "lineLayer");
            param.put("time", lineData.getID());
            MainMapManager.getInstance().addLine(geo, param, "lineLayer", lineSymbol);

            List<AttrGraphicRootEntity> features = ConfigIdxUtils.getFeatureRootEntitysByAttr(ConfigIdxUtils.getAttributeEntityWithMainCata(lineData.getMainCataName(), lineData.getType(), 0));
            HashMap<String, List<String>> graphic = JsonUtil.getHashMapFormJson1(lineData.getGraphic());
            showFeatureGraphicAttr(context, graphic, lineData.getID(), features, "line");
        }
    }

    /**
     * 显示所有GPS线要素
     *
     * @param context:
     * @param lines:
     * @return: void
     */
    private static void showAllGPSLine(final MainActivity context, final List<LineEntity> lines) {
        // Same drawing steps as showAllRegularLine, using the GPS-line configuration. The graphics
        // go to lineLayer with source "line".
        if (ListUtil.isEmpty(lines)) {
            return;
        }
        // Every GPS line in the list uses this configuration for symbol lookup.
        String configId = ConfigIdxUtils.getGPSLineConfigId();
        List<FeatureEntity> featureEntitys = ConfigIdxUtils.getLineFeatureEntitys(configId);

        int len = lines.size();
        for (int i = 0; i < len; i++) {
            LineEntity gpsLine = lines.get(i);
            showPhotosAngle(context, gpsLine);
            String geometry = gpsLine.getGeometry();
            Object geo = MainMapManager.getInstance().getGeometryFormJson(geometry);
            LineSymbol lineSymbol = SymbolUtil.getLineSymbol(gpsLine.getMainCataName(), gpsLine.getSubCataName(), featureEntitys);
            Map<String, Object> param = new HashMap<>();
            param.put("type", "lineLayer");
            param.put("time", gpsLine.getID());
            MainMapManager.getInstance().addLine(geo, param, "lineLayer", lineSymbol);

            List<AttrGraphicRootEntity> features = ConfigIdxUtils.getFeatureRootEntitysByAttr(ConfigIdxUtils.getAttributeEntityWithMainCata(gpsLine.getMainCataName(), gpsLine.getType(), 0));
            HashMap<String, List<String>> graphic = JsonUtil.getHashMapFormJson1(gpsLine.getGraphic());
            showFeatureGraphicAttr(context, graphic, gpsLine.getID(), features, "line");
        }
    }

    /**
     * 显示所有规则面要素
     *
     * @param context:
     * @param polygons:
     * @return: void
     */
    private static void showAllRegularPolygon(final MainActivity context, final List<PolygonEntity> polygons) {
        // An empty or missing list returns before the configuration is read.
        if (ListUtil.isEmpty(polygons)) {
            return;
        }

        //绘制规则面
        String configId = ConfigIdxUtils.getPolygonConfigId();
        // Read once per call and used for every polygon's fill symbol. The symbol is chosen by the
        // polygon's main and sub category names.
        List<FeatureEntity> featureEntitys = ConfigIdxUtils.getPolygonFeatureEntitys(configId);

        int len = polygons.size();
        for (int i = 0; i < len; i++) {
            PolygonEntity polygon = polygons.get(i);
            showPhotosAngle(context, polygon);
            String geometry = polygon.getGeometry();
            Object geo = MainMapManager.getInstance().getGeometryFormJson(geometry);
            FillSymbol lineSymbol = SymbolUtil.getFillSymbol(polygon.getMainCataName(), polygon.getSubCataName(), featureEntitys);
            Map<String, Object> param = new HashMap<>();
            param.put("type", "polygonLayer");
            // The database ID is stored under "time", the value delePolygon and the
            // deleteAttrGraphic parentId take.
            param.put("time", polygon.getID());
            MainMapManager.getInstance().addPolygon(geo, param, "polygonLayer", lineSymbol);

            // Polygons pass 1 as the last argument, where the line methods pass 0.
            List<AttrGraphicRootEntity> features = ConfigIdxUtils.getFeatureRootEntitysByAttr(ConfigIdxUtils.getAttributeEntityWithMainCata(polygon.getMainCataName(), polygon.getType(), 1));
            HashMap<String, List<String>> graphic = JsonUtil.getHashMapFormJson1(polygon.getGraphic());
            showFeatureGraphicAttr(context, graphic, polygon.getID(), features, "polygon");
        }
    }

    /**
     * 显示所有随记面要素
     *
     * @param context:
     * @param polygons:
     * @return: void
     */
    private static void showAllDiaryPolygon(final MainActivity context, final List<PolygonEntity> polygons) {
        // Identical to showAllRegularPolygon except that the configuration comes from the
        // diary-polygon config ID.
        if (ListUtil.isEmpty(polygons)) {
            return;
        }

        //绘制随记面
        String configId = ConfigIdxUtils.getDiaryPolygonConfigId();
        // Diary polygons share this feature list for fill-symbol lookup.
        List<FeatureEntity> featureEntitys = ConfigIdxUtils.getPolygonFeatureEntitys(configId);

        int len = polygons.size();
        for (int i = 0; i < len; i++) {
            PolygonEntity polygon = polygons.get(i);
            showPhotosAngle(context, polygon);
            String geometry = polygon.getGeometry();
            Object geo = MainMapManager.getInstance().getGeometryFormJson(geometry);
            FillSymbol lineSymbol = SymbolUtil.getFillSymbol(polygon.getMainCataName(), polygon.getSubCataName(), featureEntitys);
            Map<String, Object> param = new HashMap<>();
            param.put("type", "polygonLayer");
            param.put("time", polygon.getID());
            MainMapManager.getInstance().addPolygon(geo, param, "polygonLayer", lineSymbol);

            List<AttrGraphicRootEntity> features = ConfigIdxUtils.getFeatureRootEntitysByAttr(ConfigIdxUtils.getAttributeEntityWithMainCata(polygon.getMainCataName(), polygon.getType(), 1));
            HashMap<String, List<String>> graphic = JsonUtil.getHashMapFormJson1(polygon.getGraphic());
            showFeatureGraphicAttr(context, graphic, polygon.getID(), features, "polygon");
        }
    }

    /**
     * 显示所有GPS面要素
     *
     * @param context:
     * @param polygons:
     * @return: void
     */
    private static void showAllGpsPolygon(final MainActivity context, final List<PolygonEntity> polygons) {
        // Same drawing steps as showAllRegularPolygon, using the GPS-polygon configuration. The
        // graphics go to polygonLayer with source "polygon".
        if (ListUtil.isEmpty(polygons)) {
            return;
        }

        //绘制GPS面
        String configId = ConfigIdxUtils.getGpsPolygonConfigId();
        // Every GPS polygon in the list uses this configuration for its fill symbol.
        List<FeatureEntity> featureEntitys = ConfigIdxUtils.getPolygonFeatureEntitys(configId);

        int len = polygons.size();
        for (int i = 0; i < len; i++) {
            PolygonEntity polygon = polygons.get(i);
            showPhotosAngle(context, polygon);
            String geometry = polygon.getGeometry();
            Object geo = MainMapManager.getInstance().getGeometryFormJson(geometry);
            FillSymbol lineSymbol = SymbolUtil.getFillSymbol(polygon.getMainCataName(), polygon.getSubCataName(), featureEntitys);
            Map<String, Object> param = new HashMap<>();
            param.put("type", "polygonLayer");
            param.put("time", polygon.getID());
            MainMapManager.getInstance().addPolygon(geo, param, "polygonLayer", lineSymbol);

            List<AttrGraphicRootEntity> features = ConfigIdxUtils.getFeatureRootEntitysByAttr(ConfigIdxUtils.getAttributeEntityWithMainCata(polygon.getMainCataName(), polygon.getType(), 1));
            HashMap<String, List<String>> graphic = JsonUtil.getHashMapFormJson1(polygon.getGraphic());
            showFeatureGraphicAttr(context, graphic, polygon.getID(), features, "polygon");
        }
    }

    public static void addOrUpdateGpsLine(Object newPlacemark) {

    }
}
