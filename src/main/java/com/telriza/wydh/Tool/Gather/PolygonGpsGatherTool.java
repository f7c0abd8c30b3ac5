/*
 * Traces a polygon from location fixes. A single shared tool receives each fix through addGpsPoint
 * while drawing is on, converts it to map coordinates and appends it. Once three vertices exist,
 * the polygon graphic is rebuilt from all of them. startDraw and stopDraw switch the gps-drawing
 * flag, so fixes are taken only between those calls; touches are ignored, and the marker, reset
 * and revoke buttons are hidden. save redraws once more and stores the resulting polygon under
 * that draw's timestamp.
 */
package com.telriza.wydh.Tool.Gather;

import android.view.MotionEvent;
import android.view.View;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Views.PopWindowBuild.WindowContorler;

import java.util.HashMap;
import java.util.Map;

public class PolygonGpsGatherTool extends BasePolygonGatherTool {
    private int gid;
    private long tim;
    /**
     * One shared tool. It is created on first use on a map screen, and destroy clears it when that
     * screen closes.
     */
    private static PolygonGpsGatherTool instance;
    /**
     * True between startDraw and stopDraw; addGpsPoint drops fixes while it is false.
     */
    private boolean isGpsDraw = false;

    public static PolygonGpsGatherTool getInstance() {
        if (instance == null) {
            instance = new PolygonGpsGatherTool();
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    private PolygonGpsGatherTool() {
        super("是");
        tf_imagebtn_reset.setVisibility(View.GONE);
        tf_imagebtn_revoke.setVisibility(View.GONE);
        iv_choose_line.setVisibility(View.GONE);
        initListener();
    }

    @Override
    boolean touch(View v, MotionEvent event) {
        // Returns false: map touches play no part in this tool.
        return false;
    }

    @Override
    void revoke() {
    }

    /**
     * Hands a location fix (WGS84) to the shared tool while it draws; creates no tool.
     */
    public static void addGpsPoint(Object point) {
        if (instance != null && instance.isGpsDraw()) instance.addPoint(point);
    }

    public void addPoint(Object point) {
        // While paused, the fix is dropped, not kept for later.
        if (isPause) return;
        Object p = MainMapManager.getInstance().convertPointFromWGS84ToMapRef(point);
        points.add(p);
        // In the background the vertex is still stored and only the redraw is skipped; the next
        // draw, from a later fix or from save, includes it.
        if (getActivity().isForeground) {
            draw();
        }
    }

    @Override
    public void removeGrahpic() {
        MainMapManager.getInstance().removeGraphic("polygonLayer", gid);
    }

    public void draw() {
        // Below three vertices no polygon is drawn. Each redraw replaces the previous graphic and
        // takes a new timestamp.
        if (points.size() >= 3) {
            removeGrahpic();
            polygon = MainMapManager.getInstance().getPolygon(points);
            tim = System.currentTimeMillis();
            Map<String, Object> parms = new HashMap<>();
            parms.put("type", "polygonLayer");
            parms.put("time", tim);
            gid = MainMapManager.getInstance().addPolygon(polygon, parms, "polygonLayer", mFillSymboll);
        }
    }

    /**
     * With fewer than three points (no polygon drawn yet) this returns silently, with no message.
     * tim, gid and polygon are the ones from the last draw().
     */
    @Override
    public void save(boolean goAttr) {
        if (points.size() >= 3) {
            // Redrawn first so that polygon, tim and gid cover every vertex, including any added
            // while in the background.
            draw();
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
            entity.setType("gps面");
            PolygonDataDao.getDataDao(getActivity()).createOrUpdate(entity);
            if (goAttr) {
                WindowContorler.getInstance().showPolygonAttrWindow(tim, gid, attributeEntity);
            }
            stopDraw();
            initGraphic();
        }
    }

    @Override
    protected void initGraphic() {
        super.initGraphic();
        // -1 marks that no polygon graphic has been drawn in the new session.
        gid = -1;
    }

    public boolean isGpsDraw() {
        return isGpsDraw;
    }

    public void setGpsDraw(boolean gpsDraw) {
        isGpsDraw = gpsDraw;
    }

    @Override
    public void stopDraw() {
        super.stopDraw();
        setGpsDraw(false);
    }
    @Override
    public void startDraw() {
        // The flag is set after the base start, so fixes are accepted only once that start has
        // run.
        super.startDraw();
        setGpsDraw(true);
    }
}
