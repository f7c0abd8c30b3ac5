/*
 * Static helpers that read device and package data and restart the app. getDeviceID reads the IMEI
 * through TelephonyManager, getAppVersion reads this package's versionName, and restartApp
 * relaunches the launcher activity in a cleared task and then kills the current process.
 */
package com.telriza.kit.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class AppUtils {

    /**
     * 设备IMEI；需要READ_PHONE_STATE权限，无权限时抛SecurityException，由调用方处理
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 版本名(manifest的versionName)
     */
    public static String getAppVersion(Context context) {
        // Returns "" instead of throwing when the package manager cannot find this package.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 重启应用：清空任务栈重新打开启动页，并结束当前进程，静态缓存随之清空
     */
    public static void restartApp(Context context) {
        // Launch intent of this app's own package, that is, its launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK allows starting from a non-Activity context; CLEAR_TASK removes the existing
        // activities of that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Called after startActivity, so the launch request is already with the system when this
        // process ends.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
