package com.telriza.wydh;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.DbHelper;
import com.telriza.kit.tools.FileUtil;
import com.telriza.wydh.Activity.LoginActivity;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Activity.TaskActivity;
import com.telriza.wydh.Activity.ThemeActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's own path from the start, for the job tests: log in, choose a theme, open a task.
 * Each step runs the app's activities under Robolectric and hands on the intent the app started.
 */
public abstract class AppFlow {

    protected Application app;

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
        return controller.get();
    }

    /** J1: the launcher screen; a user name, then 登录. */
    public ThemeActivity login(String user) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(user);
        login.findViewById(R.id.btn_login).performClick();
        return next(ThemeActivity.class);
    }

    /** J3: taps the theme's tile. */
    public TaskActivity theme(ThemeActivity themes, String theme) throws Exception {
        clickItem(themes.findViewById(R.id.rl_theme), theme, R.id.iv_icon);
        return next(TaskActivity.class);
    }

    /** Waits until TaskActivity has loaded the config and listed the tasks. */
    public static void loaded(final TaskActivity tasks) throws Exception {
        waitFor(() -> ((RecyclerView) tasks.findViewById(R.id.rl_task)).getAdapter() != null);
    }

    /** J4: adds a task through 新建任务 and opens it; J5: the task's map screen. */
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
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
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
}
