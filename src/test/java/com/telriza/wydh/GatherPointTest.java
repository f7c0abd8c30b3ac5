/*
 * Drives the point and text tools of the map screen and checks the stored rows, the graphics a map
 * tap finds and the popups that appear. Points come from manual taps, "use the last point", a GPS
 * fix and typed coordinates. A selected point can then be moved or deleted and can carry attached
 * point, line and polygon graphics. hits() links a row to the map by tapping the row's point on
 * screen and counting the pointLayer graphics found.
 */
package com.telriza.wydh;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.TextDataDao;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.Db.TextEntity;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.wydh.Entity.GraphicAreaEntity;
import com.telriza.wydh.Views.PopWindowBuild.FeatureOptionPopWindow;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Views.PopWindowBuild.PointAttrPopWindow;
import com.telriza.wydh.Views.PopWindowBuild.TextPopWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collect points (tap, last point, GPS fix, typed coordinates), text labels, select/move/delete, attribute graphics. */
@RunWith(RobolectricTestRunner.class)
public class GatherPointTest extends AppFlow {

    /**
     * One tap stores a 样点 row tagged yd and drawn once on the point layer. Choosing 手动采集 and
     * tapping again adds a second row and leaves the first row's geometry as stored.
     */
    @Test
    public void manualTapStoresPointAndShowsAttributes() throws Exception {
        MainActivity main = start("样例", "任务一");
        PopupWindow window = gatherPoint(main, "样点", 160, 235);
        List<PointEntity> rows = points();
        assertEquals(1, rows.size());
        assertEquals("yd", rows.get(0).getTag());
        assertEquals("样点", rows.get(0).getType());
        assertEquals(View.GONE, main.findViewById(R.id.rl_line).getVisibility());
        // Drawn on the point layer where a tap on the map finds it again.
        assertEquals(1, hits(rows.get(0)));
        assertTrue(window instanceof PointAttrPopWindow && window.isShowing());
        clickItem(currentList(main), "手动采集", R.id.ll_view);
        tap(main.findViewById(R.id.rl_line_touch), 60, 60);
        // A second tap gathers a second point (it once moved the first one).
        assertEquals(2, points().size());
        assertEquals(rows.get(0).getGeometry(), point(rows.get(0).getID()).getGeometry());
    }

    @Test
    public void lastPointGpsFixAndTypedCoordinates() throws Exception {
        MainActivity main = start("样例", "任务一");
        // With no earlier point, "use the last point" answers with a toast after the confirm.
        pointRow(main, "标志点", "沿用上一个点");
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        assertEquals("请先增加一个点，再使用此功能", lastToast());
        pointRow(main, "标志点", "gps采集");
        // Before any fix, GPS gathering is refused with a toast.
        assertEquals("正在定位中，请稍后再试下", lastToast());

        // After this fix the GPS gathering stores a point at (120.15, 30.28), to within 1e-4.
        fix(main, 120.15, 30.28);
        pointRow(main, "标志点", "gps采集");
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        assertEquals(1, points().size());
        double[] gps = xy(points().get(0));
        assertEquals(120.15, gps[0], 1e-4);
        assertEquals(30.28, gps[1], 1e-4);

        pointRow(main, "标志点", "输入经纬度(小数度)");
        // A single number without a comma is rejected with a 请输入经度,纬度 toast.
        lastDialogView(EditText.class).setText("120.15");
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        assertTrue(lastToast(), lastToast().startsWith("请输入经度,纬度"));
        // The typed pair is split at the comma; the space after it is accepted, giving exactly
        // (121.5, 31.25).
        lastDialogView(EditText.class).setText("121.5, 31.25");
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        PointEntity typed = lastPoint();
        assertEquals(121.5, xy(typed)[0], 1e-9);
        assertEquals(31.25, xy(typed)[1], 1e-9);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        pointRow(main, "标志点", "沿用上一个点");
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        List<PointEntity> rows = points();
        assertEquals(3, rows.size());
        // The copied point gets the typed point's geometry but a new ID, so it is a third row, not
        // an update.
        assertEquals(typed.getGeometry(), rows.get(2).getGeometry());
        assertTrue(rows.get(2).getID() != typed.getID());
    }

