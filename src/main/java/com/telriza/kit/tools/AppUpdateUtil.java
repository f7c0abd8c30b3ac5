/*
 * Checks for a newer app version and installs it. CheckAppUpdate fetches version JSON on a worker
 * thread and, only when its versionCode is higher than the installed one, posts an update dialog
 * to the main thread. Confirming it runs downLoad, which streams the APK into apkDir/apkName on
 * another worker thread while posting progress, then dismisses the progress dialog and hands the
 * file to the system installer. The main-thread handler carries every UI call, and copy serves
 * both the JSON read and the APK download.
 */
package com.telriza.kit.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.dialog.DialogMessage;
import com.telriza.kit.dialog.DownLoadProgressDialog;
import com.telriza.kit.entity.AppUpdateEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查更新：向服务器查询最新版本，比本机新时提示下载，下载完后交给系统安装
 */
public class AppUpdateUtil {
    /** 服务器返回最新版本信息(AppUpdateEntity的json) */
    private static final String UPDATE_URL = ProjectCache.rooUrl + "/app/update";
    /**
     * Target directory and file name for the downloaded APK; an earlier file with the same name is
     * overwritten.
     */
    private String apkDir;
    private String apkName;
    private Activity activity;
    /**
     * Bound to the main looper so the worker threads can post dialog, progress and Toast calls
     * onto the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AppUpdateUtil(String apkDir, String apkName, Activity activity) {
        this.apkDir = apkDir;
        this.apkName = apkName;
        this.activity = activity;
    }

    /**
     * 在子线程中查询，服务器无响应时只打日志
     */
    public void CheckAppUpdate() {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(UPDATE_URL).openConnection();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // With a null dialog the progress branch in copy short-circuits, so contentLen
                    // 0 is never used as a divisor.
                    copy(connection.getInputStream(), body, 0, null);
                    final AppUpdateEntity entity = JSON.parseObject(body.toString("UTF-8"), AppUpdateEntity.class);
                    // Installed versionCode, read from the package manager for this app's own
                    // package.
                    int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    // Strictly greater only, so an equal version shows no dialog.
                    if (entity.getVersionCode() > versionCode) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showUpdateDialog(entity);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Catches network, parse and null-entity errors alike; the user sees nothing.
                    LogUtil.log("检查更新失败：" + e);
                }
            }
        }.start();
    }

    private void showUpdateDialog(final AppUpdateEntity entity) {
        // Dialog text built from the server's version name, package size and change notes.
        String message = "最新版本：" + entity.getVersionName() + "\n安装包大小：" + entity.getApkSize()
                + "\n更新内容：\n" + entity.getModifyContent();
        new DialogMessage(activity, "发现新版本，是否更新？", message, new DialogMessage.OnClickListener() {
            @Override
            public void onClickListener(DialogMessage dialog, boolean isClick) {
                // Starts the download from the URL carried by the same entity the dialog was built
                // from.
                downLoad(entity.getDownloadUrl());
            }
        }).show();
    }

    private void downLoad(final String downloadUrl) {
        final DownLoadProgressDialog progressDialog = new DownLoadProgressDialog(activity);
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Creates the directory chain if it is missing; the result is ignored because
                    // it is also false when the directory already exists.
                    new File(apkDir).mkdirs();
                    final File apk = new File(apkDir, apkName);
                    HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    // getContentLength() gives the total used for the percentage; copy closes the
                    // file stream before returning.
                    copy(connection.getInputStream(), new FileOutputStream(apk), connection.getContentLength(), progressDialog);
                    // Posted only after copy has returned, so the file is complete and closed when
                    // install reads it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            install(apk);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.log("下载安装包失败：" + e);
                    // On failure the progress dialog is still dismissed on the UI thread before
                    // the Toast shows.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 复制流，progressDialog不为null时按contentLen显示百分比
     */
    private void copy(InputStream in, OutputStream out, int contentLen,
                      final DownLoadProgressDialog progressDialog) throws IOException {
        // Reads in 1 KB chunks; count is the bytes written so far and last is the last percentage
        // posted.
        byte[] buffer = new byte[1024];
        int len, count = 0, last = -1;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                count += len;
                // 百分比变化时才刷新进度条
                if (progressDialog != null && count * 100L / contentLen != last) {
                    // Example: contentLen 2048 posts 50 after the first chunk and 100 after the
                    // second; because last is compared first, at most one post goes out per
                    // percentage step.
                    final int progress = last = (int) (count * 100L / contentLen);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setProgress(progress);
                        }
                    });
                }
            }
        } finally {
            // The finally block closes both streams even when read or write throws.
            out.close();
            in.close();
        }
    }

    /**
     * 通过FileProvider把安装包交给系统安装
     */
    private void install(File apk) {
        // The authority has to match the FileProvider declared for the app, here the package name
        // plus ".fileprovider".
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content Uri; NEW_TASK starts the installer in
        // its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
