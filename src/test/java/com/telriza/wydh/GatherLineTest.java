/*
 * Drives the map screen under Robolectric to collect lines and polygons and to edit their
 * catalogs, then checks the rows the DAOs return and the config XML the app writes. Each test
 * opens a theme and task through the inherited flow helpers and picks a menu button and catalog
 * with feature(). It then feeds input as taps, drags or GPS fixes and presses toolbar buttons
 * through button(). Stored rows are read back through lines() and polygons(), which filter by
 * ProjectCache.currentTaskName and currentTaskTypeName, so they see only the task that is current
 * when they run.
 */
package com.telriza.wydh;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.entity.Config.FeatureEntity;
import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.tools.ListUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Activity.TaskActivity;
import com.telriza.wydh.Tool.Xml.LineFeatureXmlUtil;
import com.telriza.wydh.Tool.Xml.PolygonFeatureXmlUtil;
import com.telriza.wydh.Views.PopWindowBuild.LineAttrPopWindow;
import com.telriza.wydh.Views.PopWindowBuild.PolygonAttrPopWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lines and polygons (regular, diary, GPS) with the drawing toolbar, their catalogs, select and delete of a line. */
@RunWith(RobolectricTestRunner.class)
public class GatherLineTest extends AppFlow {

    /**
     * Traces the stored vertices. The first tap at (100,100) survives the refused save. The tap at
     * (300,300) falls between the two pause clicks and is not recorded. Revoke drops (200,400), so
     * the saved path is (100,100) and (200,100), two vertices.
     */
    @Test
    public void regularLineToolbarThenSelectAndDelete() throws Exception {
        MainActivity main = start("样例", "任务一");
        feature(main, R.id.rb_polyline, "道路", "主干道");
        View touch = main.findViewById(R.id.rl_line_touch);
        tap(touch, 100, 100);
        button(main, R.id.tf_imagebtn_save);
        assertEquals("线至少有两个点才能保存", lastToast());
        main.findViewById(R.id.tf_imagebtn_pause).performClick();
        tap(touch, 300, 300);
        main.findViewById(R.id.tf_imagebtn_pause).performClick();
        tap(touch, 200, 100);
        tap(touch, 200, 400);
        // Revoke removes only the last vertex, (200,400), leaving exactly two, which is the
        // minimum the save accepts.
        button(main, R.id.tf_imagebtn_revoke);
        button(main, R.id.tf_imagebtn_save);

        List<LineEntity> rows = lines("规则线");
        assertEquals(1, rows.size());
        LineEntity line = rows.get(0);
        assertEquals("道路", line.getMainCataName());
        assertEquals("主干道", line.getSubCataName());
        assertEquals("R01", line.getSubCataCode());
        // The geometry is Esri JSON, and the line's vertices sit in the first array under "paths".
        JSONArray path = JSON.parseObject(line.getGeometry()).getJSONArray("paths").getJSONArray(0);
        assertEquals(2, path.size());
        // Both kept taps had screen y 100, so their map y values match. Their x gap of 100 pixels
        // times the MapView resolution (map units per pixel) must equal the map x difference.
        assertEquals(path.getJSONArray(0).getDoubleValue(1), path.getJSONArray(1).getDoubleValue(1), 1e-9);
        assertEquals(100 * ((com.esri.android.map.MapView) main.findViewById(R.id.map)).getResolution(),
                path.getJSONArray(1).getDoubleValue(0) - path.getJSONArray(0).getDoubleValue(0), 1e-6);
        // A successful save opens the line's attribute popup; it is closed so the next step starts
        // with no popup showing.
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window instanceof LineAttrPopWindow && window.isShowing());
        window.getContentView().findViewById(R.id.ll_close).performClick();

