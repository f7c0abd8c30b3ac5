/*
 * Robolectric tests that open panels from MainActivity's 设置 and 工具 menus by clicks, then check the
 * preferences, ProjectCache fields, GPS track rows and map layers those clicks change. Each test
 * except the last begins with AppFlow's start for theme 样例 and task 任务一, and track() reads the
 * rows back under the same two names, so both places must name the same theme and task. The last
 * test builds SleepActivity alone, with no login or task. The test uses 4th-fix sampling as its
 * clock: each assertion on a track row counts how many gpsFix calls came before it.
 */
package com.telriza.wydh;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.Point;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.GpsPointDataDao;
import com.telriza.kit.entity.Db.GpsPointEntity;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.mapbuild.Views.ArcgisMap;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Activity.SleepActivity;
import com.telriza.wydh.Activity.UserActionActivity;
import com.telriza.wydh.Activity.UserGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GPS settings, track and offset correction, photo settings, info pages, SleepActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppFlow {

    /** 保存 stores every 4th fix in dh_gps, 显示 draws the track, 清除 deletes the task's rows. */
    @Test
    public void gpsTrackStoreShowAndClear() throws Exception {
        MainActivity main = start("样例", "任务一");
        // settingsPage clicks rb_set and then the named row on every call, so each call opens the
        // page again from the menu.
        View gps = settingsPage(main, "gps采集");
        ((ToggleButton) gps.findViewById(R.id.tb_gps_save)).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the toggle's click
        // must be what started UserActionActivity.
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(UserActionActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("请参考示意图，开启应用GPS后台定位", guide.getStringExtra("tips"));
        assertTrue((boolean) SpFactory.getSp(SpDataType.BOOLEAN).get("isSaveGpsPoint", false));
        // Five fixes whose longitudes run from 116.100 to 116.104; only fix 0 and fix 4 are
        // stored, which gives 2 rows.
        for (int i = 0; i < 5; i++) {
            gpsFix(116.1 + i * 0.001, 39.9);
        }
        List<GpsPointEntity> track = track();
        assertEquals(2, track.size());
        // Row 1 comes from fix 4: 116.1 + 4 × 0.001 = 116.104. The 1e-9 tolerance covers the
        // floating-point sum.
        assertEquals(116.104, track.get(1).getLon(), 1e-9);

        ((ToggleButton) gps.findViewById(R.id.tb_showGpsGj)).performClick();
        // The first click draws one graphic for each stored row (2 here); the second click removes
        // them all.
        assertEquals(2, layer(main, "trajectoryLayer").getGraphicIDs().length);
        ((ToggleButton) gps.findViewById(R.id.tb_showGpsGj)).performClick();
        assertEquals(0, layer(main, "trajectoryLayer").getGraphicIDs().length);

        gps.findViewById(R.id.ll_clear_gps).performClick();
        // The confirm text contains the theme name and the row count, 2, taken before deletion.
        assertNotNull(findText(lastDialogRoot(), "确定清除当前任务样例的 2 轨迹点信息？"));
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        assertEquals("清空完毕", lastToast());
        assertEquals(0, track().size());
    }

    /** Offset: 工具 ▸ 开始纠偏 and a tap where the device really is shifts the stored fixes there; 清除纠偏 undoes it. */
    @Test
    public void gpsOffsetCorrection() throws Exception {
        MainActivity main = start("样例", "任务一");
        // The flag is set directly instead of through the toggle, so no UserActionActivity intent
        // is started here.
        ProjectCache.isSaveGpsPoint = true;
        // Fix 0 is stored as row 0 at its raw place, before the correction exists.
        gpsFix(0.5, 0.25);
        main.findViewById(R.id.rb_tools).performClick();
        clickItem(currentList(main), "开始纠偏", R.id.ll_view);
        tap(main.findViewById(R.id.rl_line_touch), 400, 500);
        assertEquals("纠偏成功", lastToast());
        GraphicsLayer location = layer(main, "locationLayer");
        // The first graphic of the location layer holds the tapped point in map units, and this
        // serves as the expected corrected place.
        Point tapped = (Point) location.getGraphic(location.getGraphicIDs()[0]).getGeometry();
        // Fixes 1 to 4; fix 4 is stored as row 1, and it must lie at the tapped point, not at 0.5,
        // 0.25.
        for (int i = 0; i < 4; i++) {
            gpsFix(0.5, 0.25);
        }
        GpsPointEntity corrected = track().get(1);
        assertEquals(tapped.getX(), corrected.getLon(), 1e-9);
        assertEquals(tapped.getY(), corrected.getLat(), 1e-9);

        main.findViewById(R.id.rb_tools).performClick();
        clickItem(currentList(main), "清除纠偏", R.id.ll_view);
        assertEquals("清除成功", lastToast());
        // Fixes 5 to 8; fix 8 becomes row 2, and with the correction cleared it keeps the raw
        // longitude 0.5.
        for (int i = 0; i < 4; i++) {
            gpsFix(0.5, 0.25);
        }
        assertEquals(0.5, track().get(2).getLon(), 1e-9);
    }

    /** Photo settings: the toggles are stored, 拍摄方式 is chosen in DialogCameraChoice and shown. */
    @Test
    public void photoSettings() throws Exception {
        MainActivity main = start("样例", "任务一");
        View photo = settingsPage(main, "图片采集");
        ToggleButton param = photo.findViewById(R.id.tb_photo_param);
        // The starting state is read rather than assumed, so the test holds whatever default the
        // preference has.
        boolean was = param.isChecked();
        param.performClick();
        assertEquals(!was, ProjectCache.isGetImageDetail);
        // The default passed is the old value, so a key that was never written fails this check.
        assertEquals(!was, SpFactory.getSp(SpDataType.BOOLEAN).get("photoGatherParam", was));
        photo.findViewById(R.id.tv_photoWay).performClick();
        lastDialogRoot().findViewById(R.id.llSystemPhoto).performClick();
        // The system-album choice is stored as 2, both in ProjectCache and under the INT
        // preference PHOTO_WAY.
        assertEquals(2, ProjectCache.PHOTO_WAY);
        assertEquals(2, SpFactory.getSp(SpDataType.INT).get("PHOTO_WAY", 0));
        assertEquals("拍摄方式_系统相册", ((TextView) photo.findViewById(R.id.tv_photoWay)).getText().toString());
    }

    /** Info pages: 基本信息 shows the device id under 授权, 用户手册 opens the theme's PDF, 注记显示 keeps its toggles. */
    @Test
    public void infoPages() throws Exception {
        // The device id must be set on the shadow TelephonyManager before start, because the about
        // page reads it when it is built.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        MainActivity main = start("样例", "任务一");
        View about = settingsPage(main, "基本信息");
        View rows = layout(about.findViewById(R.id.rv_list));
        assertNotNull(findText(rows, "授权"));
        assertNotNull(findText(rows, "860000000000001"));

        main.findViewById(R.id.rb_set).performClick();
        clickItem(currentList(main), "用户手册", R.id.ll_view);
        UserGuideActivity manual = next(UserGuideActivity.class);
        String shown = ((TextView) manual.findViewById(R.id.pdfview)).getText().toString();
        // Here pdfview is read as a TextView whose text starts with the theme's file name and a
        // page count. The text is also passed as the failure message.
        assertTrue(shown, shown.startsWith("样例.pdf\n共"));

        View anno = settingsPage(main, "注记显示");
        ((ToggleButton) anno.findViewById(R.id.tb_point_anno)).performClick();
        assertTrue((boolean) SpFactory.getSp(SpDataType.BOOLEAN).get("pointAnno", false));
        // Opening the page again builds a new view, so the checked state here must come from the
        // stored pointAnno preference.
        anno = settingsPage(main, "注记显示");
        assertTrue(((ToggleButton) anno.findViewById(R.id.tb_point_anno)).isChecked());
    }

    /** SleepActivity, as the system starts it: keys do nothing, only work1, work2, work3 in that order close it. */
    @Test
    public void sleepScreenClosesOnlyAfterTapSequence() {
        // SleepActivity is built directly, without login or task state.
        SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class).setup().get();
        // A back press, both down and up, must leave the activity running.
        sleep.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sleep.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // work2 and then work3, with no work1 before them, do not close it.
        sleep.findViewById(R.id.rl_work2).performClick();
        sleep.findViewById(R.id.rl_work3).performClick();
        assertFalse(sleep.isFinishing());
        // work1 followed by work3, skipping work2, does not close it.
        sleep.findViewById(R.id.rl_work1).performClick();
        sleep.findViewById(R.id.rl_work3).performClick();
        assertFalse(sleep.isFinishing());
        // The closing run is work1 (the third tap), then work2 and work3. The stray work3 between
        // them does not stop the finish.
        sleep.findViewById(R.id.rl_work2).performClick();
        sleep.findViewById(R.id.rl_work3).performClick();
        assertTrue(sleep.isFinishing());
    }

    /**
     * The DAO takes the task name first and then the theme name.
     */
    private List<GpsPointEntity> track() {
        return GpsPointDataDao.getPointDataDao(app).getList("任务一", "样例");
    }

    /** 设置 ▸ the row; the page's view. */
    private static View settingsPage(MainActivity main, String row) {
        main.findViewById(R.id.rb_set).performClick();
        clickItem(currentList(main), row, R.id.ll_view);
        return panel(main);
    }

    /**
     * The map view's layerMap is looked up by the name the app gave the layer, such as
     * trajectoryLayer or locationLayer.
     */
    private static GraphicsLayer layer(MainActivity main, String name) {
        return ((ArcgisMap) main.findViewById(R.id.map)).layerMap.get(name);
    }
}
