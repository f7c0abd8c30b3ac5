/*
 * Places text annotations. Each finished tap stores a TextEntity at the cursor-centre map point
 * and draws the feature name as a label. There is no vertex list, snapping or undo. ACTION_UP
 * converts the position into point and calls save() directly, which creates the record, adds the
 * label on "textLayer" and opens the text editing window with the timestamp and graphic id.
 * featureRootEntity, replaceable through setRootEntity, supplies the name, code and colour stored
 * with each annotation.
 */
package com.telriza.wydh.Tool.Gather;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.TextDataDao;
import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.kit.entity.Db.TextEntity;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Views.PopWindowBuild.WindowContorler;

import java.util.HashMap;
import java.util.Map;

public class TextGatherTool extends BaseGatherTool {

    /**
     * Map point of the latest release; save() reads it, so a release must come before save.
     */
    private Object point;
    public TextGatherTool(String mainCatalog) {
        super(mainCatalog);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    boolean touch(View v, MotionEvent e) {
        // While paused the event is not consumed.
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
                // A drag only moves the cursor; no map lookup is made until release.
                break;
            case MotionEvent.ACTION_UP:
                //设置光标选模下 中心对准工具
                screenX = screenX - iv_choose_line.getWidth() / 2;
                // The annotation is placed at the cursor's centre, half its size up-left of the
                // finger.
                screenY = screenY - iv_choose_line.getHeight() / 2;
                //获取要添加到图层上的点对象
                point = MainMapManager.getInstance().getMapPoint(screenX, screenY);
                // Every release saves a new annotation at once, so each tap makes one record.
                save(false);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 保存注记点 添加属性窗口
     * @param show
     */
    @Override
    public void save(boolean show) {
        // One timestamp serves as gather time, the graphic's "time" attribute and the window key,
        // linking record, label and editor.
        long label = System.currentTimeMillis();
        TextEntity te = new TextEntity();
        te.setMainCataName(mainCatalog);
        te.setGaterTime(label);
        te.setSubCataName(featureRootEntity.getName());
        te.setSecondCode(featureRootEntity.getCode());
        te.setSecondColor(featureRootEntity.getColor());
        te.setUser(ProjectCache.userName);
        te.setTaskName(ProjectCache.currentTaskName);
        te.setTaskTypeName(ProjectCache.currentTaskTypeName);
        te.setGeometry(MainMapManager.getInstance().getGeometryJson(point));
        // create always inserts a new row.
        TextDataDao.getTextDataDao(getActivity()).create(te);
        Map<String,Object> createMap = new HashMap<String,Object>();
        createMap.put("type", "textLayer");
        createMap.put("time", label);//存入创建时间
        // The label shows the feature name; the returned id lets the window change this label
        // later.
        int gid = MainMapManager.getInstance().addText(point, featureRootEntity.getName(), 
                createMap, "textLayer", 5);
        //弹出修改窗口
        WindowContorler.getInstance().showTextOptionWindow(label , gid);
    }
    /**
     * Undo has no effect; annotations are written immediately and not kept in a list.
     */
    @Override
    void revoke() {

    }

    public FeatureRootEntity getRootEntity() {
        return featureRootEntity;
    }

    /**
     * Replaces the feature type used by later saves; annotations already stored are unchanged.
     */
    public void setRootEntity(FeatureRootEntity re) {
        this.featureRootEntity = re;
    }
}
