/*
 * Lets the user outline an area on the map by tapping vertices, then shows its area; nothing is
 * stored, because save() is empty and the save button is hidden. Each touch moves a cursor image.
 * On release, the cursor's centre becomes a map point, which getNearPoint may snap to a nearby
 * existing vertex. The point is appended to points, and draw() repaints the polygon and an area
 * label on "measureLayer" once three points exist. gid and textGid hold those two graphic ids so
 * removeGrahpic can delete them before each redraw or undo.
 */
package com.telriza.wydh.Tool.Gather;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Views.MainMapManager;

import java.util.List;

/**
 * 面型量测工具
 */
public class PolygonMeasureTool extends BasePolygonGatherTool {
    private int gid, textGid;

    @Override
    protected void initView() {
        super.initView();
        // Hidden because save() does nothing here; the result is only drawn.
        tf_imagebtn_save.setVisibility(View.GONE);
    }
    @Override
    boolean touch(View v, MotionEvent e) {
        // While paused, the tool returns false so the event is not consumed.
        if (isPause) return false;
        float screenX = e.getX();
        float screenY = e.getY();
        float fx = iv_choose_line.getX();
        float fy = iv_choose_line.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press the cursor slides for 100 ms until its bottom-right corner sits at the
                // finger: a finger at (500, 800) with a 40x40 cursor puts its top-left at (460,
                // 760).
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
                // The map point is read at the cursor's centre, half a size up-left of the finger,
                // e.g. (500, 800) becomes (480, 780).
                screenX = screenX - iv_choose_line.getWidth() / 2;
                screenY = screenY - iv_choose_line.getHeight() / 2;
                //获取要添加到图层上的点对象
                Object o = MainMapManager.getInstance().getMapPoint(screenX, screenY);
                // During a drag, snapping only moves the marker; the returned vertex is ignored
                // and no point is added.
                if(ProjectCache.isSetNearyPoint) {
                    List<Object> list = MainMapManager.getInstance().getClickGraphicsPoints(screenX, screenY);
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
                    // A snapped vertex replaces the raw point, so a shared corner reuses the exact
                    // existing coordinates.
                    if (op != null) point = op;
                }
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
        MainMapManager.getInstance().removeGraphic("measureLayer", gid);
        MainMapManager.getInstance().removeGraphic("measureLayer", textGid);
    }

    @Override
    public void save(boolean showAttrWindow) {
    }

    /**
     * 面量测即时绘制
     */
    private void draw(){
        // With fewer than three points it returns without touching the map.
        if (points.size() < 3) {
            return;
        }
        // Old polygon and label are removed first so that only one of each stays on the layer.
        removeGrahpic();
        polygon = MainMapManager.getInstance().getPolygon(points);
        gid = MainMapManager.getInstance().addPolygon(polygon , null,
                "measureLayer", null);
        // The area is computed in the current coordinate entity's type, formatted by
        // StringUtil.getStringBy1, and shown at the first vertex.
        String s = StringUtil.getStringBy1(MainMapManager.getInstance().getArea(polygon,
                MainMapManager.getInstance().getCoordinateEntity().getCoordinateType()));
        textGid = MainMapManager.getInstance().addText(points.get(0),s , null,
                "measureLayer", 7);
    }
    /**
     * Coordinates of the vertex currently marked on "nearPointLayer", or null when no marker is
     * shown.
     */
    private double[] lastNearPoint = null;
    /**
     * 根据所点中的点列表 返回最近点并绘制样式
     * @param list
     * @param point
     * @return
     */
    private Object getNearPoint(List<Object> list, Object point){
        // No candidate vertices means no snap, so the marker is cleared and null returned.
        if(ListUtil.isEmpty(list)) {
            MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
            lastNearPoint = null;
            return null;
        }
        int size = list.size();
        for (int i = 0; i < size  ; i++) {
            Object o = list.get(i);
            // The first candidate within 10 in getScreenDis units wins, not the closest, so list
            // order decides.
            if(MainMapManager.getInstance().getScreenDis(point, o) <= 10.0){
                double[] doubles = MainMapManager.getInstance().getPointXY(o);
                // Same coordinates as the current marker, so the marker is not redrawn while the
                // drag stays on one vertex.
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
        // Zero or one point just empties the list. Otherwise the last point is dropped and the
        // graphics cleared, so draw() repaints with one vertex fewer, or leaves nothing if fewer
        // than three remain.
        if(points.size() <= 1){
            points.clear();
        }else {
            points.remove(points.size() - 1);
            removeGrahpic();
        }
        draw();
    }
    protected void initGraphic() {
        super.initGraphic();
        // -1 marks that no polygon graphic has been added yet.
        gid = -1;
    }
}
