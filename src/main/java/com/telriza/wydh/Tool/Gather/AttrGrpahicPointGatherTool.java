/*
 * Places single attribute points on the map. A released tap turns the centre of the crosshair
 * image into a map point. drawPoint builds a GraphicAreaEntity of type "point" from it. If a
 * listener is set, it adds a marker to attrGraphicLayer and hands over the entity, then drawing
 * ends. Since one tap finishes the job, reset, undo and save are hidden, and revoke and save are
 * left empty.
 */
package com.telriza.wydh.Tool.Gather;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.telriza.kit.entity.Config.AttrGraphicRootEntity;
import com.telriza.kit.tools.DrawableUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Entity.GraphicAreaEntity;
import com.telriza.wydh.R;

import java.util.HashMap;
import java.util.Map;

public class AttrGrpahicPointGatherTool extends BaseGatherTool {

    private OnSaveListener onSaveListener;
    private GraphicAreaEntity entity;

    /**
     * Set in initView, which the base constructor runs before this constructor's body. It keeps
     * its value because the field has no initializer to reset it afterwards.
     */
    private Drawable pointDrawable;
    private String source;
    private long parentId;
    private AttrGraphicRootEntity attrGraphicRootEntity;

    public AttrGrpahicPointGatherTool(AttrGraphicRootEntity attrGraphicRootEntity, String isSample, String source, long parentId, OnSaveListener onSaveListener) {
        super(isSample);
        this.onSaveListener = onSaveListener;
        this.parentId = parentId;
        this.source = source;
        this.attrGraphicRootEntity = attrGraphicRootEntity;
    }


    @Override
    protected void initView() {
        super.initView();
        // Hidden because a tap completes the point at once, leaving nothing to reset, undo or
        // save.
        tf_imagebtn_reset.setVisibility(View.GONE);
        tf_imagebtn_revoke.setVisibility(View.GONE);
        tf_imagebtn_save.setVisibility(View.GONE);
        pointDrawable = DrawableUtil.getPointBitmap(getActivity(), R.mipmap.ic_graphic_attr, 36);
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
                // The image's bottom-right corner slides to the finger over 50 ms.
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
                break;
            case MotionEvent.ACTION_UP:
                // The point is read from the image centre, half a width and height back from the
                // finger.
                float ex = eventX - iv_choose_line.getWidth() / 2;
                float ey = eventY - iv_choose_line.getHeight() / 2;
                // No snapping here: the raw map point is used.
                Object tmpPoint = MainMapManager.getInstance().getMapPoint(ex, ey);
                drawPoint(tmpPoint);
                break;
        }
        return true;
    }

    @Override
    void revoke() {

    }

    @Override
    public void save(boolean isClose) {
    }

    /**
     * The entity is built even without a listener, but the marker is added and the entity
     * delivered only when one is set. Drawing stops either way, so each call places at most one
     * point.
     */
    public void  drawPoint(Object point){

        long time = System.currentTimeMillis();
        entity = new GraphicAreaEntity();
        entity.setTim(time);
        entity.setType("point");
        entity.setName(attrGraphicRootEntity.getName());
        entity.setCode(attrGraphicRootEntity.getCode());
        entity.setId(attrGraphicRootEntity.getId());
        String geometryStr = MainMapManager.getInstance().getGeometryJson(point);
        entity.setGeometryStr(geometryStr);
        if (onSaveListener != null) {

            Map<String, Object> map = new HashMap<>();
            map.put("type", "attrGraphicLayer");
            map.put("name", attrGraphicRootEntity.getName());
            map.put("time", time);
            map.put("source", source);
            map.put("parentId", parentId);

            int gid = MainMapManager.getInstance().addPoint(point, map,
                    "attrGraphicLayer", pointDrawable, 0, "flag_Symbol_pointAttrPointAngle");
            // The marker id is stored in the entity so the receiver can refer to this graphic
            // later.
            entity.setGid(gid);
            onSaveListener.onSave(entity);
        }
        stopDraw();

    }


    /**
     * Replaces the root entity whose name, code and id go into points placed afterwards.
     */
    public void setF(AttrGraphicRootEntity attrGraphicRootEntity) {
        this.attrGraphicRootEntity = attrGraphicRootEntity;
    }

    /**
     * Receives each placed point's entity, carrying the marker id.
     */
    public interface OnSaveListener {
        void onSave(GraphicAreaEntity entity);
    }
}
