/*
 * Lets the user trace a polygon on the map by tapping its corners, and passes the result to a
 * listener as a GraphicAreaEntity of type "polygon". Corners can snap to existing graphic points.
 * touch adds each released tap to the inherited points list. draw rebuilds the polygon graphic
 * once three corners exist and keeps its id in gid. getNearPoint and lastNearPoint manage the snap
 * marker on nearPointLayer. save converts the last drawn polygon to JSON, then stops drawing and
 * resets points and gid.
 */
package com.telriza.wydh.Tool.Gather;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.Config.AttrGraphicRootEntity;
import com.telriza.kit.tools.DrawableUtil;
import com.telriza.kit.tools.ListUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Entity.GraphicAreaEntity;
import com.telriza.wydh.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttrGraphicPolygonGatherTool extends BasePolygonGatherTool {

    private OnSaveListener onSaveListener;
    private GraphicAreaEntity entity;
    private long parentId;
    /**
     * Time of the last draw; save copies it so the entity and the graphic's "time" attribute
     * agree.
     */
    private long tim;
    private AttrGraphicRootEntity attrGraphicRootEntity;
    private String source;
    /**
     * Graphic id from addPolygon for the polygon on screen, or -1 after initGraphic; removeGrahpic
     * uses it.
     */
    private int gid;

    //吸附点
    private double[] lastNearPoint = null;

    public AttrGraphicPolygonGatherTool(AttrGraphicRootEntity attrGraphicRootEntity, String isSample, String source, long parentId, OnSaveListener onSaveListener) {
        super(isSample);
        this.onSaveListener = onSaveListener;
        this.parentId = parentId;
        this.attrGraphicRootEntity = attrGraphicRootEntity;
        this.source = source;
        setFeatureRootEntity(attrGraphicRootEntity);
        // Snap marker image, built after the base constructor has run initView.
        pointerDrawable = DrawableUtil.getPointBitmap(getActivity(), R.mipmap.near_point_icon, 30);
    }

    @Override
    boolean touch(View v, MotionEvent event) {
        if (isPause) return false;
        float eventX = event.getX();
        float eventY = event.getY();
        float x = iv_choose_line.getX();
        float y = iv_choose_line.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The image's bottom-right corner slides to the finger over 100 ms. Map points
                // come from its centre, so for a 40 x 40 image and a finger at (300, 500) the
                // corner is read at (280, 480).
                ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(iv_choose_line, "x", x, eventX - iv_choose_line.getWidth());
                ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(iv_choose_line, "y", y, eventY - iv_choose_line.getHeight());
                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.playTogether(animatorX1, animatorY1);
                animatorSet1.setDuration(100);
                animatorSet1.start();
                break;
            case MotionEvent.ACTION_MOVE:
                iv_choose_line.setX(eventX - iv_choose_line.getWidth());
                iv_choose_line.setY(eventY - iv_choose_line.getHeight());
                float ex2 = eventX - iv_choose_line.getWidth() / 2;
                float ey2 = eventY - iv_choose_line.getHeight() / 2;
                Object tmpPoint2 = MainMapManager.getInstance().getMapPoint(ex2, ey2);
                // While dragging, snapping only moves the marker; no corner is added.
                if (ProjectCache.isSetNearyPoint) {
                    //设置吸附点获取吸附图形及对象，将吸附后的图形点
                    List<Object> objs2 = MainMapManager.getInstance().getClickGraphicsPoints(ex2, ey2);
                    getNearPoint(objs2, tmpPoint2);
                }
                break;
            case MotionEvent.ACTION_UP:
                float ex = eventX - iv_choose_line.getWidth() / 2;
                float ey = eventY - iv_choose_line.getHeight() / 2;
                Object tmpPoint = MainMapManager.getInstance().getMapPoint(ex, ey);
                if (ProjectCache.isSetNearyPoint) {
                    //设置吸附点获取吸附图形及对象，将吸附后的图形点
                    List<Object> objs = MainMapManager.getInstance().getClickGraphicsPoints(ex, ey);
                    Object nearPoint = getNearPoint(objs, tmpPoint);
                    if (nearPoint != null) {
                        // A snapped point replaces the raw tap, so the corner shares the existing
                        // point's coordinates.
                        tmpPoint = nearPoint;
                    }
                }
                // One corner per release; draw waits for three.
                points.add(tmpPoint);
                draw();
                break;
        }
        return true;
    }

    @Override
    public void removeGrahpic() {
        MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
        lastNearPoint = null;
        MainMapManager.getInstance().removeGraphic("attrGraphicLayer", gid);
    }

    private void draw() {
        int size = points.size();
        // A polygon needs three corners, so one or two taps leave the map unchanged.
        if (size < 3) return;
        removeGrahpic();
        polygon = MainMapManager.getInstance().getPolygon(points);
        tim = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("type", "attrGraphicLayer");
        map.put("time", tim);
        map.put("name", attrGraphicRootEntity.getName());
        map.put("source", source);
        map.put("parentId", parentId);
        // The stored id lets the next redraw, undo or reset remove exactly this polygon.
        gid = MainMapManager.getInstance().addPolygon(polygon, map, "attrGraphicLayer", mFillSymboll);
    }


    /**
     * 判断此点与附近的点的关系
     *
     * @param tmpPoint
     * @param points
     */
    private Object getNearPoint(List<Object> points, Object tmpPoint) {
        // Empty list: clear the highlight and the remembered snap point.
        if (ListUtil.isEmpty(points)) {
            MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
            lastNearPoint = null;
            return null;
        }
        // Returns the first point in list order within 10 by getScreenDis, which may not be the
        // nearest one.
        for (int i = 0, size = points.size(); i < size; i++) {
            Object point = points.get(i);
            if (MainMapManager.getInstance().getScreenDis(tmpPoint, point) <= 10) {
                //判断出最近的点则显示吸附图层，并设置判断图形ID，判断图形点和当前图形点
                double[] temp = MainMapManager.getInstance().getPointXY(point);
                // Already marking a point at these coordinates, so the marker is not added again.
                if (lastNearPoint != null && lastNearPoint[0] == temp[0] && lastNearPoint[1] == temp[1])
                    return point;
                MainMapManager.getInstance().addorUpdatePoint(point, null, "nearPointLayer", pointerDrawable, 0, "flag_Symbol_nearPoint");
                lastNearPoint = temp;
                return point;
            }
        }
        // Nothing in range: the marker and the remembered point are cleared.
        MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
        lastNearPoint = null;
        return null;
    }

    @Override
    void revoke() {//撤销
        // Up to one corner: clear the list. Otherwise drop the last corner and redraw, so four
        // corners become a triangle, and three leave two with nothing shown.
        if (points.size() <= 1) {
            points.clear();
        } else {
            points.remove(points.size() - 1);
            removeGrahpic();
        }
        draw();
    }

    @Override
    public void save(boolean isClose) {
        // Same three-corner minimum as draw, so polygon and tim belong to a completed shape;
        // otherwise nothing happens.
        if (points.size() > 2) {
            // Only the snap marker is removed; the saved polygon stays on attrGraphicLayer.
            MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
            lastNearPoint = null;
            entity = new GraphicAreaEntity();
            entity.setTim(tim);
            entity.setType("polygon");
            entity.setName(attrGraphicRootEntity.getName());
            entity.setCode(attrGraphicRootEntity.getCode());
            entity.setId(attrGraphicRootEntity.getId());
            String geometryStr = MainMapManager.getInstance().getGeometryJson(polygon);
            entity.setGeometryStr(geometryStr);

            if (onSaveListener != null)
                onSaveListener.onSave(entity);

            // stopDraw runs initGraphic, which empties points and sets gid to -1, so this tool
            // stops tracking the saved polygon.
            stopDraw();
            initGraphic();
        }
    }

    @Override
    protected void initGraphic() {
        super.initGraphic();
        // -1 means no polygon from this tool is on the map.
        gid = -1;
    }

    /**
     * Called with the finished polygon entity before drawing stops.
     */
    public interface OnSaveListener {
        void onSave(GraphicAreaEntity entity);
    }
}
