/*
 * Holds app-wide state in static fields that every caller shares: config, map, photo and video
 * entities, the last location, current task details, display toggles, icon bitmaps and fixed table
 * names. initData copies the persisted toggles from the SpFactory stores into these fields, so it
 * must run before code reads them. init only resets the current photo feature index.
 */
package com.telriza.kit.constants;

import android.graphics.Bitmap;
import android.location.Location;

import com.telriza.kit.entity.Config.AttributeEntity;
import com.telriza.kit.entity.Config.ConfigEntity;
import com.telriza.kit.entity.MapEntity;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.entity.VideoEntity;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存类-用于保存一些公共数据
 */
public class ProjectCache {
    public static ConfigEntity configEntity;
    public static MapEntity mapEntity;
    public static Location location;
    public static PhotoEntity photoEntity;
    public static VideoEntity videoEntity;
    public static boolean isCutImage=false;
    public static List<String> userActionMessage = new ArrayList<>();
    public static boolean isShowUserAction = true;
    public static String currentTaskName;
    public static String userName;
    public static String currentTaskTypeName;
    /**
     * 当前任务类型索引
     */
    public static int currentTaskTypeIndex = -1;
    /**是否设置附近点*/
    public static boolean isSetNearyPoint=false;
    /**
     * -1 means no feature is selected; init() puts this value back.
     */
    public static int currentPointPhotoFeatureIndex = -1;
    public static String deviceID = "";
    public static AttributeEntity attributeEntity=null;
    /**
     * 拍照用的系统方式还是自定义方式 0代表系统，1代表自定义
     * */
    public static int  PHOTO_WAY=0;
    /**
     * 当前坐标x-y
     * */
    public static double dx=0;
    public static double dy=0;
    /**
     * 是否保存GPS位置
     * */
    public static boolean isSaveGpsPoint=false;
    /**
     * 是否显示GPS轨迹
     * */
    public static boolean isShowGpsGj=false;
    public static boolean isShowPointAngle=false;
    public static boolean isDrawImageDiary=false;
    public static boolean isGetImageDetail=false;
    public static boolean isGetImageWithSystem=false;
    public static boolean isLANDSCAPE=false;
    /**
     * 是否显示点文字注记
     * */
    public static boolean isShowPointAnno=false;
    public static boolean isShowRegularLineAnno=false;
    public static boolean isShowDiaryLineAnno=false;
    public static boolean isShowGpsLineAnno=false;
    public static boolean isShowGpsPolygonAnno=false;
    public static boolean isShowDiaryPolygonAnno=false;
    public static boolean isShowRegularPolygonAnno=false;
    /**手机屏幕高度（像素）*/
    public static float SCREEN_HEIGHT=0;
    public static final String rooUrl = "http://203.0.113.10:8087";
    /**
     * Bitmaps keyed by string, shared app-wide; entries stay until some caller removes them.
     */
    public static Map<String, Bitmap> pointIcon = new HashMap<>();
    public static final String pointTableName="dh_point";
    public static final String lineTableName="dh_line";
    public static final String polygonTableName="dh_polygon";
    public static final String gpsPoint="dh_gps";
    public static final String textTableName="dh_text";

    /**
     * Resets only the photo feature index; every other field keeps its current value.
     */
    public static void init() {
        currentPointPhotoFeatureIndex = -1;
    }

    /**
     * Preference keys do not always match field names: for example, isSetNearyPoint reads
     * setNearPoint and isShowRegularPolygonAnno reads areaAnno, so a rename must change the key
     * here and in any code that writes it. Each cast unboxes the store's return value, so the
     * BOOLEAN store's get must return a Boolean. Fields not read here, such as isCutImage or
     * isLANDSCAPE, keep their initial values.
     */
    public static void initData(){
        isSaveGpsPoint=(boolean)SpFactory.getSp(SpDataType.BOOLEAN).get("isSaveGpsPoint",false);
        isShowGpsGj=(boolean)SpFactory.getSp(SpDataType.BOOLEAN).get("isShowGpsGj",false);
        isSetNearyPoint=(boolean)SpFactory.getSp(SpDataType.BOOLEAN).get("setNearPoint",false);
        isShowPointAngle=(boolean)SpFactory.getSp(SpDataType.BOOLEAN).get("isShowPointAngle",false);
        // This is the only boolean read here whose default is true, so with no stored value the
        // flag is on.
        isGetImageWithSystem=(boolean)SpFactory.getSp(SpDataType.BOOLEAN).get("getSystemPhoto",true);
        isShowPointAnno=(boolean)SpFactory.getSp(SpDataType.BOOLEAN).get("pointAnno",false);
        isShowRegularLineAnno=(boolean)SpFactory.getSp(SpDataType.BOOLEAN).get("lineAnno",false);
        isShowDiaryLineAnno=(boolean)SpFactory.getSp(SpDataType.BOOLEAN).get("diaryLineAnno",false);
        isShowGpsLineAnno=(boolean)SpFactory.getSp(SpDataType.BOOLEAN).get("gpsLineAnno",false);
        isShowGpsPolygonAnno=(boolean)SpFactory.getSp(SpDataType.BOOLEAN).get("gpsAreaAnno",false);
        isShowDiaryPolygonAnno=(boolean)SpFactory.getSp(SpDataType.BOOLEAN).get("diaryAreaAnno",false);
        isShowRegularPolygonAnno=(boolean)SpFactory.getSp(SpDataType.BOOLEAN).get("areaAnno",false);
        isDrawImageDiary=(boolean)SpFactory.getSp(SpDataType.BOOLEAN).get("photoGatherDiary",false);
        isGetImageDetail=(boolean)SpFactory.getSp(SpDataType.BOOLEAN).get("photoGatherParam",false);
        // Read from the INT store; the 0 or 1 follows the meaning given on PHOTO_WAY.
        PHOTO_WAY=(int) SpFactory.getSp(SpDataType.INT).get("PHOTO_WAY",0);
    }

}
