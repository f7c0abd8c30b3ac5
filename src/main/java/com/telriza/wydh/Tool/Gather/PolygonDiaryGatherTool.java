/*
 * Sketches polygons freehand: each finger stroke, from down to up, collects every touch position
 * as a vertex. The shape is added as one graphic once the stroke has two points, then updated in
 * place as the stroke goes on. Each stroke's graphic id, timestamp and polygon are appended at the
 * same index of three lists, which revoke, removeGrahpic and save walk together. save writes one
 * record per stroke, opens the attribute window for the first, and resets the lists.
 */
package com.telriza.wydh.Tool.Gather;

import android.view.MotionEvent;
import android.view.View;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Views.PopWindowBuild.WindowContorler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolygonDiaryGatherTool extends BasePolygonGatherTool {
    /**
     * tims, polygons and gids stay index-aligned: entry i of each belongs to stroke i.
     */
    private List<Long> tims = new ArrayList<Long>();
    private List<Object> polygons=new ArrayList<Object>();
    protected List<Integer> gids = new ArrayList<Integer>();
    public PolygonDiaryGatherTool(String _mainCatalog) {
        super(_mainCatalog);
        // The marker is hidden because vertices come straight from the finger position.
        iv_choose_line.setVisibility(View.GONE);
    }

    @Override
    boolean touch(View v, MotionEvent event) {
        if (isPause) return false;
        float x = event.getX();
        float y = event.getY();
        Object p = MainMapManager.getInstance().getMapPoint(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke restarts the vertex list, so earlier strokes live on only in the
                // three lists.
                points.clear();
                points.add(p);
                polygon = MainMapManager.getInstance().polygonStartTo(p);
                break;
            case MotionEvent.ACTION_MOVE:
                points.add(p);
                draw(p);
                break;
            case MotionEvent.ACTION_UP:
                // The lift position is added too, even if it repeats the last move point.
                points.add(p);
                draw(p);
                break;
        }
        return true;
    }

    /**
     * Works by vertex count: 1 draws nothing, 2 creates the graphic and appends a new entry to
     * each list, and more updates the newest entry's graphic. A quick tap gives down plus up,
     * which is 2 vertices and a new entry.
     */
    private void draw(Object p) {
        int size = points.size();
        if (size < 2) {
            return;
        } else if (size == 2) {
            //首次画
            polygon = MainMapManager.getInstance().polygonMoveTo(p, polygon);
            long time = System.currentTimeMillis();
            Map<String, Object> parms = new HashMap<>();
            parms.put("type", "polygonLayer");
            parms.put("time", time);
            int gid = MainMapManager.getInstance().addPolygon(polygon, parms, "polygonLayer", mFillSymboll);
            gids.add(gid);
            tims.add(time);
            polygons.add(polygon);
        } else {
            polygon = MainMapManager.getInstance().polygonMoveTo(p, polygon);
            // The current stroke's entry is the last one, appended when the stroke reached two
            // vertices.
            int index = gids.size() - 1;
            Map<String, Object> parms = new HashMap<>();
            parms.put("type", "polygonLayer");
            // The stroke keeps the timestamp from its first draw, so its record ID matches its
            // graphic's "time" attribute.
            parms.put("time", tims.get(index));
            MainMapManager.getInstance().updatePolygon(polygon, gids.get(index), parms, "polygonLayer", mFillSymboll);
        }
    }

    @Override
    void revoke() {
        // Undoes the most recent stroke; with no strokes it does nothing.
        int index = gids.size()-1;
        if(index<0){
            return;
        }
        int gid = gids.get(index);
        MainMapManager.getInstance().removeGraphic("polygonLayer",gid);
        gids.remove(index);
        tims.remove(index);
        polygons.remove(index);
    }
    @Override
    public void removeGrahpic() {
        // Removes only the graphics; the lists are kept until initGraphic.
        int size = gids.size();
        for (int i = 0;i<size;i++){
            int gid = gids.get(i);
            MainMapManager.getInstance().removeGraphic("polygonLayer", gid);
        }
    }
    @Override
    protected void initGraphic() {
        super.initGraphic();
        gids.clear();
        tims.clear();
        polygons.clear();
    }
    @Override
    public void save(boolean goAttr) {
        int size = polygons.size();
        // With no strokes it returns without stopping the session.
        if (size==0){
            return;
        }
        for (int i = 0;i<size;i++){
            Object polygon = polygons.get(i);
            long tim = tims.get(i);
            saveSingle(tim,polygon);
        }
        // Only the first stroke gets the highlight and the attribute window; the others are stored
        // without them.
        if (goAttr) {
            MainMapManager.getInstance().addHelightGeo(polygons.get(0), null,
                    "choiceLayer");
            WindowContorler.getInstance().showPolygonAttrWindow(
                    tims.get(0), gids.get(0), attributeEntity);
        }
        stopDraw();
        initGraphic();
    }
    /**
     * Record ID and gather time both take the stroke's timestamp.
     */
    private void saveSingle(long tim,Object polygon) {
        PolygonEntity entity = new PolygonEntity();
        entity.setGaterTime(tim);
        entity.setID(tim);
        entity.setUser(ProjectCache.userName);
        entity.setTaskName(ProjectCache.currentTaskName);
        entity.setTaskTypeName(ProjectCache.currentTaskTypeName);
        entity.setGeometry(MainMapManager.getInstance().getGeometryJson(polygon));
        entity.setMainCataName(mainCatalog);
        entity.setSubCataName(featureRootEntity.getName());
        entity.setSubCataCode(featureRootEntity.getCode());
        entity.setType("随记面");
        PolygonDataDao.getDataDao(getActivity()).createOrUpdate(entity);
    }
}
