/*
 * Runs the app's network jobs against LocalServer, started before each test on port 18087 over a
 * fresh temporary folder and stopped after it, so each test sees only the files it serves. serve()
 * writes a file under that folder and returns its bytes, so tests can compare what the app
 * downloads: an update package and a theme config file. A third job draws the server's route on
 * the route screen. Results arrive asynchronously, so the tests poll with waitFor until a dialog,
 * toast, started activity or row appears.
 */
package com.telriza.wydh;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.tools.AppUpdateUtil;
import com.telriza.mapbuild.Views.ArcgisMap;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.server.LocalServer;
import com.telriza.wydh.Activity.ConfigUpdateActivity;
import com.telriza.wydh.Activity.LoginActivity;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Activity.RouteMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs that reach a server (the local stand-in, as the app's HTTP proxy): update check, config download, route. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends AppFlow {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        // The rule creates the folder before this method runs, so each server start gets an empty
        // root.
        LocalServer.start(18087, folder.getRoot());
    }

    @After
    public void stopServer() throws Exception {
        LocalServer.stop();
    }

    @Test
    public void updateCheckOffersOnlyANewerVersionAndInstallsIt() throws Exception {
        byte[] apk = serve("app/wydh.apk", "新版本安装包");
        serve("app/update.properties", "VersionCode=1\nVersionName=1.0\nModifyContent=无\nApk=wydh.apk\n");
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Waits until no thread whose class name begins with AppUpdateUtil's is left, so the check
        // against version code 1 has finished before the missing dialog is asserted.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(AppUpdateUtil.class.getName())));
        assertNull(ShadowDialog.getLatestDialog());

        // Same package, higher version code: a second launch now offers the update.
        serve("app/update.properties", "VersionCode=2\nVersionName=1.1\nModifyContent=修复定位\nApk=wydh.apk\n");
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("发现新版本，是否更新？", ((TextView) lastDialogRoot().findViewById(R.id.tv_title)).getText().toString());
        String message = ((TextView) lastDialogRoot().findViewById(R.id.tv_content)).getText().toString();
        assertTrue(message, message.contains("1.1") && message.contains("修复定位"));
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        Intent[] install = new Intent[1];
        // Polls the started-activity queue until an ACTION_VIEW intent comes out; other intents
        // taken off while waiting are dropped, and the one-slot array lets the lambda hand the
        // match out.
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file named by the intent's last path segment in Config.APKPath must hold exactly the
        // served bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(Config.APKPath, install[0].getData().getLastPathSegment()).toPath()));
    }

    @Test
    public void configRowDownloadsTheThemeFile() throws Exception {
        MainActivity main = start("样例", "任务一");
        main.findViewById(R.id.rb_set).performClick();
        ShadowLooper.idleMainLooper();
        clickItem(currentList(main), "系统配置", R.id.ll_view);
        ConfigUpdateActivity update = next(ConfigUpdateActivity.class);
        File stored = new File(Config.configFilePath, "output.xml");
        // The server copy is the stored file plus a trailing comment, so a finished download shows
        // up as changed bytes.
        byte[] changed = serve("app/themes/样例/config/output.xml", new String(Files.readAllBytes(stored.toPath()), UTF_8) + "<!-- 服务器新版 -->\n");
        update.findViewById(R.id.iv_output_config).performClick();
        waitFor(() -> "更新完毕".equals(lastToast()));
        // Compares the whole file, so the download must replace the stored file, not add to it.
        assertArrayEquals(changed, Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void naviFromAPointDrawsTheServersRoute() throws Exception {
        MainActivity main = start("样例", "任务一");
        // The first fix centres the map, so the tapped point lies near the device (in China, where the route service answers).
        fix(main, 116.39, 39.91);
        // The tap at (160, 235) gathers one point; the navigation row of its window opens the
        // route screen.
        gatherPoint(main, "样点", 160, 235).getContentView().findViewById(R.id.ll_navi).performClick();
        assertEquals(1, points().size());
        PointEntity point = points().get(0);
        RouteMapActivity route = next(RouteMapActivity.class);
        // The end marker has the point's exact coordinates.
        Point gathered = (Point) MainMapManager.getInstance().getGeometryFormJson(point.getGeometry());
        GraphicsLayer markers = ((ArcgisMap) route.findViewById(R.id.map)).layerMap.get("point");
        Point end = (Point) markers.getGraphic(markers.getGraphicIDs()[0]).getGeometry();
        assertEquals(gathered.getX(), end.getX(), 0);
        assertEquals(gathered.getY(), end.getY(), 0);
        LinearLayout paths = route.findViewById(R.id.ll_paths);
        waitFor(() -> paths.getChildCount() == 1);
        String distance = ((TextView) paths.getChildAt(0).findViewById(R.id.tv_distance)).getText().toString();
        // Accepts digits and dots followed by m or km, for example "850m" or "1.2km".
        assertTrue(distance, distance.matches("[0-9.]+k?m"));
        assertTrue(((TextView) paths.getChildAt(0).findViewById(R.id.tv_time)).getText().length() > 0);
        GraphicsLayer line = ((ArcgisMap) route.findViewById(R.id.map)).layerMap.get("route");
        assertEquals(1, line.getGraphicIDs().length);
        // The line joins the start (the device) and the end (the point) markers.
        Polyline drawn = (Polyline) line.getGraphic(line.getGraphicIDs()[0]).getGeometry();
        // The point converted from the map's reference to WGS 84, the system the route line is
        // checked in; the line's first vertex must be the device fix.
        double[] wgs = MainMapManager.getInstance().getPointXY(MainMapManager.getInstance().convertPointFromMapRefToWGS84(
                MainMapManager.getInstance().getGeometryFormJson(point.getGeometry())));
        assertEquals(116.39, drawn.getPoint(0).getX(), 1e-5);
        assertEquals(39.91, drawn.getPoint(0).getY(), 1e-5);
        assertEquals(wgs[0], drawn.getPoint(drawn.getPointCount() - 1).getX(), 1e-5);
        assertEquals(wgs[1], drawn.getPoint(drawn.getPointCount() - 1).getY(), 1e-5);
    }

    /** Before any fix: 导航 on the route screen says that the device is still locating. */
    @Test
    public void naviBeforeAFixWaitsForTheLocation() throws Exception {
        MainActivity main = start("样例", "任务一");
        gatherPoint(main, "样点", 160, 235).getContentView().findViewById(R.id.ll_navi).performClick();
        RouteMapActivity route = next(RouteMapActivity.class);
        route.findViewById(R.id.ll_navi).performClick();
        assertEquals("正在定位中", lastToast());
        // No fix was sent, so the route screen starts nothing further.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A file in the server's folder; its bytes. */
    private byte[] serve(String path, String content) throws Exception {
        // The path is relative to the server's root folder; missing parent folders are created
        // first.
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(UTF_8));
        return content.getBytes(UTF_8);
    }
}
