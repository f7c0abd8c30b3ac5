/*
 * Builds a line from taps: a finger drags a marker image over the map, and each lift adds the map
 * point under the marker's center to the inherited vertex list. That point can be snapped to a
 * nearby existing point. Once there are two vertices, every lift redraws the whole polyline as one
 * graphic in "lineLayer" and remembers its graphic id and a timestamp. save stores that last drawn
 * polyline under the timestamp, revoke drops the newest vertex, and removeGrahpic clears both the
 * line and the snap marker.
 */
package com.telriza.wydh.Tool.Gather;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.tools.ListUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Views.PopWindowBuild.WindowContorler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineRegularGatherTool extends BaseLineGatherTool {
    /**
     * Id of the line graphic from the latest draw; initGraphic sets it back to -1.
     */
    private int gid;
    /**
     * Time of the latest draw. save uses it as both record ID and gather time, so it marks the
     * last redraw, not the first tap.
     */
    private long tim;
    /**
     * Coordinates the snap marker is shown on, or null when no marker is shown; getNearPoint
     * compares against it.
     */
    private double[] lastNearPoint = null;

    public LineRegularGatherTool(String _mainCatalog) {
        super(_mainCatalog);
    }

    @Override
    boolean touch(View v, MotionEvent event) {
        if (isPause) return false;
        float x = event.getX();
        float y = event.getY();
        float _x = iv_choose_line.getX();
        float _y = iv_choose_line.getY();

        Object p;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The marker is placed up and left of the finger, with its bottom-right corner at
                // the touch, so it stays visible; on down it slides there over 50 ms.
                ObjectAnimator mover1 = ObjectAnimator.ofFloat(iv_choose_line, "x", _x, x - iv_choose_line.getWidth());
                ObjectAnimator mover2 = ObjectAnimator.ofFloat(iv_choose_line, "y", _y, y - iv_choose_line.getHeight());
                AnimatorSet set = new AnimatorSet();
                set.playTogether(mover1, mover2);
                set.setDuration(50);
                set.start();
                break;
            case MotionEvent.ACTION_MOVE:
                iv_choose_line.setX(x - iv_choose_line.getWidth());
                iv_choose_line.setY(y - iv_choose_line.getHeight());
                // The map point is read at the marker's center, not at the finger. On move it only
                // refreshes the snap marker; no vertex is added until the finger lifts.
                p = MainMapManager.getInstance().getMapPoint(x - iv_choose_line.getWidth() / 2,
                        y - iv_choose_line.getHeight() / 2);
                boolean nearPoint = ProjectCache.isSetNearyPoint;
                if (nearPoint) {
                    List<Object> points = MainMapManager.getInstance().getClickGraphicsPoints(
                            x - iv_choose_line.getWidth() / 2, y - iv_choose_line.getHeight() / 2);
                    getNearPoint(points, p);
                }
                break;
            case MotionEvent.ACTION_UP:
                p = MainMapManager.getInstance().getMapPoint(x - iv_choose_line.getWidth() / 2,
                        y - iv_choose_line.getHeight() / 2);
                nearPoint = ProjectCache.isSetNearyPoint;
                if (nearPoint) {
                    List<Object> points = MainMapManager.getInstance().getClickGraphicsPoints(
                            x - iv_choose_line.getWidth() / 2, y - iv_choose_line.getHeight() / 2);
                    // When a candidate is within reach, the vertex takes that existing point
                    // instead of the raw position.
                    Object nearP = getNearPoint(points, p);
                    if (nearP != null) {
                        p = nearP;
                    }
                }
                // points here is the inherited vertex list; the candidate list declared inside the
                // if block above is out of scope at this line.
                points.add(p);
                draw();
                break;
        }
        return true;
    }

    /**
     * Returns the first candidate within 10 screen units of dest and moves the snap marker onto
     * it, or clears the marker and returns null. With candidates 14 and 6 units away, the first is
     * skipped and the second is returned, even if a later one is closer.
     */
    private Object getNearPoint(List<Object> points, Object dest) {
        // Empty list: clear the marker and the remembered snap point.
        if (ListUtil.isEmpty(points)) {
            MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
            lastNearPoint = null;
            return null;
        }
        int count = points.size();
        for (int i = 0; i < count; i++) {
            Object p1 = points.get(i);
            double dis = MainMapManager.getInstance().getScreenDis(dest, p1);
            if (dis > 10)
                continue;
            else {
                double[] xy = MainMapManager.getInstance().getPointXY(p1);
                // The marker graphic is rewritten only when the snapped coordinates change, so
                // many move events over one point add it once.
                if (lastNearPoint == null || lastNearPoint[0] != xy[0] || lastNearPoint[1] != xy[1]) {
                    MainMapManager.getInstance().addorUpdatePoint(p1, null, "nearPointLayer",
                            pointerDrawable, 0, "flag_Symbol_nearPoint");
                    lastNearPoint = xy;
                }
                return p1;
            }
        }
        MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
        lastNearPoint = null;
        return null;
    }

    @Override
    public void removeGrahpic() {
        MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
        lastNearPoint = null;
        MainMapManager.getInstance().removeGraphic("lineLayer", gid);
    }

    @Override
    public void save(boolean goAttr) {
        // A line needs two vertices; with fewer, nothing is stored and drawing goes on.
        if (points.size() >= 2) {
            // The snap marker is cleared before the record is written. Afterwards stopDraw and
            // initGraphic end the session.
            MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
            lastNearPoint = null;
            LineEntity entity = new LineEntity();
            entity.setGaterTime(tim);
            entity.setID(tim);
            entity.setUser(ProjectCache.userName);
            entity.setTaskName(ProjectCache.currentTaskName);
            entity.setTaskTypeName(ProjectCache.currentTaskTypeName);
            entity.setGeometry(MainMapManager.getInstance().getGeometryJson(polyline));
            entity.setMainCataName(mainCatalog);
            entity.setSubCataName(featureRootEntity.getName());
            entity.setSubCataCode(featureRootEntity.getCode());
            entity.setType("规则线");
            LineDataDao.getLineDataDao(getActivity()).createOrUpdate(entity);
            if (goAttr) {
                // The saved line is highlighted in "choiceLayer", and its attribute window gets
                // the same tim and gid used for the record and the graphic.
                MainMapManager.getInstance().addHelightGeo(polyline, null, "choiceLayer");
                WindowContorler.getInstance().showLineAttrWindow(tim, gid, attributeEntity);
            }
            stopDraw();
            initGraphic();
        } else {
            getActivity().showToast("线至少有两个点才能保存");
        }
    }

    @Override
    void revoke() {
        // With one vertex or none, the list is just emptied, since no line graphic exists below
        // two vertices. Otherwise the newest vertex and the old line are removed, then draw
        // rebuilds the line; going from 2 vertices leaves 1 and no line.
        if (points.size() <= 1) {
            points.clear();
        } else {
            points.remove(points.size() - 1);
            removeGrahpic();
        }
        draw();
    }

    /**
     * Replaces the line graphic with one built from all vertices, from two vertices on. Each call
     * takes a new timestamp, which also goes into the graphic's "time" attribute.
     */
    private void draw() {
        if (points.size() >= 2) {
            removeGrahpic();
            polyline = MainMapManager.getInstance().getPolyLine(points);
            tim = System.currentTimeMillis();
            Map<String, Object> parms = new HashMap<>();
            parms.put("type", "lineLayer");
            parms.put("time", tim);
            gid = MainMapManager.getInstance().addLine(polyline, parms, "lineLayer", mLineSymbol);
        }
    }

    @Override
    protected void initGraphic() {
        super.initGraphic();
        // After the base reset, -1 marks that no line graphic has been drawn yet.
        gid = -1;
    }

}
