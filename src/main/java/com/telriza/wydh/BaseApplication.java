package com.telriza.wydh;

import android.app.Application;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.wydh.Tool.CrashHandler;

/**
 * At process start, sets up the SharedPreferences factory and the crash handler, derives the media
 * folder paths in Config from dataFilePath, and then appends usage tips to ProjectCache. These
 * paths are null until this runs, so anything that reads them needs the application to have been
 * created first.
 */
public class BaseApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        //初始化工作（SharePerference、崩溃处理、文件夹路径）
        init();

        addUserAction();
    }

    private void init() {
        //初始化SharePerference
        SpFactory.init(getApplicationContext());

        CrashHandler.getInstance().init(this);

        // For example, imagePath becomes the external storage root + "/SJAppManager/data/images".
        Config.imagePath = Config.dataFilePath + "/images";
        Config.videoPath = Config.dataFilePath + "/videos";
        Config.voicePath = Config.dataFilePath + "/voices";
        Config.IDCardImagePath = Config.dataFilePath +"/" + "IDCards";
    }

    //常见问题引导
    private void addUserAction() {
        // The tips are appended each time onCreate runs; the list is never cleared here.
        ProjectCache.userActionMessage.add("在设置中可切换Google影像地图");
        ProjectCache.userActionMessage.add("在设置中可开启轨迹记录");
        ProjectCache.userActionMessage.add("需要在图片上涂鸦，可在设置中打开【采集图片随记】");
        ProjectCache.userActionMessage.add("需要记录图片方位角、GPS位置等信息，可在设置中选择拍摄方式");
    }
}