    @Test
    public void selectMoveAndDeletePoint() throws Exception {
        MainActivity main = start("样例", "任务一");
        PopupWindow gathered = gatherPoint(main, "问题点", 160, 235);
        PointEntity row = points().get(0);
        // The gather popup is closed so the popup the next tap opens can be told apart from it.
        gathered.getContentView().findViewById(R.id.ll_close).performClick();
        assertFalse(gathered.isShowing());

        PopupWindow selected = tapOn(main, row.getGeometry());
        assertTrue(selected != gathered && selected instanceof PointAttrPopWindow && selected.isShowing());
        // Geometry edit shows the drawing toolbar, and the next tap on the overlay moves the
        // selected row.
        selected.getContentView().findViewById(R.id.ll_geo_edit).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_line).getVisibility());
        tap(main.findViewById(R.id.rl_line_touch), 80, 120);
        PointEntity moved = point(row.getID());
        assertNotEquals(row.getGeometry(), moved.getGeometry());
        // After the move a tap at the old place finds nothing and one at the new place finds one
        // graphic.
        assertEquals(0, hits(row));
        assertEquals(1, hits(moved));

        PopupWindow window = tapOn(main, moved.getGeometry());
        window.getContentView().findViewById(R.id.ll_delete).performClick();
        // Cancel keeps the row; only btn_ok deletes it, removes its graphic and closes the popup.
        lastDialogRoot().findViewById(R.id.btn_cancel).performClick();
        assertEquals(1, points().size());
        window.getContentView().findViewById(R.id.ll_delete).performClick();
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        assertEquals(0, points().size());
        assertEquals(0, hits(moved));
        assertFalse(window.isShowing());
    }

    /**
     * The 图形 attribute button opens a list of attached graphics. An attached point needs one tap,
     * the line two taps and a save, and the polygon three taps and a save. All three land in the
     * point row's graphic field as a map from name to a list of JSON strings.
     */
    @Test
    public void attributeGraphicsOfAPoint() throws Exception {
        MainActivity main = start("样例", "任务一");
        gatherPoint(main, "样点", 160, 235);
        View touch = main.findViewById(R.id.rl_line_touch);
        long id = points().get(0).getID();
        attrButton("图形");
        View graphics = panel(main).findViewById(R.id.rv_data);
        clickItem(graphics, "附属点", R.id.tv_title);
        tap(touch, 100, 100);
        clickItem(graphics, "附属线", R.id.tv_title);
        tap(touch, 100, 300);
        tap(touch, 200, 300);
        main.findViewById(R.id.tf_imagebtn_save).performClick();
        clickItem(graphics, "附属面", R.id.tv_title);
        tap(touch, 250, 100);
        tap(touch, 300, 100);
        tap(touch, 300, 200);
        // The polygon's save follows the line's save, so idling past the repeat-click window lets
        // it register.
        idle(600);
        main.findViewById(R.id.tf_imagebtn_save).performClick();

        HashMap<String, List<String>> stored = JsonUtil.getHashMapFormJson1(point(id).getGraphic());
        assertEquals(3, stored.size());
        // Each list entry is a GraphicAreaEntity in JSON; the attached polygon has id g_m and
        // positive area.
        GraphicAreaEntity area = JsonUtil.jsonToBean(stored.get("附属面").get(0), GraphicAreaEntity.class);
        assertEquals("g_m", area.getId());
        Object polygon = MainMapManager.getInstance().getGeometryFormJson(area.getGeometryStr());
        assertTrue(MainMapManager.getInstance().getArea(polygon, 0) > 0);
        GraphicAreaEntity point = JsonUtil.jsonToBean(stored.get("附属点").get(0), GraphicAreaEntity.class);
        assertEquals("point", point.getType());

        // A tap on the attached point offers its delete, which drops it from the point's JSON.
        PopupWindow option = tapOn(main, point.getGeometryStr());
        assertTrue(option instanceof FeatureOptionPopWindow);
        option.getContentView().findViewById(R.id.ll_delete).performClick();
        // The delete empties the 附属点 list but keeps its key, and the line entry stays.
        stored = JsonUtil.getHashMapFormJson1(point(id).getGraphic());
        assertTrue(stored.get("附属点").isEmpty());
        assertEquals(1, stored.get("附属线").size());
    }

    /**
     * Two taps with 地名/村庄 store two labels. Delete in the latest popup removes the second label,
     * since the survivor has the first label's gather time. A tap on the first label then selects
     * it.
     */
    @Test
    public void textLabelsStoredSelectedAndDeleted() throws Exception {
        MainActivity main = start("样例", "任务一");
        main.findViewById(R.id.rb_text).performClick();
        ShadowLooper.idleMainLooper();
        clickItem(currentList(main), "地名", R.id.ll_view);
        clickItem(currentList(main), "村庄", R.id.ll_view);
        View touch = main.findViewById(R.id.rl_line_touch);
        tap(touch, 100, 100);
        tap(touch, 200, 300);
        List<TextEntity> rows = TextDataDao.getTextDataDao(main).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        assertEquals(2, rows.size());
        TextEntity first = rows.get(0);
        assertEquals("地名", first.getMainCataName());
        assertEquals("村庄", first.getSubCataName());
        assertEquals("T01", first.getSecondCode());
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window instanceof TextPopWindow && window.isShowing());
        window.getContentView().findViewById(R.id.ll_delete).performClick();
        rows = TextDataDao.getTextDataDao(main).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
        assertEquals(1, rows.size());
        assertEquals(first.getGaterTime(), rows.get(0).getGaterTime());

        // Selecting: a tap on the label left selects it.
        window = tapOn(main, first.getGeometry());
        assertTrue(window instanceof TextPopWindow && window.isShowing());
        window.getContentView().findViewById(R.id.ll_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rl_line).getVisibility());
    }

    private static double[] xy(PointEntity row) {
        // Parses the stored geometry JSON and returns its map x and y.
        return MainMapManager.getInstance().getPointXY(MainMapManager.getInstance().getGeometryFormJson(row.getGeometry()));
    }

    /** How many graphics a tap on the map at the row's point finds on the point layer. */
    private static int hits(PointEntity row) {
        // onScreen maps the row's geometry to screen pixels, where the tap is simulated.
        double[] s = onScreen(row.getGeometry());
        com.telriza.mapbuild.Entity.ChoiceFeatureEntity hit = MainMapManager.getInstance().getClickGraphics((float) s[0], (float) s[1]);
        // A miss, or a hit on another layer, counts as zero.
        return hit == null || !"pointLayer".equals(hit.getType()) ? 0 : hit.getGraphics().size();
    }
}
