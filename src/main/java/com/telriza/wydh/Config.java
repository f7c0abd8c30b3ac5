/*
 * Holds the file names of the XML files a task is created from, plus the app's storage paths.
 * Final paths are computed once, when the class loads, from the external storage directory, and
 * all of them sit under taskFilePath. The mutable media paths start as null and are filled in by
 * BaseApplication.
 */
package com.telriza.wydh;

import android.os.Environment;

public class Config {

    // 创建任务必须的文件名称
    public static final String rootFileName = "root.xml";
    public static final String attributeFileName = "attribute.xml";
    public static final String textFeatureFileName = "textFeature.xml";
    public static final String pointFeatureFileName = "pointFeature.xml";
    public static final String polygonFeatureFileName = "polygonFeature.xml";
    public static final String lineFeatureFileName = "polylineFeature.xml";
    public static final String functionFileName = "function.xml";
    public static final String historyFileName = "history.xml";
    public static final String outputFileName = "output.xml";

    // Config.xml中点要素属性值的签名分词符
    public static final String pointSubTitleSplitStr = "@";
    // 存在sd卡中的value之间签名的分词符
    public static final String attrContentSplitStr = "@";

    /**
     * Read once at class load, so the root stays fixed for the life of the process even if storage
     * changes.
     */
    public static final String taskRootPath = Environment.getExternalStorageDirectory().toString();
    public static String configFilePath;
    public static String iconFilePath;
    public static String templateFilePath;
    public static String imagePath;
    public static String videoPath;
    public static String voicePath;

    public static String IDCardImagePath;

    /**
     * Unlike the other root-based paths this one is not final and can be reassigned.
     */
    public static String APKPath = taskRootPath + "/Download";
    public static final boolean isConnectInternet = true;

    /**
     * Everything else hangs off this folder: dataFilePath is root + "/SJAppManager/data" and the
     * database is root + "/SJAppManager/data/dh.db".
     */
    public static final String taskFilePath = taskRootPath + "/SJAppManager";
    //数据保存路径
    public static final String dataFilePath = taskFilePath + "/data";
    //数据库保存路径
    public static final String DBFilePath = dataFilePath + "/dh.db";
    public static final String backupFilePath = taskFilePath + "/backup";
    public static final String logFilePath = taskFilePath + "/log";
    public static final String exportFilePath = taskFilePath + "/output";

}
