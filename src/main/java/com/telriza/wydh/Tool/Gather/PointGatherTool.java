/*
 * Collects one point per drawing session. The point is either the map point under the dragged
 * marker's center when the finger lifts, or, through useLastPoint, the geometry of the task's last
 * stored point. drawPoint adds the point graphic, stores the record, highlights the point, opens
 * its attribute window and stops drawing. setTag must run before drawing, since it loads both
 * icons drawPoint uses. The reset, revoke and save buttons are hidden because each point is stored
 * at once.
 */
package com.telriza.wydh.Tool.Gather;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.entity.Config.AttributeEntity;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.tools.DrawableUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.R;
import com.telriza.wydh.UserActionComponent.OutputComponent;
import com.telriza.wydh.UserActionComponent.PointMapComponent;
import com.telriza.wydh.UserActionComponent.UserGuideManager;
import com.telriza.wydh.Views.PopWindowBuild.WindowContorler;

import java.util.HashMap;
import java.util.Map;

public class PointGatherTool extends BaseGatherTool {
    /**
     * Key into ProjectCache.pointIcon for the point icon; it is also stored on the record and
     * passed to addPoint.
     */
    private String tag;
    private Drawable pointDrawable;

    public String getTag() {
        return tag;
    }

    private Drawable choiceDrawable;

    public PointGatherTool(String _mainCatalog, AttributeEntity attributeEntity) {
        super(_mainCatalog);
        this.attributeEntity = attributeEntity;
    }

    @Override
    public void startDraw() {
        super.startDraw();
        UserGuideManager.dismissGuide();
        // When drawing starts, any earlier guide is dismissed and the guide is shown on the
        // marker.
        UserGuideManager.showGuide(iv_choose_line, getActivity(), PointMapComponent.class, null);
    }

    public void setTag(String tag) {
        this.tag = tag;
        choiceDrawable = DrawableUtil.getPointBitmap(getActivity(), R.mipmap.ic_point_blue, 72);//蓝色大点
        // The collected-point icon depends on the tag, so each setTag call reloads it.
        pointDrawable = DrawableUtil.getPointBitmap(getActivity(),
                ProjectCache.pointIcon.get(tag), 20);//采集到的点
    }

    @Override
    protected void initView() {
        super.initView();
        tf_imagebtn_reset.setVisibility(View.GONE);
        tf_imagebtn_revoke.setVisibility(View.GONE);
        tf_imagebtn_save.setVisibility(View.GONE);
    }

    /**
     * revoke and save are empty because a point is stored as soon as it is drawn, so nothing is
     * left pending.
     */
    @Override
    void revoke() {
    }

    @Override
    public void save(boolean goAttr) {

    }

    @Override
    public void stopDraw() {
        super.stopDraw();
        UserGuideManager.dismissGuide();
        // Once a point is collected, the guide moves to the output button.
        UserGuideManager.showOutputGuideView(getActivity().findViewById(R.id.rb_output), getActivity(),
                OutputComponent.class, null);
    }

    @Override
    boolean touch(View v, MotionEvent event) {
        // While paused, the event is reported as not handled.
        if (isPause) return false;
        float x = event.getX();
        float y = event.getY();
        float _x = iv_choose_line.getX();
        float _y = iv_choose_line.getY();
        ObjectAnimator mover1, mover2;
        AnimatorSet set;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Moves the marker over 50 ms so its bottom-right corner sits at the touch.
                mover1 = ObjectAnimator.ofFloat(iv_choose_line, "x", _x, x - iv_choose_line.getWidth());
                mover2 = ObjectAnimator.ofFloat(iv_choose_line, "y", _y, y - iv_choose_line.getHeight());
                set = new AnimatorSet();
                set.playTogether(mover1, mover2);
                set.setDuration(50);
                set.start();
                break;
            case MotionEvent.ACTION_MOVE:
                iv_choose_line.setX(x - iv_choose_line.getWidth());
                iv_choose_line.setY(y - iv_choose_line.getHeight());
                break;
            case MotionEvent.ACTION_UP:
                // Only the lift takes a point, read at the marker's center; moves just reposition
                // the marker.
                Object p = MainMapManager.getInstance().getMapPoint(x - iv_choose_line.getWidth() / 2,
                        y - iv_choose_line.getHeight() / 2);
                drawPoint(p);
                break;
        }
        return true;
    }

    public void useLastPoint() {
        // Looks up the last point of the current task and task type. drawPoint then stores its
        // location as a new record with a fresh ID.
        PointEntity entity = PointDataDao.getPointDataDao(getActivity()).getLastPoint(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        if (entity == null) {
            getActivity().showToast("请先增加一个点，再使用此功能");
            return;
        }
        String json = entity.getGeometry();
        Object p = MainMapManager.getInstance().getGeometryFormJson(json);
        drawPoint(p);
    }

    /**
     * The record is written only once the graphic is added, so nothing is stored when addPoint
     * returns -1. Drawing always ends after one point.
     */
    public void drawPoint(Object point) {
        // One timestamp serves as record ID, gather time and the graphic's "time" attribute, so
        // graphic and record carry the same value.
        long time = System.currentTimeMillis();
        PointEntity entity = new PointEntity();
        entity.setGaterTime(time);
        entity.setUser(ProjectCache.userName);
        entity.setID(time);
        entity.setTaskName(ProjectCache.currentTaskName);
        entity.setTaskTypeName(ProjectCache.currentTaskTypeName);
        entity.setGeometry(MainMapManager.getInstance().getGeometryJson(point));
        // Tapped points are marked as not from GPS; the record type comes from the inherited
        // isSample.
        entity.setIsGps("no");
        entity.setTag(getTag());
        entity.setType(isSample);
        Map<String, Object> attr = new HashMap<>();
        attr.put("type", "pointLayer");
        attr.put("time", time);
        attr.put("tag", tag);
        int gid = MainMapManager.getInstance().addPoint(point, attr,
                "pointLayer", pointDrawable, 0,
                tag);
        if (gid == -1) {
            getActivity().showToast("没有配置marker图标,不允许采集");
            stopDraw();
            return;
        }
        PointDataDao.getPointDataDao(getActivity()).createOrUpdate(entity);
        // The point is also drawn or updated with the large highlight icon in "choiceLayer".
        MainMapManager.getInstance().addorUpdatePoint(point, null, "choiceLayer",
                choiceDrawable, 0, "flag_Symbol_chocie_point");
        WindowContorler.getInstance().showPointAttrWindow(time, gid, entity, attributeEntity);
        stopDraw();
    }
}
