/*
 * Collects a polygon feature from tapped vertices and stores it in the polygon table. Touch
 * handling follows the cursor, takes the cursor-centre map point on release and snaps it to a
 * nearby vertex when ProjectCache.isSetNearyPoint is set. draw() repaints the polygon on
 * "polygonLayer" from three points up, stamping it with a creation time kept in tim. save() writes
 * a PolygonEntity keyed by that same tim, can highlight it and open the attribute window with tim
 * and gid, then resets the tool. gid, tim and lastNearPoint are shared by drawing, undo and
 * saving, so calls must go draw before save.
 */
package com.telriza.wydh.Tool.Gather;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.tools.DrawableUtil;
import com.telriza.kit.tools.ListUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.R;
import com.telriza.wydh.Views.PopWindowBuild.WindowContorler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolygonRegularGatherTool extends BasePolygonGatherTool{

    private int gid;//几何对象id
    /**
     * Time of the latest draw(). It is saved as gather time and as ID and passed to the attribute
     * window, tying the row to the graphic's "time" attribute.
     */
    private long tim;
    /**
     * Coordinates of the vertex currently marked as snap target, or null when none is shown.
     */
    private double[] lastNearPoint = null;
    public PolygonRegularGatherTool(String mainCatalog) {
        super(mainCatalog);
        // Marker icon shown on a snapped vertex, loaded from near_point_icon at size 30.
        pointerDrawable = DrawableUtil.getPointBitmap(getActivity(), R.mipmap.near_point_icon, 30);
    }

    @Override
    boolean touch(View v, MotionEvent e) {
        // While paused the event is left unconsumed.
        if (isPause) return false;
        float screenX = e.getX();
        float screenY = e.getY();
        float fx = iv_choose_line.getX();
        float fy = iv_choose_line.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The cursor animates over 100 ms so its bottom-right corner meets the finger.
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(iv_choose_line, "x", fx, screenX - iv_choose_line.getWidth());
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(iv_choose_line, "y", fy, screenY - iv_choose_line.getHeight());
                AnimatorSet as = new AnimatorSet();
                as.playTogether(oa1, oa2);
                as.setDuration(100);
                as.start();
                break;
            case MotionEvent.ACTION_MOVE:
                //设置光标选模下 中心对准工具
                iv_choose_line.setX(screenX - iv_choose_line.getWidth());
                iv_choose_line.setY(screenY - iv_choose_line.getHeight());
                // Lookups use the cursor's centre, half its width and height up-left of the
                // finger.
                screenX = screenX - iv_choose_line.getWidth() / 2;
                screenY = screenY - iv_choose_line.getHeight() / 2;
                //获取要添加到图层上的点对象
                Object o = MainMapManager.getInstance().getMapPoint(screenX, screenY);
                if(ProjectCache.isSetNearyPoint) {
                    List<Object> list = MainMapManager.getInstance().getClickGraphicsPoints(screenX, screenY);
                    // A drag only updates the snap marker; no vertex is added until release.
                    getNearPoint(list, o);
                }
                break;
            case MotionEvent.ACTION_UP:
                //设置光标选模下 中心对准工具
                screenX = screenX - iv_choose_line.getWidth() / 2;
                screenY = screenY - iv_choose_line.getHeight() / 2;
                //获取要添加到图层上的点对象
                Object point = MainMapManager.getInstance().getMapPoint(screenX, screenY);
                if(ProjectCache.isSetNearyPoint) {
                    List<Object> list = MainMapManager.getInstance().getClickGraphicsPoints(screenX, screenY);
                    Object op = getNearPoint(list, point);
                    // A snapped vertex replaces the raw point so shared corners line up exactly.
                    if (op != null) point = op;
                }
                // Each release adds one vertex, and the polygon is repainted at once.
                points.add(point);
                draw();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void removeGrahpic() {
        // Unlike the measure tool this also clears the snap marker, so every redraw removes it
        // and resets lastNearPoint.
        MainMapManager.getInstance().removeAllGraphic("nearPointLayer",
                "flag_Symbol_nearPoint");
        lastNearPoint = null;
        MainMapManager.getInstance().removeGraphic("polygonLayer",
                gid);
    }

    /**
     * 面采集即绘
     */
    private void draw(){
        // Under three points nothing is drawn and old graphics stay as they are.
        if (points.size() < 3) {
            return;
        }
        // Clears the previous polygon and the snap marker before the new one is added.
        removeGrahpic();
        polygon = MainMapManager.getInstance().getPolygon(points);
        // A new timestamp on every redraw, so the saved ID is the time of the last vertex change,
        // not of the first tap.
        tim = System.currentTimeMillis();
        Map<String,Object> createMap = new HashMap<String,Object>();
        createMap.put("type", "polygonLayer");
        createMap.put("time", tim);//存入创建时间
        // Drawn with mFillSymboll; the returned id is what save() hands to the attribute window.
        gid = MainMapManager.getInstance().addPolygon(polygon, createMap,
                "polygonLayer", mFillSymboll);
    }
    /**
     * 绘制吸附点 返回吸附点
     * @param list
     * @param point
     * @return
     */
    private Object getNearPoint(List<Object> list, Object point){
        // An empty candidate list clears the marker and reports no snap.
        if(ListUtil.isEmpty(list)) {
            MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
            lastNearPoint = null;
            return null;
        }
        int size = list.size();
        for (int i = 0; i < size  ; i++) {
            Object o = list.get(i);
            // The first candidate within 10 in getScreenDis units is used, not necessarily the
            // nearest.
            if(MainMapManager.getInstance().getScreenDis(point, o) <= 10.0){
                double[] doubles = MainMapManager.getInstance().getPointXY(o);
                // An unchanged snap vertex keeps the existing marker instead of adding it again.
                if(lastNearPoint != null &&lastNearPoint[0] == doubles[0] && lastNearPoint[1] == doubles[1]) {//防止重复绘制
                    return o;
                }
                //移除现有的近点标识并添加新的近点标识
                MainMapManager.getInstance().addorUpdatePoint(o, null, "nearPointLayer", pointerDrawable,
                        0f, "flag_Symbol_nearPoint");
                lastNearPoint = doubles;
                return o;
            }
        }
        //移除现有的近点标识
        MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
        lastNearPoint = null;
        return null;
    }
    @Override
    void revoke() {
        // One point or none empties the list. With more, the last vertex goes and the graphics are
        // cleared before draw() repaints.
        if(points.size() <= 1){
            points.clear();
        }else {
            points.remove(points.size() - 1);
            removeGrahpic();
        }
        draw();
    }

    @Override
    public void save(boolean showAttrWindow) {
        // A polygon needs at least three vertices; with fewer, save does nothing.
        if(points.size() > 2){
            // The snap marker is removed so it does not stay on the map after saving.
            MainMapManager.getInstance().removeAllGraphic("nearPointLayer",
                    "flag_Symbol_nearPoint");
            lastNearPoint = null;
            PolygonEntity pe = new PolygonEntity();
            pe.setGaterTime(tim);
            // The ID equals tim, the same value stored under "time" on the drawn graphic.
            pe.setID(tim);
            pe.setUser(ProjectCache.userName);
            pe.setTaskName(ProjectCache.currentTaskName);
            pe.setTaskTypeName(ProjectCache.currentTaskTypeName);
            pe.setGeometry(MainMapManager.getInstance().getGeometryJson(polygon));
            pe.setMainCataName(mainCatalog);
            pe.setSubCataName(featureRootEntity.getName());
            pe.setSubCataCode(featureRootEntity.getCode());
            // Fixed type label for polygons made with this tool.
            pe.setType("规则面");
            // createOrUpdate, so a row with the same ID is overwritten rather than duplicated.
            PolygonDataDao.getDataDao(getActivity()).createOrUpdate(pe);
            if(showAttrWindow) {//高亮 弹出属性窗口
                MainMapManager.getInstance().addHelightGeo(polygon, null, "choiceLayer");
                // The window gets the row's ID (tim) and the graphic id to edit attributes of
                // both.
                WindowContorler.getInstance().showPolygonAttrWindow(tim, gid, attributeEntity);
            }
            // After initGraphic, gid is -1, so later removeGrahpic calls no longer target the
            // saved polygon's graphic.
            stopDraw();
            initGraphic();
        }
    }
    protected void initGraphic() {
        super.initGraphic();
        // -1 marks that no polygon graphic exists yet.
        gid = -1;
    }
}