        // Another element of the open catalog: reset drops the vertices, close ends the drawing.
        clickItem(currentList(main), "小路", R.id.ll_view);
        tap(touch, 50, 50);
        tap(touch, 80, 50);
        // Reset discards both fresh vertices, so the following save again fails with the two-point
        // toast instead of storing a second line.
        button(main, R.id.tf_imagebtn_reset);
        button(main, R.id.tf_imagebtn_save);
        assertEquals("线至少有两个点才能保存", lastToast());
        button(main, R.id.tf_imagebtn_close);
        assertEquals(View.GONE, main.findViewById(R.id.rl_line).getVisibility());

        // Selecting: a tap on the line selects it; its delete removes the row at once.
        Object mid = MainMapManager.getInstance().getPoint((path.getJSONArray(0).getDoubleValue(0) + path.getJSONArray(1).getDoubleValue(0)) / 2, path.getJSONArray(0).getDoubleValue(1));
        // mid lies halfway between the two stored vertices at their shared y. It is turned into a
        // map point, then a screen point, then plain x/y so it can be tapped.
        double[] s = MainMapManager.getInstance().getPointXY(MainMapManager.getInstance().getScreenPoint(mid));
        // The tap goes to the map view itself, because closing the tool hid rl_line along with its
        // touch overlay.
        tap(main.findViewById(R.id.map), (float) s[0], (float) s[1]);
        window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window instanceof LineAttrPopWindow && window.isShowing());
        window.getContentView().findViewById(R.id.ll_delete).performClick();
        assertTrue(lines("规则线").isEmpty());
    }

    /**
     * Diary strokes: three drags, revoke drops the last stroke, and the save stores the two
     * remaining ones as separate rows, each with four vertices. GPS part: only fixes taken after
     * the element is chosen and outside the pause are recorded, giving (120.1,30.1), (120.2,30.1)
     * and (120.2,30.2).
     */
    @Test
    public void diaryAndGpsLines() throws Exception {
        MainActivity main = start("样例", "任务一");
        feature(main, R.id.rb_diaryline, "水系", "草绘水系");
        View touch = main.findViewById(R.id.rl_line_touch);
        drag(touch, 50, 50, 150, 80);
        drag(touch, 50, 200, 150, 250);
        drag(touch, 50, 300, 150, 350);
        button(main, R.id.tf_imagebtn_revoke);
        button(main, R.id.tf_imagebtn_save);
        // "随记线" selects the diary-line rows; every one of them carries the element code W11.
        List<LineEntity> diary = lines("随记线");
        assertEquals(2, diary.size());
        for (LineEntity row : diary) {
            assertEquals(4, JSON.parseObject(row.getGeometry()).getJSONArray("paths").getJSONArray(0).size());
            assertEquals("W11", row.getSubCataCode());
        }

        // A null element opens only the catalog, so the fix at (120,30) arrives before the GPS
        // tool runs and is absent from the saved path.
        feature(main, R.id.rb_gpsline, "道路", null);
        fix(main, 120.0, 30.0);
        clickItem(currentList(main), "道路轨迹", R.id.ll_view);
        fix(main, 120.1, 30.1);
        fix(main, 120.2, 30.1);
        // The pause/resume pair brackets the outlier (125,35), which the three-vertex assertion
        // below shows was dropped.
        main.findViewById(R.id.tf_imagebtn_pause).performClick();
        fix(main, 125.0, 35.0);
        main.findViewById(R.id.tf_imagebtn_pause).performClick();
        fix(main, 120.2, 30.2);
        button(main, R.id.tf_imagebtn_save);
        List<LineEntity> gps = lines("gps线");
        assertEquals(1, gps.size());
        JSONArray path = JSON.parseObject(gps.get(0).getGeometry()).getJSONArray("paths").getJSONArray(0);
        assertEquals(3, path.size());
        // The first vertex is the first fix after the element was chosen, 120.1, not the earlier
        // 120.0.
        assertEquals(120.1, path.getJSONArray(0).getDoubleValue(0), 1e-9);
        assertEquals(30.2, path.getJSONArray(2).getDoubleValue(1), 1e-9);
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof LineAttrPopWindow);
        // After the save the tool takes no more fixes.
        fix(main, 121.0, 31.0);
        // The save after the extra fix must not add a row: the count stays at one.
        button(main, R.id.tf_imagebtn_save);
        assertEquals(1, lines("gps线").size());
    }

    /**
     * Starts the GPS tool in the first task, leaves that map screen and opens a second task. The
     * tool must still start there, with the toolbar shown, and must store its line. lines()
     * queries whichever task ProjectCache names after the second open.
     */
    @Test
    public void gpsLineInATaskOpenedAfterTheFirst() throws Exception {
        TaskActivity tasks = theme(login("tester"), "样例");
        MainActivity first = openTask(tasks, "任务一");
        feature(first, R.id.rb_gpsline, "道路", "道路轨迹");
        // The back key closes the map screen back to the task list.
        first.onBackPressed();
        // The inherited screen controller is run through pause, stop and destroy so the first map
        // screen is gone before task two opens.
        screen.pause().stop().destroy();
        MainActivity main = openTask(tasks, "任务二");
        feature(main, R.id.rb_gpsline, "道路", "道路轨迹");
        // A visible rl_line shows the GPS tool actually started in the new screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_line).getVisibility());
        fix(main, 120.0, 30.0);
        fix(main, 120.1, 30.1);
        button(main, R.id.tf_imagebtn_save);
        assertEquals(1, lines("gps线").size());
    }

    /** Fixes taken while the map screen is in the background are part of the saved GPS line. */
    @Test
    public void gpsLineKeepsFixesTakenInTheBackground() throws Exception {
        MainActivity main = start("样例", "任务一");
        feature(main, R.id.rb_gpsline, "道路", "道路轨迹");
        fix(main, 120.0, 30.0);
        fix(main, 120.1, 30.1);
        // The fix at (120.2,30.2) arrives between stop and start. The three-vertex path below
        // counts it alongside the two foreground fixes.
        screen.pause().stop();
        fix(main, 120.2, 30.2);
        screen.start().resume();
        button(main, R.id.tf_imagebtn_save);
        JSONArray path = JSON.parseObject(lines("gps线").get(0).getGeometry()).getJSONArray("paths").getJSONArray(0);
        assertEquals(3, path.size());
    }

    /**
     * Regular polygon: two taps are not enough to store, and a third tap makes the save store one
     * row with positive area. Diary polygon: a single drag is enough. GPS polygon: the save stores
     * nothing at two fixes and a row at three.
     */
    @Test
    public void regularDiaryAndGpsPolygons() throws Exception {
        MainActivity main = start("样例", "任务一");
        feature(main, R.id.rb_polygon, "地块", "耕地");
        View touch = main.findViewById(R.id.rl_line_touch);
        tap(touch, 100, 100);
        tap(touch, 200, 100);
        button(main, R.id.tf_imagebtn_save);
        // The save with two vertices leaves the regular polygon table empty for this task.
        assertTrue(polygons(main, "规则面").isEmpty());
        tap(touch, 200, 200);
        button(main, R.id.tf_imagebtn_save);
        List<PolygonEntity> regular = polygons(main, "规则面");
        assertEquals(1, regular.size());
        assertEquals("011", regular.get(0).getSubCataCode());
        assertTrue(MainMapManager.getInstance().getArea(MainMapManager.getInstance().getGeometryFormJson(regular.get(0).getGeometry()), 0) > 0);
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window instanceof PolygonAttrPopWindow && window.isShowing());

        // Switching to the diary polygon menu reuses the same touch overlay as the regular
        // polygon.
        feature(main, R.id.rb_diarypolygon, "建筑", "草绘建筑");
        drag(touch, 50, 50, 150, 150);
        button(main, R.id.tf_imagebtn_save);
        List<PolygonEntity> diary = polygons(main, "随记面");
        assertEquals(1, diary.size());
        assertTrue(MainMapManager.getInstance().getArea(MainMapManager.getInstance().getGeometryFormJson(diary.get(0).getGeometry()), 0) > 0);

        feature(main, R.id.rb_gpspolygon, "地块", "地块轨迹");
        fix(main, 120.0, 30.0);
        fix(main, 120.1, 30.0);
        button(main, R.id.tf_imagebtn_save);
        // Two fixes make no polygon yet: nothing is stored (an empty row once was).
        assertTrue(polygons(main, PolygonEntity.GPS_POLYGON).isEmpty());
        fix(main, 120.1, 30.1);
        button(main, R.id.tf_imagebtn_save);
        List<PolygonEntity> gps = polygons(main, PolygonEntity.GPS_POLYGON);
        assertEquals(1, gps.size());
        assertEquals("013", gps.get(0).getSubCataCode());
        JSONArray ring = JSON.parseObject(gps.get(0).getGeometry()).getJSONArray("rings").getJSONArray(0);
        // The ring is closed back to its first coordinate, so three fixes produce four entries.
        assertEquals("[[120.0,30.0],[120.1,30.0],[120.1,30.1],[120.0,30.0]]", ring.toString());
        // Tapped on the map, it shows its attribute buttons from attribute.xml.
        PopupWindow tapped = tapOn(main, "{\"x\":120.02,\"y\":30.01}");
        assertTrue(tapped instanceof PolygonAttrPopWindow && tapped.isShowing());
        // The popup's rv_attr list holds a button labelled 表单.
        assertTrue(findText(layout(tapped.getContentView().findViewById(R.id.rv_attr)), "表单") != null);
        // Selecting the GPS polygon leaves the regular polygon row untouched.
        assertEquals(1, polygons(main, "规则面").size());
    }

    /**
     * Adds a catalog and an element through the line panel's dialogs, edits the element's code,
     * deletes both, then repeats the add for polygons. After each change the XML written under
     * Config.configFilePath is read back.
     */
    @Test
    public void catalogsAddedEditedAndDeletedInTheConfigXml() throws Exception {
        MainActivity main = start("样例", "任务一");
        // Opens the line panel without choosing a catalog, so the list shows catalogs and
        // btnAddFeature adds one.
        main.findViewById(R.id.rb_polyline).performClick();
        ShadowLooper.idleMainLooper();
        View panel = panel(main);
        View list = panel.findViewById(R.id.rv_list);
        addCatalog(panel, "电力");
        assertEquals("保存成功", lastToast());
        // Entering the new catalog switches the same panel to element level, where btnAddFeature
        // adds elements.
        clickItem(list, "电力", R.id.ll_view);
        // A catalog added in the app takes elements (this once crashed).
        addElement(panel, "高压线", "P01");
        assertEquals("保存成功", lastToast());
        // iv_right on an element row opens its edit dialog, prefilled with the stored code.
        clickItem(list, "高压线", R.id.iv_right);
        EditText code = (EditText) firstOf(lastDialogRoot().findViewById(R.id.ftv_catalog_code), EditText.class);
        assertEquals("P01", code.getText().toString());
        code.setText("P02");
        lastDialogRoot().findViewById(R.id.btn_save).performClick();
        assertEquals("修改成功", lastToast());
        // The app-added catalog is read back first in polylineFeature.xml, with id 10000 and the
        // edited code P02.
        FeatureEntity added = lineCatalogs().get(0);
        assertEquals("电力", added.getName());
        assertEquals("10000", added.getId());
        assertEquals("高压线", added.getFeatureRootEntityList().get(0).getName());
        assertEquals("P02", added.getFeatureRootEntityList().get(0).getCode());

        // Deleting the only element leaves the catalog with an empty element list, which
        // ListUtil.isEmpty accepts.
        longClickItem(list, "高压线");
        assertTrue(ListUtil.isEmpty(lineCatalogs().get(0).getFeatureRootEntityList()));
        // Back returns the panel to catalog level so the catalog itself can be long-pressed.
        panel.findViewById(R.id.iv_frag_back).performClick();
        longClickItem(list, "电力");
        assertEquals("删除成功", lastToast());
        assertEquals("道路", lineCatalogs().get(0).getName());
        // With 电力 removed, 道路 is first again and two catalogs remain.
        assertEquals(2, lineCatalogs().size());

        main.findViewById(R.id.rb_polygon).performClick();
        ShadowLooper.idleMainLooper();
        panel = panel(main);
        addCatalog(panel, "水域");
        clickItem(panel.findViewById(R.id.rv_list), "水域", R.id.ll_view);
        addElement(panel, "水库", "S01");
        // Polygon catalogs go to polygonFeature.xml; the new 水域 is read back as the first catalog
        // of the first config entry.
        File file = new File(Config.configFilePath, "polygonFeature.xml");
        FeatureEntity area = new PolygonFeatureXmlUtil().getPolygonFeatureConfig(file).get(0).getFeatureEntityList().get(0);
        assertEquals("水域", area.getName());
        assertEquals("S01", area.getFeatureRootEntityList().get(0).getCode());
    }

    /** The catalogs of the regular lines as the app reads them from polylineFeature.xml. */
    private static List<FeatureEntity> lineCatalogs() {
        // The first config entry's catalog list is the one the line panel shows.
        File file = new File(Config.configFilePath, "polylineFeature.xml");
        return new LineFeatureXmlUtil().getLineFeatureConfig(file).get(0).getFeatureEntityList();
    }

    private static void addCatalog(View panel, String name) {
        // Waits longer than the 500 ms repeat-click window so this btnAddFeature click is not
        // swallowed after an earlier one.
        idle(600);
        panel.findViewById(R.id.btnAddFeature).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) firstOf(lastDialogRoot().findViewById(R.id.ftv_catalog_name), EditText.class)).setText(name);
        // Saving needs only the name field; addElement fills the code field as well.
        lastDialogRoot().findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void addElement(View panel, String name, String code) {
        // The 600 ms idle serves the same repeat-click guard as in addCatalog.
        idle(600);
        panel.findViewById(R.id.btnAddFeature).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) firstOf(lastDialogRoot().findViewById(R.id.ftv_catalog_name), EditText.class)).setText(name);
        ((EditText) firstOf(lastDialogRoot().findViewById(R.id.ftv_catalog_code), EditText.class)).setText(code);
        lastDialogRoot().findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A long press on the row that shows the text, then 确定 in the question. */
    private static void longClickItem(View list, String text) {
        clickItem(list, text, R.id.tv_content);
        ((View) findText(list, text).getParent()).performLongClick();
        ShadowLooper.idleMainLooper();
        // btn_ok confirms the delete question; the idle after it lets the list and toast update.
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<LineEntity> lines(String type) {
        // The type string picks the line kind, such as 规则线, 随记线 or gps线.
        return LineDataDao.getLineDataDao(RuntimeEnvironment.getApplication()).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName, type);
    }

    private static List<PolygonEntity> polygons(MainActivity main, String type) {
        // Same task and task-type filter as lines(), with the polygon kind as type.
        return PolygonDataDao.getDataDao(main).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName, type);
    }

    /** A menu button, then a catalog of its panel and (unless null) an element of that catalog. */
    private static void feature(MainActivity main, int menu, String catalog, String element) {
        main.findViewById(menu).performClick();
        // Idling lets the panel opened by the menu click lay out its list before currentList is
        // read.
        ShadowLooper.idleMainLooper();
        clickItem(currentList(main), catalog, R.id.ll_view);
        // With a null element the catalog is left open at element level.
        if (element != null) clickItem(currentList(main), element, R.id.ll_view);
    }

    /** A toolbar button; the app ignores a second click on one within 500 ms. */
    private static void button(MainActivity main, int id) {
        // The 600 ms idle exceeds the 500 ms window, so consecutive toolbar clicks in a test all
        // register.
        idle(600);
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
