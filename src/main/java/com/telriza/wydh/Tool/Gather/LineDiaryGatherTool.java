/*
 * Freehand line sketching in which each finger stroke becomes its own polyline. `touch` collects
 * map points under the finger. `draw` adds a new graphic when a stroke reaches its second point
 * and updates that graphic as the stroke grows. The lists `gids`, `tims` and `polylines` hold one
 * entry per stroke at the same index. `revoke` drops the latest stroke. `save` writes every stroke
 * as a line record keyed by its creation time, optionally opens the attribute window for the first
 * stroke, then stops drawing and resets.
 */
package com.telriza.wydh.Tool.Gather;

import android.view.MotionEvent;
import android.view.View;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Views.PopWindowBuild.WindowContorler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineDiaryGatherTool  extends BaseLineGatherTool{




    /**
     * Parallel to `tims` and `polylines`: index i in all three lists describes the same stroke, so
     * entries must be added and removed together.
     */
    protected List<Integer> gids = new ArrayList<>();
    private  List<Long> tims = new ArrayList<>();
    private  List<Object> polylines = new ArrayList<>();

    public  LineDiaryGatherTool(String isSample) {
        super(isSample);
        // The crosshair is hidden because points are taken directly under the finger.
        iv_choose_line.setVisibility(View.GONE);
    }

    @Override
    boolean touch(View v, MotionEvent event) {
        if (isPause) {


            return false;

        }
        float x = event.getX();
        float y = event.getY();

        Object mPoint = MainMapManager.getInstance().getMapPoint(x, y);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touch-down starts a new stroke; clearing the points stops it from joining the
                // previous one.
                points.clear();
                points.add(mPoint);
                polyline = MainMapManager.getInstance().lineStartTo(points.get(0));
                break;
            case MotionEvent.ACTION_MOVE:
                points.add(mPoint);
                draw(mPoint);
                break;
            case MotionEvent.ACTION_UP:
                points.add(mPoint);
                draw(mPoint);
                break;
            default:
                break;
        }
        return true;

    }



    private void draw(Object mPoint) {

        int size = points.size();
        // A single point cannot form a segment yet.
        if (size < 2) {
            return;
        }

        // The second point creates the stroke's graphic and records its timestamp. Later points
        // extend that same graphic. For example, down at A, move to B (size 2) adds the graphic,
        // and move to C (size 3) updates it.
        if (size == 2) {
            polyline = MainMapManager.getInstance().lineMoveTo(mPoint, polyline);
            long time=System.currentTimeMillis();
            Map<String, Object> map = new HashMap<>();
            map.put("type", "lineLayer");
            map.put("time", time);
            int gid= MainMapManager.getInstance().addLine(polyline, map, "lineLayer", mLineSymbol);
            gids.add(gid);
            tims.add(time);
            polylines.add(polyline);
        } else {
            polyline = MainMapManager.getInstance().lineMoveTo(mPoint, polyline);
            int size1=gids.size();
            // The stroke in progress is always the last entry, so the update targets the newest
            // graphic and keeps its original time.
            int gid=gids.get(size1-1);
            Map<String, Object> map = new HashMap<>();
            map.put("type", "lineLayer");
            map.put("time", tims.get(size1-1));
            MainMapManager.getInstance().updateLine(polyline, gid, map, "lineLayer", mLineSymbol);
        }

    }

    @Override
    void revoke() {

        int index=gids.size()-1;
        // Nothing to undo when no stroke exists.
        if(index<0) return;
        int id=gids.get(index);
        MainMapManager.getInstance().removeGraphic("lineLayer", id);
        gids.remove(index);
        tims.remove(index);
        polylines.remove(index);

    }

    @Override
    public void removeGrahpic() {
        // Removes every stroke's graphic from the map. The lists are cleared separately by
        // `initGraphic`.
        int size=gids.size();
        for(int i=0;i<size;i++){
            int id=gids.get(i);
            MainMapManager.getInstance().removeGraphic("lineLayer", id);
        }
    }
    @Override
    protected void initGraphic() {
        super.initGraphic();
        gids.clear();
        tims.clear();
        polylines.clear();
    }
    @Override
    public void save(boolean isShorwAttrWindow) {

        int size = polylines.size();
        // With no strokes, a toast is shown and nothing is written.
        if (size == 0) {
            getActivity().showToast("至少采集一条线保存");
            return;
        }

        for(int i = 0;i< size;i++){
            saveSingle(tims.get(i),polylines.get(i));
        }
        if(isShorwAttrWindow){
            // The highlight and attribute window refer only to the first stroke (index 0).
            MainMapManager.getInstance().addHelightGeo(polylines.get(0), null,  "choiceLayer");
            WindowContorler.getInstance().showLineAttrWindow(tims.get(0), gids.get(0),attributeEntity);

        }
        stopDraw();
        // The lists are cleared after saving, so the next session starts with no strokes.
        initGraphic();
    }

    private void saveSingle(long time,Object polyline) {


        LineEntity lineEntity = new LineEntity();
        lineEntity.setGaterTime(time);
        // The stroke's creation time serves as both gather time and ID, matching the `time`
        // attribute stored on its graphic.
        lineEntity.setID(time);
        lineEntity.setUser(ProjectCache.userName);
        lineEntity.setTaskName(ProjectCache.currentTaskName);
        lineEntity.setTaskTypeName(ProjectCache.currentTaskTypeName);
        String geomertyJson = MainMapManager.getInstance().getGeometryJson(polyline);
        lineEntity.setGeometry(geomertyJson);
        lineEntity.setMainCataName(mainCatalog);
        lineEntity.setSubCataName(featureRootEntity.getName());
        lineEntity.setSubCataCode(featureRootEntity.getCode());
        lineEntity.setType("随记线");
        LineDataDao.getLineDataDao(getActivity()).createOrUpdate(lineEntity);
    }


}
