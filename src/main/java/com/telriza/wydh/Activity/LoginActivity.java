/*
 * Entry screen that requests permissions, rotates a hint text and checks for an app update. On
 * login it prepares the local task folder and database, then opens ThemeActivity. login resolves
 * the device ID on the calling thread, then starts a worker thread. That thread unpacks the
 * bundled SJAppManager.zip into Config.taskRootPath when Config.taskFilePath does not exist yet,
 * then runs createDB and goTask. createDB runs before goTask on both paths, so the database file
 * is in place before ThemeActivity is started. State reaches later screens through ProjectCache:
 * userName, deviceID and isShowUserAction.
 */
package com.telriza.wydh.Activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.DbHelper;
import com.telriza.kit.tools.AppUpdateUtil;
import com.telriza.kit.tools.AppUtils;
import com.telriza.kit.tools.FileScanner;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.ListenerUtil;
import com.telriza.kit.tools.PermissionUtil;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.kit.tools.StringUtil;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.Config;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.Output.ZipTool;

import java.io.File;
import java.io.IOException;

public class LoginActivity extends BaseActivity {
    private Button btn_login;
    private EditText et_account;
    private ProgressBar progressBar;
    /**
     * Index of the hint shown this time. It is persisted so each launch shows the next one.
     */
    private int userActionIdx = 0;
    private TextView tv_userAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    @Override
    protected void initData() {
        PermissionUtil permissionUtil = new PermissionUtil(this);
        permissionUtil.setPermissions();
        // Defaults to true when the preference has never been written.
        ProjectCache.isShowUserAction = (Boolean) SpFactory.getSp(SpDataType.BOOLEAN).get("IS_SHOW_USER_GUIDE", true);
    }

    @Override
    protected void initView() {
        btn_login = (Button) findViewById(R.id.btn_login);
        et_account = (EditText) findViewById(R.id.et_account);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_userAction = findViewById(R.id.tv_userAction);
        showUserActionMessage();
        String APKName = System.currentTimeMillis() + ".apk";
        // The timestamp-based name gives each downloaded APK a distinct file name in
        // Config.APKPath.
        new AppUpdateUtil(Config.APKPath, APKName, this).CheckAppUpdate();
    }

    private void showUserActionMessage() {
        // Reads the last shown index, which is -1 when none is stored, and advances it by one,
        // wrapping to 0 past the end. For example, with 3 messages a stored 2 becomes 3, which
        // wraps to 0. The new index is saved for the next launch.
        userActionIdx = (Integer) SpFactory.getSp(SpDataType.INT).get("userActionIdx", -1);
        userActionIdx++;
        if (userActionIdx > ProjectCache.userActionMessage.size() - 1)
            userActionIdx = 0;
        tv_userAction.setText(ProjectCache.userActionMessage.get(userActionIdx));
        SpFactory.getSp(SpDataType.INT).put("userActionIdx", userActionIdx);
    }

    @Override
    protected void initListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that isFastClick reports as too quick are ignored.
                if (ListenerUtil.isFastClick()){

                }else {
                    login();
                }
            }
        });
    }

    /**
     * Takes the progress value from msg.what.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBar.setProgress(msg.what);
        }
    };

    private void login() {
        getAndSetDeviceID();
        // Whether the task folder exists decides if first-time setup is needed.
        final File projectFile = new File(Config.taskFilePath);
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (!projectFile.exists()) {
                    try {
                        // First run: extract the bundled archive and pass the task path to
                        // FileScanner before the database is set up.
                        ZipTool.unZip(LoginActivity.this, "SJAppManager.zip", Config.taskRootPath, true);
                        FileScanner.scanAllFiles(Config.taskFilePath, LoginActivity.this);
                        createDB();
                        goTask();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If extraction fails, neither createDB nor goTask runs.
                        showToast("初始化失败！");
                    }
                } else {
                    createDB();
                    goTask();
                }
            }
        };
        thread.start();
    }

    /**
     * Points DbHelper at Config.DBFilePath and ensures the data directory exists. Only when the
     * database file is absent does it create the file and run DbHelper.onCreate on it; an existing
     * file is left as it is.
     */
    private void createDB() {
        DbHelper.DBFilePath = Config.DBFilePath;
        FileUtil.createDict(Config.dataFilePath);
        if (!new File(DbHelper.DBFilePath).exists()) {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DbHelper.DBFilePath, null);
            DbHelper.getDbHelper(this).onCreate(db);
            db.close();
        }
    }

    private void goTask() {
        // The user name is read from the account field at this moment and trimmed, and an empty
        // field still proceeds.
        ProjectCache.userName = et_account.getText().toString().trim();
        startActivity(new Intent(mContext, ThemeActivity.class));
    }


    /**
     * 获取并设置设备id
     */
    public void getAndSetDeviceID() {
        // Prefers the stored ID. AppUtils is asked only when none is stored, and a non-empty
        // result is saved so later launches reuse it. Exceptions are logged and leave
        // ProjectCache.deviceID unchanged.
        try {
            String spID = (String) SpFactory.getSp(SpDataType.STRING).get("deviceID", "");
            if (StringUtil.isEmpty(spID)) {
                String deviceID = AppUtils.getDeviceID(LoginActivity.this);
                if (StringUtil.isNotEmpty(deviceID)) {
                    SpFactory.getSp(SpDataType.STRING).put("deviceID", deviceID);
                    ProjectCache.deviceID = deviceID;
                }
            } else {
                ProjectCache.deviceID = spID;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
