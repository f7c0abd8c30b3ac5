/*
 * Builds a line from location fixes rather than touches. The static `addGpsPoint` forwards fixes
 * to the single instance only while `isGpsDraw` is true; `startDraw` sets that flag and `stopDraw`
 * clears it. Each fix is converted from WGS84 to the map reference and appended to `points`. While
 * the activity is in the foreground, the whole line is redrawn as one graphic that replaces the
 * previous one. `save` redraws the line and writes a line record keyed by that redraw's timestamp,
 * optionally shows the attribute window, then stops and resets.
 */
package com.telriza.wydh.Tool.Gather;

import android.view.MotionEvent;
import android.view.View;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Views.PopWindowBuild.WindowContorler;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a single shared instance. destroy, called when the map screen closes, clears the
 * reference, so the next getInstance builds a fresh tool on the next screen's views.
 */
public class LineGpsGatherTool extends BaseLineGatherTool {
	private static LineGpsGatherTool instance;
	private int gid;
	private long tim;
	private boolean isGpsDraw=false;
	private LineGpsGatherTool() {
		super("是");
		// Reset and revoke are hidden; `revoke` does nothing for this tool.
		tf_imagebtn_reset.setVisibility(View.GONE);
		tf_imagebtn_revoke.setVisibility(View.GONE);
		iv_choose_line.setVisibility(View.GONE);
		initListener();

	}

	public static LineGpsGatherTool getInstance() {
		if (instance == null) {
			instance = new LineGpsGatherTool();
		}
		return instance;
	}

	public static void destroy() {

		instance = null;

	}

	/**
	 * Hands a location fix (WGS84) to the shared tool while it draws; creates no tool.
	 */
	public static void addGpsPoint(Object mPoint) {
		if (instance != null && instance.isGpsDraw())
			instance.addPoint(mPoint);
	}

	public void addPoint(Object mPoint) {
		if(isPause){
			return;
		}

		Object   gcsmPoint = MainMapManager.getInstance().convertPointFromWGS84ToMapRef(mPoint);

		points.add(gcsmPoint);
		// In the background, fixes are still collected and the line catches up at the next
		// foreground `draw` or at `save`.
		if(getActivity().isForeground)
			draw();
	}

	@Override
	public void removeGrahpic() {

		MainMapManager.getInstance().removeGraphic("lineLayer", gid);
	}
	public void draw() {

		if (points.size() < 2) {
			return;
		}

		// Replaces the previous graphic rather than appending to it. For example, the third fix
		// removes the two-point line and adds a three-point line.
		removeGrahpic();
		polyline = MainMapManager.getInstance().getPolyLine(points);

		 // The timestamp is renewed on every redraw, so the saved ID and the graphic's `time`
		 // attribute come from the redraw inside `save`.
		 tim=System.currentTimeMillis();

        Map<String, Object> map = new HashMap<>();
        map.put("type", "lineLayer");
        map.put("time", tim);
		gid = MainMapManager.getInstance().addLine(polyline, map, "lineLayer", mLineSymbol);

	}

	@Override
	void revoke() {

	}

	@Override
	boolean touch(View v, MotionEvent event) {
		return false;


	}

	@Override
	public void save(boolean isShowAttrWindow) {

		// With fewer than two points nothing is saved, and collection continues.
		if (points.size() < 2) {
			return;
		}
		draw();
		LineEntity lineEntity = new LineEntity();
		lineEntity.setGaterTime(tim);
		lineEntity.setID(tim);
		lineEntity.setUser(ProjectCache.userName);
		lineEntity.setTaskName(ProjectCache.currentTaskName);
		lineEntity.setTaskTypeName(ProjectCache.currentTaskTypeName);
		String geomertyJson = MainMapManager.getInstance().getGeometryJson(polyline);
		lineEntity.setGeometry(geomertyJson);
		lineEntity.setMainCataName(mainCatalog);
		lineEntity.setSubCataName(featureRootEntity.getName());
        lineEntity.setSubCataCode(featureRootEntity.getCode());
		lineEntity.setType("gps线");
		LineDataDao.getLineDataDao(getActivity()).createOrUpdate(lineEntity);
        if(isShowAttrWindow){
            WindowContorler.getInstance().showLineAttrWindow(tim, gid, attributeEntity);

        }
		stopDraw();
		initGraphic();
	}


	public boolean isGpsDraw() {
		return isGpsDraw;
	}

	public void setGpsDraw(boolean gpsDraw) {
		isGpsDraw = gpsDraw;
	}

	@Override
	protected void initGraphic() {
		super.initGraphic();
		 // `-1` marks that no line graphic exists yet.
		 gid=-1;

	}

	@Override
	public void stopDraw() {
		super.stopDraw();
     setGpsDraw(false);
	}
	@Override
	public void startDraw() {
		super.startDraw();
		 setGpsDraw(true);
	}
}
