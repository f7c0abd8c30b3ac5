package com.telriza.wydh;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.db.DbHelper;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.view.FromTextView;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.LoginActivity;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Activity.TaskActivity;
import com.telriza.wydh.Activity.ThemeActivity;
import com.telriza.wydh.Listener.PositionLocationListener;
import com.telriza.wydh.Service.MPositionService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's own path from the start, for the job tests: log in, choose a theme, open a task.
 * Each step runs the app's activities under Robolectric and hands on the intent the app started.
 */
public abstract class AppFlow {

    protected Application app;
    /** The lifecycle of the screen that next built last. */
    protected ActivityController<?> screen;

    @Before
    public void freshInstall() {
        app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        // Config's paths were fixed when the class loaded: start every test from an empty storage root there.
        new File(Config.taskRootPath).mkdirs();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new File(Config.taskRootPath).toPath());
        FileUtil.deleteDirectory(Config.taskFilePath);
        // The app's singletons and caches hold the context, database, screens and EventBus subscribers
        // (MainActivity is never destroyed) of the test before.
        clearStatic(DbHelper.class, "dbHelper");
        clearStatic(com.telriza.kit.db.Dao.PointDataDao.class, "dataDao");
        clearStatic(com.telriza.kit.db.Dao.LineDataDao.class, "dataDao");
        clearStatic(com.telriza.kit.db.Dao.PolygonDataDao.class, "dataDao");
        clearStatic(com.telriza.kit.db.Dao.GpsPointDataDao.class, "dataDao");
        clearStatic(com.telriza.kit.db.Dao.TextDataDao.class, "textDataDao");
        clearStatic(com.telriza.kit.tools.SharePerference.SpUtils.class, "sp");
        setStatic(com.telriza.kit.tools.SharePerference.SpFactory.class, "mSpmap", new java.util.HashMap<>());
        setStatic(com.telriza.kit.tools.ListenerUtil.class, "lastClickTime", 0L);
        clearStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        clearStatic(com.telriza.wydh.Views.PopWindowBuild.WindowContorler.class, "instance");
        clearStatic(com.telriza.wydh.Fragment.FragmentController.class, "instance");
        clearStatic(com.telriza.kit.tools.SensorUtil.class, "sensorUtil");
        clearStatic(com.telriza.wydh.Tool.Gather.LineGpsGatherTool.class, "instance");
        clearStatic(com.telriza.wydh.Tool.Gather.PolygonGpsGatherTool.class, "instance");
        ProjectCache.configEntity = null;
        ProjectCache.location = null;
        ProjectCache.dx = 0;
        ProjectCache.dy = 0;
    }

    public static void clearStatic(Class<?> type, String field) {
        setStatic(type, field, null);
    }

    public static void setStatic(Class<?> type, String field, Object value) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (worker threads of the app run meanwhile). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the looper and the pending delayed tasks for the given milliseconds of app time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The next activity the app started, built and set up under Robolectric with the app's own intent. */
    public <T extends Activity> T next(Class<T> type) throws Exception {
        final ShadowApplication shadowApp = shadowOf(app);
        final Intent[] found = new Intent[1];
        // Intents without a component (the permission request) are the system's, not a screen of the app.
        waitFor(() -> (found[0] = shadowApp.getNextStartedActivity()) != null && found[0].getComponent() != null);
        assertTrue("started " + found[0].getComponent(), found[0].getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, found[0]).setup();
        screen = controller;
        return controller.get();
    }

    /** The launcher screen; a user name, then 登录. */
    public ThemeActivity login(String user) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(user);
        login.findViewById(R.id.btn_login).performClick();
        return next(ThemeActivity.class);
    }

    /** Taps the theme's tile. */
    public TaskActivity theme(ThemeActivity themes, String theme) throws Exception {
        clickItem(themes.findViewById(R.id.rl_theme), theme, R.id.iv_icon);
        return next(TaskActivity.class);
    }

    /** Waits until TaskActivity has loaded the config and listed the tasks. */
    public static void loaded(final TaskActivity tasks) throws Exception {
        waitFor(() -> ((RecyclerView) tasks.findViewById(R.id.rl_task)).getAdapter() != null);
    }

    /** Adds a task through 新建任务 and opens it; the task's map screen. */
    public MainActivity openTask(TaskActivity tasks, String task) throws Exception {
        loaded(tasks);
        tasks.findViewById(R.id.rl_add).performClick();
        EditText name = lastDialogView(EditText.class);
        name.setText(task);
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        clickItem(tasks.findViewById(R.id.rl_task), task, R.id.ll_task);
        MainActivity main = next(MainActivity.class);
        idle(1500);
        return main;
    }

    /** From the start to a new task's map screen of the theme. */
    public MainActivity start(String theme, String task) throws Exception {
        return openTask(theme(login("tester"), theme), task);
    }

    /** Clicks, in a RecyclerView, the view with that id of the item that shows the text. */
    public static void clickItem(View list, String text, int id) {
        RecyclerView rv = (RecyclerView) layout(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i);
            if (findText(item, text) != null) {
                View target = item.getId() == id ? item : item.findViewById(id);
                assertNotNull(target);
                target.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Lays the view out on a screen 1080 px wide and tall enough for every row of its lists; the view. */
    public static View layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /** The first shown TextView (or Button) under the view whose text contains the text. */
    public static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the dialog shown last. */
    public static View lastDialogRoot() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V lastDialogView(Class<V> type) {
        return (V) firstOf(lastDialogRoot(), type);
    }

    public static View firstOf(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the toast shown last. */
    public static String lastToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    // ---- on the map screen ----

    /** The panel the menu shows in frag_content (hidden panels stay in it). */
    public static View panel(MainActivity main) {
        main.getFragmentManager().executePendingTransactions();
        ViewGroup content = main.findViewById(R.id.frag_content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) return content.getChildAt(i);
        }
        throw new AssertionError("no panel");
    }

    /** The list of the panel shown. */
    public static RecyclerView currentList(MainActivity main) {
        return panel(main).findViewById(R.id.rv_list);
    }

    /** A tap. Rows are keyed by the millisecond of the wall clock, which a user's taps never share. */
    public static void tap(View view, float x, float y) throws InterruptedException {
        Thread.sleep(5);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A stroke from (x1,y1) to (x2,y2): down, two moves, up. */
    public static void drag(View view, float x1, float y1, float x2, float y2) throws InterruptedException {
        Thread.sleep(5);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (2 * x1 + x2) / 3, (2 * y1 + y2) / 3, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (x1 + 2 * x2) / 3, (y1 + 2 * y2) / 3, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Where a point geometry (the app's JSON) shows on the screen. */
    public static double[] onScreen(String geometry) {
        MainMapManager map = MainMapManager.getInstance();
        return map.getPointXY(map.getScreenPoint(map.getGeometryFormJson(geometry)));
    }

    /** A tap on the map where the point geometry shows; the window shown last after it. */
    public PopupWindow tapOn(MainActivity main, String geometry) throws InterruptedException {
        double[] s = onScreen(geometry);
        tap(main.findViewById(R.id.map), (float) s[0], (float) s[1]);
        return shadowOf(app).getLatestPopupWindow();
    }

    /** A location fix as the app's location listener hands it on (ProjectCache.location and event 9). */
    public static void fix(MainActivity main, double lng, double lat) {
        Location location = new Location("gps");
        location.setLongitude(lng);
        location.setLatitude(lat);
        new PositionLocationListener(main, null).onLocationChanged(location);
        ShadowLooper.idleMainLooper();
    }

    /** A GPS fix through MPositionService, which the map screen started (run here as the system would, the first time). */
    public void gpsFix(double lng, double lat) {
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            assertEquals(MPositionService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(MPositionService.class, started).create().startCommand(0, 1);
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(location);
        idle(1000);
    }

    // ---- points and their attribute window ----

    /** The menu's button of the point type, then that row of its panel (手动采集, gps采集 ...). */
    public static void pointRow(MainActivity main, String type, String row) throws InterruptedException {
        Thread.sleep(5);
        findText(main.findViewById(R.id.rg_menu), type).performClick();
        ShadowLooper.idleMainLooper();
        clickItem(currentList(main), row, R.id.ll_view);
    }

    /** Point gathering as a user does it: the point type's 手动采集 and a tap on the map at (x, y); the new point's attribute window. */
    public PopupWindow gatherPoint(MainActivity main, String type, float x, float y) throws InterruptedException {
        pointRow(main, type, "手动采集");
        tap(main.findViewById(R.id.rl_line_touch), x, y);
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Taps a button (属性, 随记, 拍照, 录音, 视频, 表单 ...) of the attribute window shown last. */
    public void attrButton(String name) {
        idle(600);
        clickItem(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_attr), name, R.id.ll_info);
    }

    /** The form as a user does it: the attribute window's 表单, a value in the field with that id, 保存. */
    public void fillForm(MainActivity main, String id, String value) {
        attrButton("表单");
        View form = main.getFragmentManager().findFragmentByTag("PointFormDialogFragment").getView();
        formField(form, id).setValue(value);
        form.findViewById(R.id.tv_save).performClick();
        idle(100);
    }

    /** The form field with that id under the view. */
    public static FromTextView formField(View view, String id) {
        if (view instanceof FromTextView && id.equals(((FromTextView) view).getIDkey())) {
            return (FromTextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            FromTextView found = formField(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The current task's points as stored in dh.db. */
    public static List<PointEntity> points() {
        return PointDataDao.getPointDataDao(RuntimeEnvironment.getApplication()).getList(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
    }

    /** The point with that id as stored. */
    public static PointEntity point(long id) {
        return PointDataDao.getPointDataDao(RuntimeEnvironment.getApplication()).get(id);
    }

    /** The current task's point gathered last, as stored. */
    public static PointEntity lastPoint() {
        return PointDataDao.getPointDataDao(RuntimeEnvironment.getApplication()).getLastPoint(ProjectCache.currentTaskName, ProjectCache.currentTaskTypeName);
    }

    /** The image of a cell of the first grid (现场照 ...) of a photo, voice or video dialog; -1 for the last, the "+". */
    public static View photoCell(View dialog, int index) {
        ViewGroup grid = ((ViewGroup) layout(dialog).findViewById(R.id.rv_data)).getChildAt(0).findViewById(R.id.rv_photos);
        return grid.getChildAt(index < 0 ? grid.getChildCount() - 1 : index).findViewById(R.id.iv_image);
    }

    /** Taps the "+" cell of the dialog's first grid. */
    public static void addCell(View dialog) {
        photoCell(dialog, -1).performClick();
        idle(600);
    }

    /** A photo as a camera or the gallery leaves it. */
    public static void writeJpeg(OutputStream out) throws IOException {
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
