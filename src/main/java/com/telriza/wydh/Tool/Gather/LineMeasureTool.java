/*
 * Measures the running length of a polyline placed one vertex at a time with a draggable
 * crosshair. When the finger lifts, the crosshair centre becomes a vertex. If
 * `ProjectCache.isSetNearyPoint` is set, that vertex is snapped to a nearby vertex of an existing
 * graphic found by `getNearPoint`. `drawLine` redraws the whole line as one graphic on
 * `measureLayer`, and `drawDis` adds a label with the total length at the new vertex. `revoke`
 * pops the last vertex and its label. `close` removes `measureLayer` and resets state.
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

import java.util.ArrayList;
import java.util.List;

public class LineMeasureTool extends BaseLineGatherTool {

    /**
     * Label graphic ids in vertex order, one per vertex from the second onward, so `texts.size()`
     * equals `points.size() - 1` whenever points exist.
     */
    private List<Integer> texts = new ArrayList<>();
    private int gid;
    /**
     * Coordinates of the currently highlighted snap candidate, used to skip redrawing the same
     * marker.
     */
    private double[] lastNearPoint=null;

    @Override
    protected void initView() {
        super.initView();
        tf_imagebtn_save.setVisibility(View.GONE);
    }


    @Override
    boolean touch(View v, MotionEvent event) {

        if (isPause) {

            return false;

        }


        float x = event.getX();
        float y = event.getY();

        float tx = iv_choose_line.getX();
        float ty = iv_choose_line.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                ObjectAnimator transX = ObjectAnimator.ofFloat(iv_choose_line, "x", tx, (x - iv_choose_line.getWidth()));
                ObjectAnimator transY = ObjectAnimator.ofFloat(iv_choose_line, "y", ty, (y - iv_choose_line.getHeight()));
                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(transX, transY);
                animSet.setDuration(50);
                animSet.start();
                break;
            case MotionEvent.ACTION_MOVE:
                iv_choose_line.setX(x - iv_choose_line.getWidth());
                iv_choose_line.setY(y - iv_choose_line.getHeight());
                x = x - iv_choose_line.getWidth() / 2;
                y = y - iv_choose_line.getHeight() / 2;
                Object mPoint = MainMapManager.getInstance().getMapPoint(x, y);
                // While dragging, a snap candidate is only highlighted; the result is ignored.
                if (ProjectCache.isSetNearyPoint) {
                    List<Object> currentPointInWGS84 = MainMapManager.getInstance().getClickGraphicsPoints(x, y);
                    getNearPoint(currentPointInWGS84, mPoint);
                }
                break;
            case MotionEvent.ACTION_UP:
                x = x - iv_choose_line.getWidth() / 2;
                y = y - iv_choose_line.getHeight() / 2;
                mPoint = MainMapManager.getInstance().getMapPoint(x, y);
                if (ProjectCache.isSetNearyPoint) {
                    List<Object> currentPointInWGS84 = MainMapManager.getInstance().getClickGraphicsPoints(x, y);
                    // On release a found candidate replaces the crosshair point as the vertex.
                    Object nearPoint = getNearPoint(currentPointInWGS84, mPoint);
                    if (nearPoint != null) {
                        mPoint = nearPoint;

                    }
                }

                points.add(mPoint);
                drawLine();
                drawDis(mPoint);
                break;
            default:
                break;
        }
        return true;
    }

    private Object getNearPoint(List<Object> currentPointInWGS84s, Object currentPoint) {

       // No graphics lie under the point, so any snap marker is cleared.
       if(ListUtil.isEmpty(currentPointInWGS84s)){
           MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
           lastNearPoint=null;
           return null;
       }
        int size = currentPointInWGS84s.size();
        for (int i = 0; i < size; i++) {
            Object currentPointInWGS84=  currentPointInWGS84s.get(i);
            double screenDis =  MainMapManager.getInstance().getScreenDis( currentPoint, currentPointInWGS84);
            // The first candidate within 10 screen units wins, so list order decides between close
            // candidates. A candidate equal to the last one is returned without redrawing its
            // marker.
            if (screenDis<= 10.0) {
                 double[] xys=MainMapManager.getInstance().getPointXY(currentPointInWGS84);
                if(lastNearPoint!=null&&lastNearPoint[0]==xys[0]&&lastNearPoint[1]==xys[1]){

                    return   currentPointInWGS84;
                }
                MainMapManager.getInstance().addorUpdatePoint(currentPointInWGS84, null, "nearPointLayer", pointerDrawable, 0, "flag_Symbol_nearPoint");
                lastNearPoint=xys;
                return   currentPointInWGS84;
            }

        }
        // No candidate is close enough, so the marker is cleared and null tells the caller to keep
        // the crosshair point.
        MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
        lastNearPoint=null;
        return null;
    }

    @Override
    void revoke() {

        // With zero or one vertex there is no label to remove, so the list is simply emptied.
        if (points.size() <= 1) {
            points.clear();

        } else {
            points.remove(points.size() - 1);
            drawLine();
            int index = texts.get(texts.size() - 1);
            MainMapManager.getInstance().removeGraphic("measureLayer",
                    index);
            texts.remove(texts.size() - 1);
        }
        // Redraws after either branch; with fewer than two vertices this only removes the old
        // line.
        drawLine();
    }

    @Override
    public void removeGrahpic() {
        // Clearing the snap marker here means every `drawLine` also drops the marker.
        MainMapManager.getInstance().removeAllGraphic("nearPointLayer", "flag_Symbol_nearPoint");
        lastNearPoint=null;
        MainMapManager.getInstance().removeGraphic("measureLayer",
                gid);
    }

    private void drawLine() {
        removeGrahpic();
        // The old line is removed even when too few points remain to draw a new one.
        if (points.size() < 2) {
            return;
        }

        Object polyline = MainMapManager.getInstance().getPolyLine(points);
        gid = MainMapManager.getInstance().addLine(polyline, null, "measureLayer", null);

    }

    private void drawDis(Object mPoint) {
        int size=points.size();
        if (size < 2) {
            return;
        }
        double dis=0;
        // Sums the segment lengths. For example, A to B of 12.0 plus B to C of 5.5 gives 17.5,
        // formatted by `StringUtil.getStringBy1` and placed at C.
        for(int i=0;i<size-1;i++){
            Object point1=points.get(i);
            Object point2=points.get(i+1);
            dis+=MainMapManager.getInstance().getDistance(point1, point2);
        }
        String text=StringUtil.getStringBy1(dis);
        // This local `gid` is the label's id; the field `gid` keeps the line graphic's id.
        int gid= MainMapManager.getInstance().addText(mPoint, text, null, "measureLayer",7);

        texts.add(gid);
    }

    @Override
    protected void initGraphic() {
        super.initGraphic();
        // Every label is removed before the list is cleared, so none is left on the map.
        for(int gid:texts){

            MainMapManager.getInstance().removeGraphic("measureLayer",gid);
        }
        texts.clear();
        // `-1` marks that no line graphic exists.
        gid=-1;
    }

    @Override
    public void save(boolean isShowAttrWindow){

    }

    @Override
    public void close() {
        super.close();
        // Removing the layer discards the line and labels together; `stopDraw` and `initGraphic`
        // then reset the tool's state.
        MainMapManager.getInstance().removeLayer("measureLayer");
        stopDraw();
        initGraphic();
    }
}
