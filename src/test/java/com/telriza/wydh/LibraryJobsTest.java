/*
 * Drives the app's screens under Robolectric through AppFlow's login, theme and task helpers. It
 * then checks what four library-backed screens and views leave behind: a finished activity, tour
 * tips shown one after another, a gallery photo copied and attached to a point, and a refusal
 * toast. Each test starts from its own login, so tests share only what the app writes to shared
 * preferences and storage.
 */
package com.telriza.wydh;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Activity.TaskActivity;
import com.telriza.wydh.Activity.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import top.limuyang2.photolibrary.activity.LPhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs that reach the stand-ins (TitleBar, guideview, photo picker, Megvii licence; PDFView: SettingsTest.infoPages). */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest extends AppFlow {

    /**
     * Searches the whole decor view, so text in overlays and title bars counts as well as the
     * content view; true when any view there carries that exact text.
     */
    private static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void titleBarBackFinishesTaskScreen() throws Exception {
        TaskActivity tasks = theme(login("tester"), "样例");
        loaded(tasks);
        // The back control is found by its text inside the title view, so the click fails with a
        // null pointer if the title bar shows no such text.
        findText(tasks.findViewById(R.id.title), "返回").performClick();
        assertTrue(tasks.isFinishing());
    }

    @Test
    public void guidedTourRunsFromThemeToOutput() throws Exception {
        ThemeActivity themes = login("tester");
        // Each tip is checked only after the action that leads to it, so the steps below must keep
        // this order; skipping one leaves the tour on the earlier tip.
        assertTrue(shows(themes, "点击图标，进入该专题"));
        TaskActivity tasks = theme(themes, "样例");
        loaded(tasks);
        assertTrue(shows(tasks, "点击这里，新建一个任务"));
        tasks.findViewById(R.id.rl_add).performClick();
        lastDialogView(EditText.class).setText("任务一");
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        idle(100);
        assertTrue(shows(tasks, "点击任务，进入地图采集"));
        clickItem(tasks.findViewById(R.id.rl_task), "任务一", R.id.ll_task);
        MainActivity main = next(MainActivity.class);
        idle(1500);
        assertTrue(shows(main, "点击这里，开始采集点"));
        findText(main.findViewById(R.id.rg_menu), "样点").performClick();
        idle(100);
        assertTrue(shows(main, "点击手动采集，在地图上选点"));
        clickItem(currentList(main), "手动采集", R.id.ll_view);
        assertTrue(shows(main, "在地图上点击，采集一个点"));
        // A tap on the map through the window, where the tour's overlay lies over the touch layer.
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 100, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 100, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(shows(main, "点击导出，导出采集的数据"));
        // Read with true as the default, so the test fails both when the flag is left on and when
        // it is never written; finishing the tour must store false.
        assertFalse((Boolean) SpFactory.getSp(SpDataType.BOOLEAN).get("IS_SHOW_USER_GUIDE", true));
    }

    @Test
    public void pickedGalleryPhotoIsAttachedToPoint() throws Exception {
        // The image is written before the task opens, in the camera folder of external storage, so
        // the picker can list it among its grid items.
        File gallery = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.jpg");
        gallery.getParentFile().mkdirs();
        writeJpeg(new FileOutputStream(gallery));
        MainActivity main = start("样例", "任务一");
        ProjectCache.PHOTO_WAY = 2;// 图片采集 ▸ 拍摄方式：系统相册
        gatherPoint(main, "样点", 150, 100);
        attrButton("拍照");
        clickItem(lastDialogRoot().findViewById(R.id.rv_data), "现场照", R.id.iv_image);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1002, request.requestCode);
        LPhotoPickerActivity picker = Robolectric.buildActivity(LPhotoPickerActivity.class, request.intent).setup().get();
        GridView grid = (GridView) firstOf(picker.getWindow().getDecorView(), GridView.class);
        // Finds the grid row whose item equals the file name; the last match wins, and with no
        // match position stays -1 and getView fails.
        int position = -1;
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItemAtPosition(i).equals(gallery.getName())) {
                position = i;
            }
        }
        // A row view made by the adapter is passed, so the click carries a real row as a touch
        // would.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        findText(picker.getWindow().getDecorView(), "确定").performClick();
        // The picker's result code and data are handed back to the main screen by hand, because
        // activities built separately with Robolectric do not pass results to each other; idling
        // the looper then lets the app handle the result.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        PointEntity point = lastPoint();
        // The photo message is the failure text, so a refused copy reports its reason.
        assertTrue(point.getPhotoMsg(), point.getPhoto().startsWith("YD001"));
        assertTrue(new File(Config.imagePath, point.getPhoto()).length() > 0);
    }

    @Test
    public void idCardButtonShowsLicenceRefusal() throws Exception {
        gatherPoint(start("样例", "任务一"), "样点", 150, 100);
        attrButton("表单");
        lastDialogRoot().findViewById(R.id.btn_IDCard).performClick();
        ShadowLooper.idleMainLooper();
        // idleMainLooper runs the posted work before the toast is read.
        assertEquals("身份证识别过期啦，请联系技术支持", lastToast());
    }
}
