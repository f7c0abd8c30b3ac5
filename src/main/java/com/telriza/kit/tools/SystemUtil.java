/*
 * Wraps Android system queries and settings: network and GPS availability, auto-rotation,
 * foreground check, tablet detection, hiding the navigation bar, external storage size and this
 * app's version code. Every method is static and keeps no state. hasNetwork, hasGps and
 * isForeground return false for a null argument instead of querying the system.
 */
package com.telriza.kit.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.util.List;

public class SystemUtil {

    /**
     * 判断网络是否链接
     */
    public static boolean hasNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager con = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts, even one not yet connected, because isConnected is not
        // checked. Only a missing active network returns false.
        NetworkInfo networkInFo = con.getActiveNetworkInfo();
        if (networkInFo == null) {
            return false;
        }
        return true;
    }
    public static boolean hasGps(Context context){
        if (context == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // Tests whether the GPS provider is switched on, unlike hasGpsDevice, which only checks
        // that the provider exists.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    public static boolean hasGpsDevice(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)//判断是否为空null
            return false;
        List<String> providers = locationManager.getAllProviders();
        if (providers == null)//判断是否为空null
            return false;
        // A GPS provider in getAllProviders means the hardware provider exists, whether enabled or
        // not.
        if(providers.contains(LocationManager.GPS_PROVIDER)){//判断所有的区域信息提供器里面是否有gps
            return true;
        }else{
            return false;
        }
    }

    /**
     * 屏幕自动旋转
     * @param activity
     */
    public static void setSystemOratiaon(Context activity){
        // Below API 23 nothing happens. From API 23 on, writing system settings needs the
        // user-granted write-settings permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(activity)) {
                // Without that permission this only opens the settings screen for this package, so
                // the caller must call again after the user grants it. NEW_TASK is needed because
                // the argument may be a non-Activity Context.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                Settings.System.getInt(activity.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0);
                // Writing 1 turns accelerometer-based auto-rotation on.
                Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            }
        }
    }

        /** 判断应用程序是否处于前台
         * @param mContext 上下文
         * @param clsName Activity的类名
         * @return boolean:true 表示在前台，false表示不在前台
         */
        public static boolean isForeground(Activity mContext, String clsName){
            if(mContext == null
                    || StringUtil.isEmpty(clsName)){
                return false;
            }

            boolean isForeground = false;

            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is fetched. getRunningTasks is deprecated since API 21, and on
            // newer versions it may return only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);

            if(taskList != null && taskList.size()>0){
                ComponentName cn = taskList.get(0).topActivity;
                // clsName must be the fully qualified class name, because getClassName returns
                // that form.
                isForeground = clsName.equals(cn.getClassName());
            }
            return isForeground;
        }

    public static boolean isPad(Context context) {
        // Masks out the size bits: LARGE and XLARGE count as a tablet, SMALL and NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    /**
     * 隐藏虚拟按键
     */
    public static void hideKey(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // IMMERSIVE keeps the navigation bar hidden after user interaction instead of clearing the
        // flag on the first touch.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(params);
    }

    public static String getSDCardAvailSize() {
        String result = "";
        String sDcString = Environment.getExternalStorageState();
        long blockSize, blockCount, availableCount;
        if (Environment.MEDIA_MOUNTED.equals(sDcString)) {
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(pathFile.getPath());
            // 获取SDCard上BLOCK总数
            blockCount = statfs.getBlockCount();
            // 获取SDCard上每个block的SIZE
            blockSize = statfs.getBlockSize();
            // 获取可供程序使用的Block的数量
            availableCount = statfs.getAvailableBlocks();
            // The long product is divided by 1024 twice as integers before the float division,
            // e.g. 32 GiB of bytes gives 32768 and then 32.0.
            float skGb = blockCount*blockSize/1024/1024/1024.0F;
            float skUse = availableCount*blockSize/1024/1024/1024.0F;
            // Produces an HTML fragment with both figures in red. The result stays an empty string
            // when storage is not mounted.
            result = "总容量：<font color='#FF0000'>"+StringUtil.getStringBy1(skGb)+"</font>GB<br>可用：<font color='#FF0000'>"+StringUtil.getStringBy1(skUse)+"</font>GB";
        }
        return result;
    }

    /** 获取当前应用程序的版本号 */
    public synchronized static int getVersionCode(Context ctx) {
        // Stays 0 if the package lookup throws, including when ctx is null.
        int code = 0;
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            code = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

}
