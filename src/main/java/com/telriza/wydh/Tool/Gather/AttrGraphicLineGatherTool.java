/*
 * Lets the user trace a polyline on the map by tapping points, and hands the finished line to a
 * listener as a GraphicAreaEntity. Points can snap to existing graphic points. touch adds each
 * released tap to the inherited points list and calls draw. Once there are two or more points,
 * draw replaces the line graphic and keeps its id in gid. getNearPoint keeps the snap marker on
 * nearPointLayer in step with lastNearPoint. save builds the entity from the polyline and time of
 * the last draw, then ends drawing and resets the tool.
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

public class AttrGraphicLineGatherTool extends BaseLineGatherTool {

    private OnSaveListener onSaveListener;
    private GraphicAreaEntity entity;
    private long parentId;
    /**
     * Time stamp of the last draw; save copies it into the entity, so the entity's time matches
     * the "time" attribute on the line graphic.
     */
    private long tim;
    /**
     * Id returned by addLine for the line now shown; removeGrahpic removes it from
     * attrGraphicLayer, and initGraphic sets it to -1.
     */
    private int gid;
    private AttrGraphicRootEntity attrGraphicRootEntity;
    private String source;

    //吸附点
    private double[] lastNearPoint = null;

    public AttrGraphicLineGatherTool(AttrGraphicRootEntity attrGraphicRootEntity, String isSample, String source, long parentId, OnSaveListener onSaveListener) {
        super(isSample);
        this.onSaveListener = onSaveListener;
        this.parentId = parentId;
        this.attrGraphicRootEntity = attrGraphicRootEntity;
        this.source = source;
        setFeatureRootEntity(attrGraphicRootEntity);
        // The snap marker image is built here, after super(isSample) has already run initView;
        // getNearPoint shows it on nearPointLayer.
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
                // The image slides over 50 ms so its bottom-right corner sits at the finger. Map
                // points are read from the image centre: halving a 41-pixel width gives 20 in
                // integer division. Example: a finger at (300, 500) with a 40 x 40 image puts the
                // image at (260, 460) and reads (280, 480).
                ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(iv_choose_line, "x", x, eventX - iv_choose_line.getWidth());
                ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(iv_choose_line, "y", y, eventY - iv_choose_line.getHeight());
                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.playTogether(animatorX1, animatorY1);
                animatorSet1.setDuration(50);
                animatorSet1.start();
                break;
            case MotionEvent.ACTION_MOVE:
                iv_choose_line.setX(eventX - iv_choose_line.getWidth());
                iv_choose_line.setY(eventY - iv_choose_line.getHeight());
                float ex2 = eventX - iv_choose_line.getWidth() / 2;
                float ey2 = eventY - iv_choose_line.getHeight() / 2;
                Object tmpPoint2 = MainMapManager.getInstance().getMapPoint(ex2, ey2);
                // During a drag the snap result only moves the marker; no vertex is added.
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
                    // On release a snapped point replaces the raw one, so the vertex takes the
                    // coordinates of the existing graphic point.
                    Object nearPoint = getNearPoint(objs, tmpPoint);
                    if (nearPoint != null) {
                        tmpPoint = nearPoint;
                    }
                }
                // Every release adds a vertex, but draw shows nothing until there are two.
                points.add(tmpPoint);
                draw();
                break;
        }
        return true;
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
        // The first candidate in list order within 10 by getScreenDis is taken, not necessarily
        // the closest; if none qualifies the method returns null.
        for (int i = 0, size = points.size(); i < size; i++) {
            Object point = points.get(i);
            if (MainMapManager.getInstance().getScreenDis(tmpPoint, point) <= 10) {
                //判断出最近的点则显示吸附图层，并设置判断图形ID，判断图形点和当前图形点
                double[] temp = MainMapManager.getInstance().getPointXY(point);
                // Same coordinates as the point already marked: the marker is left in place and
                // not added again.
                if (lastNearPoint != null && lastNearPoint[0] == temp[0] && lastNearPoint[1] == temp[1])
                    return point;
                MainMapManager.getInstance().addorUpdatePoint(point, null, "nearPointLayer", pointerDrawable, 0, "flag_Symbol_nearPoint");
                lastNearPoint = temp;
                return point;
            }
        }
        // No candidate in range, so the marker is removed rather than left on a stale point.
        MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
        lastNearPoint = null;
        return null;
    }

    @Override
    public void removeGrahpic() {
        MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
        lastNearPoint = null;
        // draw calls this before each redraw, so only one line from this tool sits on
        // attrGraphicLayer at a time.
        MainMapManager.getInstance().removeGraphic("attrGraphicLayer", gid);
    }

    private void draw() {
        int size = points.size();
        // A line needs two vertices; with fewer, draw returns before removing anything.
        if (size < 2) return;
        removeGrahpic();
        polyline = MainMapManager.getInstance().getPolyLine(points);
        tim = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("type", "attrGraphicLayer");
        map.put("time", tim);
        map.put("name", attrGraphicRootEntity.getName());
        map.put("source", source);
        map.put("parentId", parentId);
        // The id from addLine is kept so the next redraw, undo or reset can remove this line.
        gid = MainMapManager.getInstance().addLine(polyline, map, "attrGraphicLayer", mLineSymbol);
    }

    @Override
    void revoke() {
        // One point or none: the list is just emptied. Otherwise the last vertex is dropped and
        // the line redrawn. Three vertices become a two-vertex line; two become one, and draw then
        // shows nothing.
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
        // Saving needs the same two-point minimum as draw, so polyline and tim come from a
        // finished draw; with fewer points nothing happens.
        if (points.size() >= 2) {
            // Only the snap marker is cleared; the saved line stays on attrGraphicLayer.
            MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
            lastNearPoint = null;
            entity = new GraphicAreaEntity();
            entity.setTim(tim);
            entity.setType("LINE");
            entity.setName(attrGraphicRootEntity.getName());
            entity.setCode(attrGraphicRootEntity.getCode());
            entity.setId(attrGraphicRootEntity.getId());
            String geometryStr = MainMapManager.getInstance().getGeometryJson(polyline);
            entity.setGeometryStr(geometryStr);

            if (onSaveListener != null)
                onSaveListener.onSave(entity);

            // stopDraw hides the drawing views and runs initGraphic. That clears points and sets
            // gid to -1, so a later reset or close no longer removes the saved line.
            stopDraw();
            initGraphic();
        }
    }

    @Override
    protected void initGraphic() {
        super.initGraphic();
        // -1 marks that this tool has no line drawn.
        gid = -1;
    }

    /**
     * Receives the entity built by save, before drawing stops.
     */
    public interface OnSaveListener {
        void onSave(GraphicAreaEntity entity);
    }
}
