/*
 * Moves an existing stored point to a new position picked with a draggable crosshair. `touch`
 * tracks the crosshair and, when the finger lifts, passes the map point under its centre to
 * `drawPoint`. `drawPoint` removes the point's old graphic (id `gid`) and replaces the entity
 * geometry with the new location's JSON. It then adds a fresh graphic, moves the selection
 * highlight, persists the entity through `PointDataDao` and stops drawing. The reset, revoke and
 * save buttons are hidden because the change is written immediately.
 */
package com.telriza.wydh.Tool.Gather;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.tools.DrawableUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.R;

import java.util.HashMap;
import java.util.Map;

public class GeoEditPointTool extends  BaseGatherTool {

    private Drawable choiceDrawable;
    private Drawable pointDrawable;
    private PointEntity entity;
    /**
     * Id of the point's current graphic on `pointLayer`; it is replaced after each move.
     */
    private int gid;
    public GeoEditPointTool(PointEntity entity,int gid) {
        this.entity=entity;
        this.gid=gid;
        choiceDrawable = DrawableUtil.getPointBitmap(getActivity(), R.mipmap.ic_point_blue, 72);
        // The point icon is looked up by the entity's tag in `ProjectCache.pointIcon`, so the
        // redrawn point keeps its category icon.
        pointDrawable = DrawableUtil.getPointBitmap(getActivity(), ProjectCache.pointIcon.get(entity.getTag()), 20);

    }

    @Override
    protected void initView() {
        super.initView();
        tf_imagebtn_reset.setVisibility(View.GONE);
        tf_imagebtn_revoke.setVisibility(View.GONE);
        tf_imagebtn_save.setVisibility(View.GONE);

    }

    @Override
    void revoke() {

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
                break;
            case MotionEvent.ACTION_UP:
                // Shifts the sample from the crosshair's corner to its centre. The DOWN and MOVE
                // cases place that corner at the finger.
                x = x - iv_choose_line.getWidth() / 2;
                y = y - iv_choose_line.getHeight() / 2;
                Object mPoint = MainMapManager.getInstance().getMapPoint(x, y);
                drawPoint(mPoint);
                break;
            default:
                break;
        }

        return true;
    }

    public void drawPoint(Object mPoint) {

        // The old graphic is removed first, so the layer never shows the point at both positions.
        MainMapManager.getInstance().removeGraphic("pointLayer", gid);
        String geomertyJson = MainMapManager.getInstance().getGeometryJson(mPoint);
        entity.setGeometry(geomertyJson);
        Map<String, Object> map = new HashMap<>();
        map.put("type", "pointLayer");
        // The `time` attribute carries the entity ID, linking the graphic back to the stored
        // record.
        map.put("time", entity.getID());
        map.put("tag", entity.getTag());
        // `gid` takes the new graphic's id, so a later move removes the correct graphic.
        gid= MainMapManager.getInstance().addPoint(mPoint, map, "pointLayer", pointDrawable,0,entity.getTag());

        MainMapManager.getInstance().addorUpdatePoint(mPoint, null, "choiceLayer", choiceDrawable, 0, "flag_Symbol_chocie_point");

        // Persisting happens after redrawing, so the map and the database hold the same geometry
        // once this returns.
        PointDataDao.getPointDataDao(getActivity()).createOrUpdate(entity);
        stopDraw();

    }

    @Override
    public void save(boolean isShowAttrWindow) {

    }
}
