/*
 * Lists the backup zip files found in Config.backupFilePath, shows free storage, and lets the user
 * create, restore or delete a backup. onCreateView runs initData, initView and initListener in
 * that order, because updateBackup inside initView fills the datas list that the BackupAdapter
 * then wraps. The datas list is shared by the adapter and every callback. Deleting removes an
 * entry by its row position, and a finished BackupTool run appends an entry on the UI thread; each
 * change is followed by notifyDataSetChanged. Restoring hands the chosen entry to ReviveTool and
 * leaves the list unchanged.
 */
package com.telriza.wydh.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telriza.kit.dialog.DialogMessage;
import com.telriza.kit.dialog.DialogMessages;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.tools.DateUtils;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.StringUtil;
import com.telriza.kit.tools.SystemUtil;
import com.telriza.wydh.Adapter.BackupAdapter;
import com.telriza.wydh.Config;
import com.telriza.wydh.Entity.BackupEntity;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.Output.BackupTool;
import com.telriza.wydh.Tool.Output.ReviveTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {
    /*核心控件*/
    private TextView tv_systemMemory;
    private Button btnAdd;
    private RecyclerView rv_list;

    /**
     * Inflated layout root; initView finds every widget through it, so it must be assigned before
     * initView runs.
     */
    private View rootView;
    private ImageView iv_frag_close;

    /*核心数据*/
    private List<BackupEntity> datas;
    /**
     * Built in initView over datas, so any change to datas shows on screen only after a notify
     * call on this adapter.
     */
    private BackupAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_history, container, false);
        // Must run before initView, since updateBackup there adds to datas, which is null until
        // this call creates it.
        initData();
        initView();
        initListener();
        return rootView;
    }

    private void initData() {
        datas = new ArrayList<>();

    }

    private void initView() {
        tv_systemMemory = rootView.findViewById(R.id.tv_systemMemory);
        btnAdd = rootView.findViewById(R.id.btn_add);
        rv_list = rootView.findViewById(R.id.rv_list);
        iv_frag_close = rootView.findViewById(R.id.iv_frag_close);

        //更新内存信息显示
        updateMemoryMsg();

        //更新备份文档
        updateBackup();

        // Plain top-to-bottom list, so rows appear in the order they were added to datas.
        rv_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        //设置分割线
        rv_list.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        //设置适配器
        adapter = new BackupAdapter(datas, activity, new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // The row position is later used directly as an index into datas for both restore
                // and delete.
                showOptionWindow(position);
            }
        });
        rv_list.setAdapter(adapter);

    }

    /**
     * 选择操作的信息框
     *
     * @param position
     */
    private void showOptionWindow(final int position) {
        // Only which values 1 and 2 are handled, matching the restore and delete labels; any other
        // value closes without action. Each of the two actions asks for a second confirmation
        // first.
        new DialogMessages(activity, "提示", "选择还原，会将地图中的数据删除并显示备份数据；选择删除，直接删除备份数据，不影响地图上的数据", "取消", "还原", "删除", new DialogMessages.OnClickListener() {
            @Override
            public void onClickListener(DialogMessages dialogMessages, int which) {
                if (which == 1) {
                    //表示还原
                    new DialogMessage(activity, "提示", "还原会先删除地图所有数据，确认还原？", new DialogMessage.OnClickListener() {
                        @Override
                        public void onClickListener(DialogMessage dialogMessage, boolean result) {
                            if (result) {
                                // ReviveTool receives the whole entry for the chosen row; the
                                // entry stays in datas afterwards.
                                new ReviveTool(activity, datas.get(position)).start();
                            }
                        }
                    }).show();

                } else if (which == 2) {
                    //表示删除
                    new DialogMessage(activity, "提示", "确认删除备份数据？", new DialogMessage.OnClickListener() {
                        @Override
                        public void onClickListener(DialogMessage dialogMessage, boolean result) {
                            if (result) {
                                // The file on disk is deleted before the list entry is removed.
                                // The position was captured when the options dialog opened, so it
                                // indexes datas as it was at that moment.
                                FileUtil.deleteFileWithPath(datas.get(position).getPath());
                                datas.remove(position);
                                // Refreshes every row, because removal shifts the positions of all
                                // rows after the deleted one.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }).show();
                }
            }
        }).show();
    }

    private void initListener() {
        btnAdd.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                //添加备份
                new DialogMessage(activity, "提示", "确认开始备份？", new DialogMessage.OnClickListener() {
                    @Override
                    public void onClickListener(DialogMessage dialogMessage, boolean result) {
                        if (result) {
                            // Runs only when the user confirms; a declined dialog starts no
                            // backup.
                            addBackup();
                        }
                    }
                }).show();

            }
        });
        iv_frag_close.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                hideFragemt();
            }
        });
    }

    /**
     * 添加备份
     */
    private void addBackup() {
        // The result listener is attached before start() is called.
        BackupTool tool = new BackupTool(activity);
        tool.setOnResultListener(new BackupTool.OnResultListener() {
            @Override
            public void onResult(String time, String size, String path) {
                // time, size and path come from the tool. The entity is final so that the
                // UI-thread runnable can capture it.
                final BackupEntity backupEntity = new BackupEntity(time, size);
                backupEntity.setPath(path);
                // datas.add and the adapter notification both run on the UI thread, whichever
                // thread calls onResult.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // New backups are appended at the end, whatever order the rows loaded from
                        // disk are in.
                        datas.add(backupEntity);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        tool.start();
    }

    /**
     * 更新备份列表
     */
    private void updateBackup() {
        String backupFilePath = Config.backupFilePath;
        File backupFile = new File(backupFilePath);
        File[] files = backupFile.listFiles();
        // File.listFiles returns null when the folder is missing, is not a directory, or cannot be
        // read; the list then stays empty.
        if (files == null) return;
        /*更新UI*/
        for (File file : files) {
            if (!file.isDirectory()) {
                // Accepts any file whose absolute path contains ".zip" anywhere, for example both
                // a.zip and a.zip.tmp; directories are skipped.
                if (file.getAbsolutePath().indexOf(".zip") >= 0) {
                    //获取年月日时分
                    String time = DateUtils.getDbTime(file.lastModified());
                    //获取文件信息
                    float size = file.length() / 1024L / 1024.0F;
                    // Size in MB: the integer division by 1024 drops leftover bytes, then the
                    // float division by 1024 gives the MB value. For example, 3,670,016 bytes
                    // becomes 3584 KB and then 3.5, which getStringBy2 formats.
                    String msg = StringUtil.getStringBy2(size);
                    //更新数据
                    BackupEntity backupEntity = new BackupEntity(time, msg);
                    // The absolute path is stored so that delete and restore can find the file
                    // later.
                    backupEntity.setPath(file.getAbsolutePath());
                    // Rows follow the order returned by listFiles, which File does not guarantee.
                    datas.add(backupEntity);
                }
            }
        }
    }

    /**
     * 更新内存显示信息
     */
    private void updateMemoryMsg() {
        String sdCardAvailSize = SystemUtil.getSDCardAvailSize();
        // The text is passed through Html.fromHtml, so any HTML tags in the string are shown as
        // styling.
        tv_systemMemory.setText(Html.fromHtml(sdCardAvailSize));
    }
}
