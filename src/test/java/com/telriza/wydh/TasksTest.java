package com.telriza.wydh;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.view.FromTextView;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Activity.TaskActivity;
import com.telriza.wydh.Tool.SPUtils;
import com.telriza.wydh.Tool.TaskUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Beyond StartTest's chain: tasks, menu, statistics, point list. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest extends AppFlow {

    /** 新建任务 stores an empty task, a tap opens it, a long press and 确定 delete it. */
    @Test
    public void addOpenAndDeleteEmptyTask() throws Exception {
        TaskActivity tasks = theme(login("tester"), "样例");
        openTask(tasks, "任务二");
        assertEquals(Collections.singletonList("任务二"), SPUtils.getEmptyTask());
        assertEquals("任务二", TaskUtil.task.getTaskName());
        assertFalse(TaskUtil.task.isRealTask());
        RecyclerView grid = tasks.findViewById(R.id.rl_task);
        View tile = findText(grid, "任务二");
        while (tile.getId() != R.id.ll_task) {
            tile = (View) tile.getParent();
        }
        tile.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SPUtils.getEmptyTask().isEmpty());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    /** The add dialog refuses a blank name and a name already there (ignoring case), and stays open. */
    @Test
    public void addTaskRefusesBlankAndDuplicateNames() throws Exception {
        TaskActivity tasks = theme(login("tester"), "样例");
        loaded(tasks);
        tasks.findViewById(R.id.rl_add).performClick();
        okName("Task");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle(600);
        tasks.findViewById(R.id.rl_add).performClick();
        okName("  ");
        assertEquals("任务名称不能为空", lastToast());
        okName("TASK");
        assertEquals("任务名称重复啦", lastToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Collections.singletonList("Task"), SPUtils.getEmptyTask());
    }

    /** One menu button per point type of root.xml, and the fixed buttons shown or hidden as function.xml says. */
    @Test
    public void menuFollowsRootAndFunctionXml() throws Exception {
        MainActivity main = start("样例", "任务一");
        RadioGroup menu = main.findViewById(R.id.rg_menu);
        List<String> points = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            points.add(((TextView) menu.getChildAt(i)).getText() + "/" + menu.getChildAt(i).getTag());
        }
        assertEquals(Arrays.asList("样点/yd", "标志点/bzd", "问题点/wtd"), points);
        assertEquals(View.GONE, main.findViewById(R.id.rb_input).getVisibility());
        for (int id : new int[]{R.id.rb_layer, R.id.rb_text, R.id.rb_polyline, R.id.rb_gpspolygon, R.id.rb_static, R.id.rb_list, R.id.rb_set}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
    }

    /** 统计 counts the task's gathered features by type and sub-category. */
    @Test
    public void statisticsCountsGatheredPoints() throws Exception {
        MainActivity main = start("样例", "任务一");
        gather(main, "样点", null, 200);
        gather(main, "样点", null, 300);
        gather(main, "标志点", null, 400);
        main.findViewById(R.id.rb_static).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment stats = (DialogFragment) main.getFragmentManager().findFragmentByTag("StatisticsDialogFragment");
        assertEquals(Arrays.asList("样点 2", "图片未分类 2", "标志点 1", "图片未分类 1"),
                rows(firstOf(stats.getView(), RecyclerView.class), R.id.tv_tittle, R.id.tv_value));
    }

    /** 列表 ▸ 点 lists the points with history.xml's columns, sorted by 编号; search narrows it; a tap selects the point. */
    @Test
    public void pointListSearchAndSelect() throws Exception {
        MainActivity main = start("样例", "任务一");
        PointEntity b02 = gather(main, "样点", "B02", 200);
        PointEntity a01 = gather(main, "样点", "A01", 500);
        main.findViewById(R.id.rb_list).performClick();
        ShadowLooper.idleMainLooper();
        clickItem(currentList(main), "点", R.id.ll_view);
        View list = panel(main);
        assertEquals("点列表(2)", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rv = list.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("A01-*** 现场照-近景照", "B02-*** 现场照-近景照"), rows(rv, R.id.tv_title, R.id.tv_content1));

        list.findViewById(R.id.iv_search).performClick();
        ((FromTextView) firstOf(lastDialogRoot(), FromTextView.class)).setValue("B0");
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("B02-*** 现场照-近景照"), rows(rv, R.id.tv_title, R.id.tv_content1));

        clickItem(rv, "B02", R.id.ll_view);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        assertNotNull(choice(b02));
        assertNull(choice(a01));
    }

    /** Enters the name in the open 新建任务 dialog and taps OK. */
    private static void okName(String name) {
        lastDialogView(android.widget.EditText.class).setText(name);
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Gathers a point of that menu type by 手动采集 and a tap on the map at x, enters its 编号 in the
     * form (when given), and closes the point's window.
     */
    private PointEntity gather(MainActivity main, String type, String number, float x) throws Exception {
        PopupWindow window = gatherPoint(main, type, x, 500);
        assertTrue(window.isShowing());
        if (number != null) {
            fillForm(main, "bh", number);
        }
        window.getContentView().findViewById(R.id.ll_close).performClick();
        ShadowLooper.idleMainLooper();
        return lastPoint();
    }

    /** The map's selection marker at the point's place on the screen, or null. */
    private static Object choice(PointEntity point) {
        double[] xy = onScreen(point.getGeometry());
        return MainMapManager.getInstance().getChoiceFeature("choiceLayer", (float) xy[0], (float) xy[1]);
    }

    /** The texts of the views with those ids in each row of the list, joined by spaces. */
    private static List<String> rows(View list, int... ids) {
        RecyclerView rv = (RecyclerView) layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() > 0 ? " " : "").append(((TextView) rv.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }
}
