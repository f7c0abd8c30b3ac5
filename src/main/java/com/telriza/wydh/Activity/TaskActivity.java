/*
 * Lists the tasks found on storage in a three-column grid, and lets the user open one or create a
 * new one by name. onCreate calls initData directly, which loads the config and task names on a
 * background thread. The handler then runs initView and initListener on the main thread, so the
 * views exist only after loading. Opening a task stores its name, map settings and task object in
 * shared static fields before starting MainActivity. Creating a task adds the name to the shared
 * list and persists an empty task.
 */
package com.telriza.wydh.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.dialog.DialogInput;
import com.telriza.kit.entity.MapEntity;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.PermissionUtil;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.kit.tools.StringUtil;
import com.telriza.kit.view.TFButton;
import com.telriza.wydh.Adapter.TaskAdapter;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.ConfigUtil;
import com.telriza.wydh.Tool.SPUtils;
import com.telriza.wydh.Tool.TaskUtil;
import com.telriza.wydh.UserActionComponent.NewTaskComponent;
import com.telriza.wydh.UserActionComponent.UserGuideManager;

import java.util.ArrayList;
import java.util.List;

public class TaskActivity extends BaseActivity {
    /**
     * Static and shared with the adapter: the loader thread replaces it and new names are appended
     * to it, so it outlives this activity.
     */
    public static List<String> taskNames = new ArrayList<>();
    /**
     * Set in onDestroy so a load that finishes later does not touch the closed screen.
     */
    private boolean destroyed;
    private TitleBar titleBar;
    private TFButton rl_add;
    private RecyclerView rl_task;
    private TaskAdapter taskAdapter;
    private TaskUtil taskUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_task);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Drops a pending load message; the loader thread itself keeps running to its end.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initData() {
        showProgressDialog("正在加载配置文档...");
        ProjectCache.initData();
        // Without storage permission, loading stops here and initView never runs, so the grid and
        // buttons stay unbound.
        if (!PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            dismissProgressDialog();
            showToast("需要授权读取sd卡权限，请先授权");
            return;
        }
        taskUtil = new TaskUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. Both results are written before the empty message is
                // sent, so the handler sees them.
                ProjectCache.configEntity = new ConfigUtil().getConfig();
                taskNames = taskUtil.getTaskNames();

                handler.sendEmptyMessage(0);
            }
        }).start();

    }

    //配置加载完成后初始化界面
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is created with the activity on the main thread, so this runs there. The
            // destroyed check skips view setup once the screen is gone.
            if (destroyed) {
                return;
            }
            dismissProgressDialog();

            initView();
            initListener();
        }
    };

    @Override
    protected void initView() {
        titleBar = (TitleBar) findViewById(R.id.title);
        rl_add = (TFButton) findViewById(R.id.rl_add);

        rl_task = (RecyclerView) findViewById(R.id.rl_task);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rl_task.setLayoutManager(gridLayoutManager);
        taskAdapter = new TaskAdapter(this, taskNames, new TaskAdapter.OnTaskClickListner() {
            @Override
            public void onClick(int position) {
                String taskName = taskNames.get(position);
                ProjectCache.currentTaskName = taskName;
                // Map settings are stored per task as JSON under mapType_ plus the task name; an
                // empty value falls back to the default map entity.
                String task_map = (String) SpFactory.getSp(SpDataType.STRING).get("mapType_" + taskName, "");
                if (StringUtil.isEmpty(task_map)) {
                    //没有配置就默认地图类型
                    ProjectCache.mapEntity = MapEntity.getDefaultEntity();
                } else {
                    ProjectCache.mapEntity = JsonUtil.jsonToBean(task_map, MapEntity.class);
                }
                // Task and map state go into static fields before MainActivity starts, since the
                // intent carries no extras.
                TaskUtil.task = taskUtil.getTask(taskName);
                Intent intent = new Intent(TaskActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        rl_task.setAdapter(taskAdapter);

        // Keeps the adapter's follow-up guide off until the add-button guide is dismissed at index
        // 1.
        taskAdapter.setNextGuide(false);
        UserGuideManager.showGuide(rl_add, this, NewTaskComponent.class, new UserGuideManager.DismissListener() {
            @Override
            public void mdismiss(int index) {
                if (index == 1) {
                    taskAdapter.setNextGuide(true);
                }
            }
        });
    }


    @Override
    protected void initListener() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(final View v) {
                // 点击左项按钮时
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // 点击右项按钮时

            }

            @Override
            public void onTitleClick(View v) {
                // 点击中间项目时

            }
        });

        rl_add.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                showAddTaskDialog();
            }
        });
    }

    private void showAddTaskDialog() {
        UserGuideManager.dismissGuide();
        DialogInput addTaskInfo = new DialogInput(this, "请输入任务名称", new DialogInput.OnClickListener() {
            @Override
            public void onClickListener(DialogInput dialogInput, final String name) {
                // Rejects names that are blank after trimming; otherwise the name is checked and
                // stored untrimmed.
                if (name.trim().toString().length() == 0) {
                    showToast("任务名称不能为空");
                    return;
                }
                //遍歷 看是否有名称為name的
                for (int i = 0; i < taskNames.size(); i++) {
                    // The comparison ignores case, so Road is rejected when road exists, and the
                    // dialog stays open for another try.
                    if (name.equalsIgnoreCase(taskNames.get(i))) {
                        showToast("任务名称重复啦");
                        return;
                    }
                }
                dialogInput.dismiss();
                addRealTask(name);
            }

        });
        addTaskInfo.show();
        // Clearing these flags after show lets the dialog's input take focus and use the keyboard.
        // The keyboard starts hidden, and the window resizes when it appears.
        addTaskInfo.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        addTaskInfo.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void addRealTask(String name) {
        if (StringUtil.isEmpty(name)) {
            return;
        }
        // This is the same list the adapter holds, so notifying the adapter shows the new cell;
        // SPUtils then persists an empty task under this name.
        taskNames.add(name);
        taskAdapter.notifyDataSetChanged();
        SPUtils.saveEmptyTask(name);
    }
}
