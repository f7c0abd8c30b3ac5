/*
 * Checks the map screen through its views and layers: the coordinate-system dialog, shapefile
 * layer settings, base map choice, GPS position and compass, snapping, distance and area measures,
 * and tap selection. Tests reach the map through openTaskWithShapefile or AppFlow's start and act
 * on views by id or by row text. They read results from ArcgisMap's layerMap graphics, from its
 * maps keyed by file path, and from shared preferences keyed by the task name. The helpers at the
 * end build a two-point shapefile byte by byte, feed compass sensor readings, and list the windows
 * a screen has added.
 */
package com.telriza.wydh;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.CoordinateEntity;
import com.telriza.kit.entity.MapEntity;
import com.telriza.kit.entity.Task.LayerEntity;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.SensorUtil;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.mapbuild.Views.ArcgisMap;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.LoginActivity;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Activity.TaskActivity;
import com.telriza.wydh.Activity.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map jobs: coordinate system, layers, base map, position and compass, snapping, measure, tap to
 *  select. */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends AppFlow {

    /**
     * Task name appended to the preference keys read below ("coordinate", "layers", "mapType_")
     * and used in the task folder path.
     */
    private static final String TASK = "任务一";

    @Test
    public void coordinateDialogRefusesMeridianOutOfRangeAndSavesGaussForTheMap() throws Exception {
        MainActivity main = openTaskWithShapefile();
        View dialog = lastDialogRoot();
        // Gauss with the three-degree zone; the saved entity below shows coordinate type 3 and
        // zone number 3.
        dialog.findViewById(R.id.rb_gruss).performClick();
        dialog.findViewById(R.id.rb_gs_three).performClick();
        EditText centerLng = dialog.findViewById(R.id.et_gs_centerLng);
        // 180 is out of range: the save is refused with a toast and nothing is written, so the
        // stored string stays at the empty default.
        centerLng.setText("180");
        dialog.findViewById(R.id.btn_coordinate_save).performClick();
        assertEquals("中央经线超限，请重置", lastToast());
        assertEquals("", SpFactory.getSp(SpDataType.STRING).get("coordinate" + TASK, ""));
        // A lone decimal point is refused the same way.
        centerLng.setText(".");
        dialog.findViewById(R.id.btn_coordinate_save).performClick();
        assertEquals("", SpFactory.getSp(SpDataType.STRING).get("coordinate" + TASK, ""));
        // 117 is accepted; the confirm button in the next dialog must be pressed before the map is
        // built and the shapefile appears in map.maps.
        centerLng.setText("117");
        dialog.findViewById(R.id.btn_coordinate_save).performClick();
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        CoordinateEntity saved = JsonUtil.jsonToBean((String) SpFactory.getSp(SpDataType.STRING).get("coordinate" + TASK, ""), CoordinateEntity.class);
        assertEquals(3, saved.getCoordinateType());
        assertEquals("117", saved.getCenterLng());
        assertEquals(3, saved.getGrussNum());
        assertTrue(saved.isUse());
        // The map is built now, and a fix on the central meridian lands on the Gauss grid (false easting 500 km).
        ArcgisMap map = main.findViewById(R.id.map);
        assertNotNull(map.maps.get(shapefilePath()));
        gpsFix(117, 40);
        // locationLayer holds the position symbol as its first graphic; with a Gauss zone its
        // geometry is in projected metres, not degrees.
        Point at = (Point) map.layerMap.get("locationLayer").getGraphic(map.layerMap.get("locationLayer").getGraphicIDs()[0]).getGeometry();
        assertEquals(500000, at.getX(), 0.01);
        assertEquals(4429529, at.getY(), 1); // the meridian arc to 40°N on the CGCS2000 ellipsoid
        // The first fix centres the map where its symbol is, on the grid.
        assertEquals(at.getX(), map.getCenter().getX(), 1e-6);
        assertEquals(at.getY(), map.getCenter().getY(), 1e-6);
    }

    @Test
    public void shapefileLayerIsListedAndItsSettingsChangeTheMapAndAreSaved() throws Exception {
        MainActivity main = openTaskWithShapefile();
        // The dialog is saved unchanged and then confirmed, which builds the map; the label check
        // below finds x at 116.40, the shapefile's first point, so this map is in degrees.
        lastDialogRoot().findViewById(R.id.btn_coordinate_save).performClick();
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        ArcgisMap map = main.findViewById(R.id.map);
        Layer shp = map.maps.get(shapefilePath());
        main.findViewById(R.id.rb_layer).performClick();
        ShadowLooper.idleMainLooper();
        // Opens the layer tab and the row for 地块, the shapefile's base name; lastWindow then
        // returns the settings window just added.
        clickItem(main.findViewById(R.id.rv_list1), "地块", R.id.ll_layer);
        View window = lastWindow(main);
        assertEquals("GCS_WGS_1984", ((TextView) window.findViewById(R.id.tv_layerCor)).getText().toString());
        window.findViewById(R.id.tb_layer_show).performClick();
        assertFalse(shp.isVisible());
        ((SeekBar) window.findViewById(R.id.sb_layer_transparency)).setProgress(70);
        assertEquals(0.3f, shp.getOpacity(), 1e-6);
        List<Layer> before = Arrays.asList(map.getLayers());
        // Moving down lowers the layer's index in getLayers by one; the layer is looked up again
        // by path, and the check compares positions in the new order.
        window.findViewById(R.id.btn_layer_down).performClick();
        List<Layer> after = Arrays.asList(map.getLayers());
        Layer moved = map.maps.get(shapefilePath());
        assertEquals(before.indexOf(shp) - 1, after.indexOf(moved));
        // Labels from the chosen field, and 关闭注记 takes them off again.
        window.findViewById(R.id.btn_layer_anno_show).performClick();
        ListView fields = lastDialogRoot().findViewById(R.id.lv_content);
        // Picks the first field in the list, and NAME is the only field the written dbf has, then
        // saves the choice.
        fields.performItemClick(fields.getAdapter().getView(0, null, fields), 0, 0);
        lastDialogRoot().findViewById(R.id.tv_save).performClick();
        GraphicsLayer labels = map.layerMap.get("shpAnnoLayer_");
        // One label per record: the file holds two points, and the first label sits at the first
        // point's x.
        assertEquals(2, labels.getGraphicIDs().length);
        assertEquals(116.40, ((Point) labels.getGraphic(labels.getGraphicIDs()[0]).getGeometry()).getX(), 1e-9);
        window.findViewById(R.id.btn_layer_anno_close).performClick();
        assertEquals(0, labels.getGraphicIDs().length);
        // Writes the task's layer list; the shapefile's entry must carry the visibility, the 0.3
        // opacity and the index set above.
        main.findViewById(R.id.btn_saveLayer).performClick();
        LayerEntity stored = null;
        for (LayerEntity e : JsonUtil.jsonToList((String) SpFactory.getSp(SpDataType.STRING).get("layers" + TASK, ""), LayerEntity.class)) {
            if (e.getLayerPath().equals(shapefilePath())) stored = e;
        }
        assertFalse(stored.isShowLayer());
        assertEquals(0.3f, stored.getOpcity(), 1e-6);
        assertEquals(2, stored.getLayerIndex());
    }

    @Test
    public void layerWindowOfAGoogleLayerOpensWithoutColourAndLabelRows() throws Exception {
        chooseGoogleBaseMap(start("样例", TASK));
        shadowOf(app).getNextStartedActivity(); // the app's restart, through the start again
        Thread.sleep(1000); // the app ignores a click within a second of the one before
        // A new login reopens the task from its tile, now with the Google image map saved for it.
        MainActivity main = openExistingTask(login("tester"));
        main.findViewById(R.id.rb_layer).performClick();
        ShadowLooper.idleMainLooper();
        clickItem(main.findViewById(R.id.rv_list1), "影像", R.id.ll_layer);
        View window = lastWindow(main);
        // For the Google image layer both the colour row and the label row are GONE, unlike the
        // shapefile's window above.
        assertEquals(View.GONE, window.findViewById(R.id.ll_layerColor).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.ll_anno).getVisibility());
    }

    @Test
    public void baseMapChoiceIsSavedForTheTaskAndRestartsTheApp() throws Exception {
        chooseGoogleBaseMap(start("样例", TASK));
        MapEntity saved = JsonUtil.jsonToBean((String) SpFactory.getSp(SpDataType.STRING).get("mapType_" + TASK, ""), MapEntity.class);
        // mapType 4 is what the Google image map choice stores under "mapType_" + TASK.
        assertEquals(4, saved.getMapType());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        // Tested with a bit mask, so other flags may be set alongside CLEAR_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void fixMovesTheLocationSymbolShowsLonLatAndTheCompassTurnsIt() throws Exception {
        MainActivity main = start("样例", TASK);
        ArcgisMap map = main.findViewById(R.id.map);
        gpsFix(116.39123, 39.90734);
        // Shown to four decimal places: 116.39123 and 39.90734 appear as 116.3912 and 39.9073.
        assertEquals("116.3912,39.9073", ((TextView) main.findViewById(R.id.tv_appMsg)).getText().toString());
        GraphicsLayer location = map.layerMap.get("locationLayer");
        Graphic symbol = location.getGraphic(location.getGraphicIDs()[0]);
        assertEquals(116.39123, ((Point) symbol.getGeometry()).getX(), 1e-9);
        assertEquals(39.90734, ((Point) symbol.getGeometry()).getY(), 1e-9);
        assertEquals(116.39123, map.getCenter().getX(), 1e-9);
        // Turning the device a quarter turn turns the location symbol a quarter turn.
        float first = heading(main, map, 30);
        float second = heading(main, map, 120);
        assertEquals(90, Math.abs(((second - first) % 360 + 360) % 360 - 180), 1);
    }

    @Test
    public void nearPointShortcutTurnsSnappingOnAndOffAndSavesIt() throws Exception {
        MainActivity main = start("样例", TASK);
        ArcgisMap map = main.findViewById(R.id.map);
        View touch = main.findViewById(R.id.rl_line_touch);
        main.findViewById(R.id.tf_imagebtn_pointHand).performClick();
        // pointHand arms one manual point; the tap on the touch layer then draws it into
        // pointLayer.
        tap(touch, 100, 200);
        GraphicsLayer points = map.layerMap.get("pointLayer");
        Point drawn = (Point) points.getGraphic(points.getGraphicIDs()[0]).getGeometry();
        assertFalse(ProjectCache.isSetNearyPoint);
        main.findViewById(R.id.tf_imagebtn_near_point).performClick();
        assertTrue(ProjectCache.isSetNearyPoint);
        assertEquals(true, SpFactory.getSp(SpDataType.BOOLEAN).get("setNearPoint", false));
        // A measure vertex set 5 px off the point snaps onto it.
        tool(main, "距离测量");
        // (104, 203) is 4 px right and 3 px down from (100, 200), a distance of 5 px; the second
        // tap ends the line so measureLayer holds a graphic.
        tap(touch, 104, 203);
        tap(touch, 250, 300);
        GraphicsLayer measure = map.layerMap.get("measureLayer");
        // Exact equality, so the vertex must take the point's coordinates rather than merely land
        // near them.
        samePlace(drawn, ((Polyline) measure.getGraphic(measure.getGraphicIDs()[0]).getGeometry()).getPoint(0));
        main.findViewById(R.id.tf_imagebtn_near_point).performClick();
        assertFalse(ProjectCache.isSetNearyPoint);
        assertEquals(false, SpFactory.getSp(SpDataType.BOOLEAN).get("setNearPoint", true));
    }

    @Test
    public void measuredLineAndAreaAreLabelledInGeodesicMetres() throws Exception {
        MainActivity main = start("样例", TASK);
        ArcgisMap map = main.findViewById(R.id.map);
        // Taps at one screen y then fall on latitude 0, which the assertion on the first vertex's
        // y checks.
        gpsFix(116.39, 0); // centres the map on the equator
        View touch = main.findViewById(R.id.rl_line_touch);
        tool(main, "距离测量");
        // Both halves use int division before the sum becomes a float; for a 600 px map and a 40
        // px cursor image this is 300 + 20 = 320.
        float y = map.getHeight() / 2 + main.findViewById(R.id.iv_choose_line).getHeight() / 2; // the cursor's tip
        tap(touch, 100, y);
        tap(touch, 250, y);
        GraphicsLayer measure = map.layerMap.get("measureLayer");
        Polyline line = (Polyline) measure.getGraphic(measure.getGraphicIDs()[0]).getGeometry();
        // The second graphic must sit exactly on the line's last vertex.
        samePlace(line.getPoint(1), measure.getGraphic(measure.getGraphicIDs()[1]).getGeometry()); // the label
        assertEquals(0, line.getPoint(0).getY(), 1e-12);
        // Along the equator the geodesic is the equatorial radius times the longitude difference.
        double metres = 6378137 * Math.toRadians(line.getPoint(1).getX() - line.getPoint(0).getX());
        // Rules out a zero or tiny length, where the comparison below would prove little.
        assertTrue(metres > 1000);
        // Tolerance of 1 cm; a 0.01° span, for example, gives 6378137 × 0.000174533 ≈ 1113.2 m.
        assertEquals(metres, MainMapManager.getInstance().getDistance(line.getPoint(0), line.getPoint(1)), 0.01);
        // Closes the distance tool before the area tool starts; measureLayer is read again
        // afterwards.
        main.findViewById(R.id.tf_imagebtn_close).performClick();
        tool(main, "面积测量");
        tap(touch, 100, y);
        tap(touch, 300, y);
        // Three taps make a right angle at b: a to b runs along the equator, b to c straight up
        // 200 px.
        tap(touch, 300, y - 200);
        measure = map.layerMap.get("measureLayer");
        Polygon polygon = (Polygon) measure.getGraphic(measure.getGraphicIDs()[0]).getGeometry();
        Point a = polygon.getPoint(0), b = polygon.getPoint(1), c = polygon.getPoint(2);
        samePlace(a, measure.getGraphic(measure.getGraphicIDs()[1]).getGeometry()); // the label
        // A small right triangle at the equator: half the product of its legs (meridian radius a(1-e²) there).
        double e2 = 0.00669438002290;
        double area = 6378137 * Math.toRadians(b.getX() - a.getX()) * 6378137 * (1 - e2) * Math.toRadians(c.getY() - b.getY()) / 2;
        // Relative tolerance: one thousandth of the expected area.
        assertEquals(area, MainMapManager.getInstance().getArea(polygon, MainMapManager.getInstance().getCoordinateEntity().getCoordinateType()), area * 1e-3);
    }

    @Test
    public void tapOnADrawnPointOpensThatPointsAttributeWindow() throws Exception {
        MainActivity main = start("样例", TASK);
        ArcgisMap map = main.findViewById(R.id.map);
        View touch = main.findViewById(R.id.rl_line_touch);
        main.findViewById(R.id.tf_imagebtn_pointHand).performClick();
        tap(touch, 100, 200);
        main.findViewById(R.id.tf_imagebtn_pointHand).performClick();
        tap(touch, 250, 350);
        GraphicsLayer points = map.layerMap.get("pointLayer");
        Graphic second = points.getGraphic(points.getGraphicIDs()[1]);
        // The count must be zero here, so the count of one below comes only from the tap near the
        // point.
        tap(map, 1, 1); // empty map: closes the window
        assertEquals(0, windowsOf(main, R.id.rv_attr));
        Point screen = map.toScreenPoint((Point) second.getGeometry());
        // Aimed 5 px right and 5 px up from the second point's screen position, about 7 px off, so
        // selection must search around the tap rather than need the exact pixel.
        tap(map, (float) screen.getX() + 5, (float) screen.getY() - 5);
        assertEquals(1, windowsOf(main, R.id.rv_attr));
        GraphicsLayer choice = map.layerMap.get("choiceLayer");
        // The selected point is marked in choiceLayer at exactly the second point's place, the
        // point near the tap, not the first one.
        samePlace((Point) second.getGeometry(), choice.getGraphic(choice.getGraphicIDs()[0]).getGeometry());
    }

    @Test
    public void areaInAGaussTaskIsThePlanarAreaOfTheClosedRing() throws Exception {
        MainActivity main = openTaskWithShapefile();
        View dialog = lastDialogRoot();
        // Gauss without the zone choice clicked and with central meridian 114; the fix below lies
        // near that meridian.
        dialog.findViewById(R.id.rb_gruss).performClick();
        ((EditText) dialog.findViewById(R.id.et_gs_centerLng)).setText("114");
        dialog.findViewById(R.id.btn_coordinate_save).performClick();
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        // The first fix centres the map here, so the taps below land in projected metres around
        // meridian 114.
        gpsFix(114.3003, 30.6002);
        tool(main, "面积测量");
        View touch = main.findViewById(R.id.rl_line_touch);
        tap(touch, 100, 300);
        tap(touch, 400, 300);
        tap(touch, 400, 100);
        GraphicsLayer measure = ((ArcgisMap) main.findViewById(R.id.map)).layerMap.get("measureLayer");
        Polygon polygon = (Polygon) measure.getGraphic(measure.getGraphicIDs()[0]).getGeometry();
        Point a = polygon.getPoint(0), b = polygon.getPoint(1), c = polygon.getPoint(2);
        // Half the absolute cross product of b − a and c − a, the planar area of triangle abc;
        // taps 300 by 200 px apart make a right triangle.
        double area = Math.abs((b.getX() - a.getX()) * (c.getY() - a.getY()) - (c.getX() - a.getX()) * (b.getY() - a.getY())) / 2;
        // Rules out a degenerate triangle before the comparison, which is to 0.001 square metres.
        assertTrue(area > 100);
        assertEquals(area, MainMapManager.getInstance().getArea(polygon, MainMapManager.getInstance().getCoordinateEntity().getCoordinateType()), 1e-3);
    }

    // ---- helpers ----

    /** 设置 ▸ 地图设置 ▸ google影像地图, saved. */
    private void chooseGoogleBaseMap(MainActivity main) {
        // rb_set opens the settings list; idling lets it show before currentList reads it.
        main.findViewById(R.id.rb_set).performClick();
        ShadowLooper.idleMainLooper();
        clickItem(currentList(main), "地图设置", R.id.ll_view);
        ListView maps = lastDialogRoot().findViewById(R.id.lv_content);
        // A ListView creates its row views only when laid out, so findText would find nothing
        // before this call.
        layout(maps);
        findText(maps, "google影像地图").performClick();
        // Saving stores the choice and starts the restart that the tests read from the
        // started-activity queue.
        lastDialogRoot().findViewById(R.id.btn_saveLayer).performClick();
    }

    private String shapefilePath() {
        // This path is also the shapefile layer's key in ArcgisMap.maps and its layerPath in the
        // saved layer list.
        return Config.taskFilePath + "/task/" + TASK + "/layers/shapefile/地块.shp";
    }

    /** The task folder a user copied to storage, with a point shapefile, opened from its tile. */
    private MainActivity openTaskWithShapefile() throws Exception {
        ThemeActivity themes = login("tester");
        // Written after login and before the task opens, so the task finds the file when it loads;
        // callers then read the coordinate dialog with lastDialogRoot.
        writePointShapefile(new File(shapefilePath()), new double[][]{{116.40, 39.90}, {116.42, 39.93}}, new String[]{"甲", "乙"});
        return openExistingTask(themes);
    }

    /** The theme 样例, then the tile of the task that is already there. */
    private MainActivity openExistingTask(ThemeActivity themes) throws Exception {
        TaskActivity tasks = theme(themes, "样例");
        loaded(tasks);
        clickItem(tasks.findViewById(R.id.rl_task), TASK, R.id.ll_task);
        MainActivity main = next(MainActivity.class);
        // Waits with idle(1500) before returning, the same wait the guided tour flow gives the map
        // screen after it opens.
        idle(1500);
        return main;
    }

    /** A point shapefile (.shp, .shx, .dbf with a NAME field, .prj in WGS 84). */
    private static void writePointShapefile(File shp, double[][] xy, String[] names) throws Exception {
        shp.getParentFile().mkdirs();
        int n = xy.length;
        // A 100-byte header plus 28 bytes per record for the .shp and 8 bytes per entry for the
        // .shx; two points give 156 and 116 bytes.
        ByteBuffer main = header(100 + n * 28), index = header(100 + n * 8);
        for (int i = 0; i < n; i++) {
            // Record header: record number counted from 1, then content length 10, both big-endian
            // and in 16-bit words: 20 bytes for the shape type and two doubles.
            main.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(10);
            // Record body, little-endian: shape type 1 for a point, then x and y.
            main.order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(xy[i][0]).putDouble(xy[i][1]);
            // Index entry: the record's offset and length in 16-bit words; record i starts at byte
            // 100 + 28i, so the second starts at 128 bytes, 64 words.
            index.order(ByteOrder.BIG_ENDIAN).putInt((100 + i * 28) / 2).putInt(10);
        }
        // Each name fills a 20-byte slot padded with spaces; a name must fit in 20 UTF-8 bytes (甲
        // takes 3), or it runs into the next slot or past the array.
        byte[] nameBytes = new byte[20 * n];
        Arrays.fill(nameBytes, (byte) ' ');
        for (int i = 0; i < n; i++) {
            byte[] b = names[i].getBytes("UTF-8");
            System.arraycopy(b, 0, nameBytes, 20 * i, b.length);
        }
        // dBase size: a 32-byte header, one 32-byte field descriptor, the 0x0D terminator, n
        // records of 21 bytes (deletion flag plus 20 characters) and the 0x1A end byte; two names
        // give 108.
        ByteBuffer dbf = ByteBuffer.allocate(32 + 32 + 1 + n * 21 + 1).order(ByteOrder.LITTLE_ENDIAN);
        // These absolute puts leave the position at 0: version 3, record count, header length 65
        // and record length 21.
        dbf.put(0, (byte) 3).putInt(4, n).putShort(8, (short) 65).putShort(10, (short) 21);
        dbf.position(32);
        // Field descriptor at byte 32: name NAME, type C at 43 and width 20 at 48; jumping to 64
        // leaves the remaining bytes zero.
        dbf.put("NAME".getBytes()).position(32 + 11);
        dbf.put((byte) 'C').position(32 + 16);
        dbf.put((byte) 20).position(64);
        dbf.put((byte) 0x0D);
        // Each record begins with a space, the not-deleted flag, then its 20-byte name slot.
        for (int i = 0; i < n; i++) dbf.put((byte) ' ').put(nameBytes, 20 * i, 20);
        dbf.put((byte) 0x1A);
        // Drops the four-character .shp suffix so the sibling files share its base name.
        String base = shp.getPath().substring(0, shp.getPath().length() - 4);
        write(new File(base + ".shp"), fill(main, xy));
        write(new File(base + ".shx"), fill(index, xy));
        write(new File(base + ".dbf"), dbf.array());
        // The .prj names GCS_WGS_1984, which the layer window later shows as the layer's
        // coordinate system.
        write(new File(base + ".prj"), ("GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],"
                + "PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]").getBytes("UTF-8"));
    }

    private static ByteBuffer header(int length) {
        ByteBuffer b = ByteBuffer.allocate(length);
        // File code 9994 at 0 and the file length in 16-bit words at 24, big-endian.
        b.order(ByteOrder.BIG_ENDIAN).putInt(0, 9994).putInt(24, length / 2);
        // Version 1000 and shape type 1 (point), little-endian; the position then moves to 100 so
        // records follow the header.
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, 1);
        b.position(100);
        return b;
    }

    private static byte[] fill(ByteBuffer b, double[][] xy) {
        // Bounding box of all points; with an empty array the extremes stay at their ±MAX_VALUE
        // starting values.
        double x0 = Double.MAX_VALUE, y0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, y1 = -Double.MAX_VALUE;
        for (double[] p : xy) {
            x0 = Math.min(x0, p[0]); y0 = Math.min(y0, p[1]); x1 = Math.max(x1, p[0]); y1 = Math.max(y1, p[1]);
        }
        // Written at bytes 36 to 60 as xmin, ymin, xmax, ymax in both the .shp and the .shx; the
        // whole backing array is returned, header included.
        b.order(ByteOrder.LITTLE_ENDIAN).putDouble(36, x0).putDouble(44, y0).putDouble(52, x1).putDouble(60, y1);
        return b.array();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    /** Enough sensor readings for one compass update with the device flat and its top at the heading; the symbol's angle. */
    private float heading(MainActivity main, ArcgisMap map, double degrees) {
        // Readings go through the shadow sensor manager to each registered listener, as the app's
        // compass would receive them.
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        double h = Math.toRadians(degrees);
        // Sends one pair more than SensorUtil.MAX_POINT_NUM, each an accelerometer reading
        // followed by a magnetometer reading.
        for (int i = 0; i <= SensorUtil.MAX_POINT_NUM; i++) {
            // Gravity of 9.81 on z only means the device lies flat, face up.
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER),
                    new float[]{0, 0, 9.81f}).build());
            // The horizontal field (-30 sin h, 30 cos h) turns with the heading: at 0° it points
            // along +y, at 90° along −x; z keeps a fixed −40.
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD),
                    new float[]{(float) (-30 * Math.sin(h)), (float) (30 * Math.cos(h)), -40}).build());
        }
        // Lets posted updates reach the symbol before its angle is read.
        ShadowLooper.idleMainLooper();
        GraphicsLayer location = map.layerMap.get("locationLayer");
        // The location symbol must be a PictureMarkerSymbol, or the cast fails.
        return ((PictureMarkerSymbol) location.getGraphic(location.getGraphicIDs()[0]).getSymbol()).getAngle();
    }

    /** Opens 工具 and its row. */
    private void tool(MainActivity main, String row) {
        main.findViewById(R.id.rb_tools).performClick();
        ShadowLooper.idleMainLooper();
        // The row is found by its text in the list that currentList returns for the open tab.
        clickItem(currentList(main), row, R.id.ll_view);
    }

    private static List<View> windows(MainActivity main) {
        // Views added through the activity's window manager, such as popup windows; the last entry
        // is the newest.
        return ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
    }

    private static View lastWindow(MainActivity main) {
        List<View> views = windows(main);
        // Throws if no window has been added yet.
        return views.get(views.size() - 1);
    }

    /** How many shown windows hold a view with that id. */
    private static int windowsOf(MainActivity main, int id) {
        int count = 0;
        for (View v : windows(main)) {
            // Counts windows, not views, so several matches inside one window count once.
            if (v.findViewById(id) != null) count++;
        }
        return count;
    }

    private static void samePlace(Point expected, Object actual) {
        // Zero tolerance, and actual is cast to Point, so it must be a point geometry at exactly
        // the same coordinates.
        assertEquals(expected.getX(), ((Point) actual).getX(), 0);
        assertEquals(expected.getY(), ((Point) actual).getY(), 0);
    }
}
