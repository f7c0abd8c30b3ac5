/*
 * Drives the main map screen. onCreate stops if no configuration is cached. Otherwise initControl
 * sets up the shared controllers, EventBus and menus, and showCoordiateSet leads to initMap,
 * either through a coordinate dialog or directly. initMap adds the task's layers, installs the tap
 * handler, selects the first task type, and starts positioning, the compass and a delayed data
 * display. Location fixes then arrive as EventBus message 9 and update the readout, the location
 * marker, the GPS gather tools and the optional track. Camera, picker and video results come back
 * through onActivityResult and are saved and posted as events, and destoryControl undoes the setup
 * in onDestroy.
 */
package com.telriza.wydh.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.Config.RootEntity;
import com.telriza.kit.entity.CoordinateEntity;
import com.telriza.kit.entity.Event.MessageEvent;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.entity.Task.LayerEntity;
import com.telriza.kit.entity.VideoEntity;
import com.telriza.kit.tools.CameraUtil;
import com.telriza.kit.tools.DensityUtil;
import com.telriza.kit.tools.DrawableUtil;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.PermissionUtil;
import com.telriza.kit.tools.SensorUtil;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Entity.ChoiceFeatureEntity;
import com.telriza.mapbuild.Listener.MMapEventListener;
import com.telriza.mapbuild.Views.ArcgisMap;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.Config;
import com.telriza.wydh.DIalogFragment.CoordinateSetDialogFragment;
import com.telriza.wydh.Fragment.FeatureGraphic.LineAttrGraphicFragment;
import com.telriza.wydh.Fragment.FeatureGraphic.PointAttrGraphicFragment;
import com.telriza.wydh.Fragment.FeatureGraphic.PolygonAttrGraphicFragment;
import com.telriza.wydh.Fragment.FragmentController;
import com.telriza.wydh.R;
import com.telriza.wydh.Service.MPositionService;
import com.telriza.wydh.Tool.Build.MenuBuilder;
import com.telriza.wydh.Tool.Build.ShortFunctionBuilder;
import com.telriza.wydh.Tool.ConfigIdxUtils;
import com.telriza.wydh.Tool.Gather.BaseGatherTool;
import com.telriza.wydh.Tool.Gather.LineGpsGatherTool;
import com.telriza.wydh.Tool.Gather.PolygonGpsGatherTool;
import com.telriza.wydh.Tool.TaskUtil;
import com.telriza.wydh.Util.AnimationUtil;
import com.telriza.wydh.Util.DataUtil;
import com.telriza.wydh.Util.ImageNameUtil;
import com.telriza.wydh.Util.ListUtil;
import com.telriza.wydh.Views.PopWindowBuild.FeaturesChoiceWindow;
import com.telriza.wydh.Views.PopWindowBuild.WindowContorler;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.limuyang2.photolibrary.activity.LPhotoPickerActivity;

public class MainActivity extends BaseActivity {
    private ArcgisMap mMap;//地图控件
    private TextView tv_type; //任务类型控件
    private TextView tv_appMsg; //位置信息显示控件
    private ImageView iv_bei; //方向图片控件
    private Drawable locationIcon;

    private List<RootEntity> rootEntities;
    private MenuBuilder menuBuilder; //菜单按钮构造工具类
    /**
     * Set true in onResume and false in onStop, so it stays true while the activity is paused but
     * still visible.
     */
    public boolean isForeground = true; //当前是否处于前台模式
    /**
     * Holds the delayed showAllData task; destoryControl clears its queue so that task cannot run
     * after the activity is destroyed.
     */
    private final Handler dataHandler = new Handler();
    /**
     * Previous track point in map coordinates, null until the first track point is drawn; it is
     * used to compute the bearing of the next one.
     */
    private Object lastGpsPoint;
    /**
     * True until the first location fix has centered the map.
     */
    private boolean isZoomupMap = true;

    /**
     * Last rotation given to the compass image, in degrees; because initSensor unwraps angles to
     * take the short way round, it can leave the 0 to 360 range, e.g. -10.
     */
    public float lastAzimuth=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Without a configuration none of the controllers, map layers or menus are set up.
        if (ProjectCache.configEntity==null){
            showToast("没有配置文档，请联系技术支持");
            return;
        }
        init();
        initControl();
    }

    /**
     * 初始化交互对象
     */
    private void initControl() {
        FragmentController.getInstance().init(this, R.id.frag_content);
        WindowContorler.getInstance().init(findViewById(R.id.map), this);
        BaseGatherTool.init(this);
        setScreeonOrientation(); //设置屏幕的显示模式
        // Registers so that Event receives MessageEvents, including the location fixes handled as
        // message 9.
        EventBus.getDefault().register(this);
        MainMapManager.getInstance().setMap(mMap, ProjectCache.currentTaskName); //设置地图
        MainMapManager.getInstance().setClientId();
        menuBuilder = new MenuBuilder(this).init();//初始化菜单工具
        menuBuilder.updateView(ProjectCache.isLANDSCAPE);
        new ShortFunctionBuilder(this,rootEntities).init();
        // Runs last because it can reach initMap right away, and initMap calls setView, which
        // needs menuBuilder from the lines above.
        showCoordiateSet();
    }

    /**
     * 销毁交互对象
     */
    private void destoryControl(){
        // Drops the pending showAllData runnable along with any other work queued on this handler.
        dataHandler.removeCallbacksAndMessages(null);
        FragmentController.getInstance().destory();
        WindowContorler.getInstance().destory();
        BaseGatherTool.destory();
        LineGpsGatherTool.destroy();
        PolygonGpsGatherTool.destroy();
        MainMapManager.getInstance().destory();
        MPositionService.stop(this);
        SensorUtil.getInstance(this).stopSensor();
        EventBus.getDefault().unregister(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//应用退出时，恢复设备休眠。
    }
    @Override
    protected void onResume() {
        super.onResume();
        isForeground=true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destoryControl();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //切换屏幕方向时重新获得屏幕的宽度和高度
        SensorUtil.getInstance(this).updateCoordinate();
        // Redraws the menu layout for the orientation held in ProjectCache.isLANDSCAPE.
        menuBuilder.updateView(ProjectCache.isLANDSCAPE);
    }

    @Override
    protected void initData() {
        // The task types from the configuration; setView indexes this list and
        // ShortFunctionBuilder receives it.
        rootEntities=ProjectCache.configEntity.getRootEntityList();
        ProjectCache.SCREEN_HEIGHT= DensityUtil.getScreenHeight(this);
        // Marker drawn for the device position in Event; the sensor listener later rotates it.
        locationIcon = DrawableUtil.getPointBitmap(this, R.mipmap.ic_location_angle, 45);

    }

    @Override
    protected void initView() {
        mMap=(ArcgisMap) findViewById(R.id.map);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_appMsg = (TextView) findViewById(R.id.tv_appMsg);
        iv_bei = (ImageView) findViewById(R.id.iv_bei);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Switches to the task type at typeIndex; an index outside rootEntities throws before any
     * state changes. It clears the map layers, records the index in ProjectCache, calls
     * ProjectCache.init and then rebuilds the menu.
     */
    public void setView(int typeIndex){
        tv_type.setText(rootEntities.get(typeIndex).getTaskType());
        MainMapManager.getInstance().removeAllLayer();
        ProjectCache.currentTaskTypeIndex=typeIndex;
        ProjectCache.init();
        menuBuilder.setMenuView();
    }
    private void initMap() {
        List<LayerEntity> layers = TaskUtil.task.getLayers();
        // Saved layer list for the current task, stored as JSON under "layers" plus the task name;
        // the empty default means nothing was saved and the task's own order is kept.
        String leStr = (String) SpFactory.getSp(SpDataType.STRING).get("layers" + ProjectCache.currentTaskName, "");
        if (leStr.length()>0){
            List<LayerEntity> les=JsonUtil.jsonToList(leStr,LayerEntity.class);
            // Reorders the task layers by the paths of the saved entries, then passes both lists
            // to ListUtil.setLayers.
            layers=ListUtil.orderLayers(layers,ListUtil.getLayersPath(les));
            layers=ListUtil.setLayers(layers,les);
        }
        // Each layer's list position becomes its layer index and it is flagged as added. Types 1
        // and 2 add bundle and shape layers, types 3 and 4 both add a WMTS layer, and any other
        // type adds nothing.
        for (int index = 0; index < layers.size(); index++) {
            LayerEntity layerEntity = layers.get(index);
            layerEntity.setLayerIndex(index);
            layerEntity.setAddToMap(true);
            if (layerEntity.getMapType()==1) {
               MainMapManager.getInstance().addBundleLayer(layerEntity,false);
            }else if (layerEntity.getMapType()==2) {
                MainMapManager.getInstance().addShpLayer(layerEntity,false);
            }else if (layerEntity.getMapType()==3) {
                MainMapManager.getInstance().addWmtsLayer(layerEntity,false);
            }else if (layerEntity.getMapType()==4) {
                MainMapManager.getInstance().addWmtsLayer(layerEntity,false);
            }
            // The coordinate entity's map type is rewritten on every pass, so the last layer
            // decides it: types 1 then 3 leave it at 3.
            CoordinateEntity coordinateEntity=MainMapManager.getInstance().getCoordinateEntity();
            coordinateEntity.setMapType(layerEntity.getMapType());
            MainMapManager.getInstance().setCoordinateEntity(coordinateEntity);
        }
        MainMapManager.getInstance().setMapEventListener(new MMapEventListener() {
            @Override
            public void onStatusChanged(boolean isNavigating) {

            }

            @Override
            public void onLongPress(Object view, double x, double y) {

            }

            @Override
            public void onSingleTap(Object view, float x, float y) {
                FragmentController.getInstance().hideCurrentFragments(PointAttrGraphicFragment.class);
                FragmentController.getInstance().hideCurrentFragments(LineAttrGraphicFragment.class);
                FragmentController.getInstance().hideCurrentFragments(PolygonAttrGraphicFragment.class);
                MainMapManager.getInstance().removeAllGraphic("choiceLayer","flag_Symbol_chocie_point");
                WindowContorler.getInstance().closeAllWindow();
                ChoiceFeatureEntity choiceFeatureEntity = MainMapManager.getInstance().getClickGraphics(x, y);
                if (choiceFeatureEntity==null)
                    return;
                String layerName = choiceFeatureEntity.getType();
                // The layer name of the hit decides the popup; names not listed here get no popup.
                switch (layerName){
                    case "pointLayer":
                        // Overlapping points can be hit together, so with more than one hit the
                        // user picks a graphic first; otherwise the single hit opens its options
                        // directly.
                        if (choiceFeatureEntity.getGraphics().size() > 1) {
                            WindowContorler.getInstance().showFeatureChoiceWindow((int) x, (int) y, choiceFeatureEntity.getGraphics(), new FeaturesChoiceWindow.ChoiceListener() {
                                @Override
                                public void choice(Object graphic) {
                                    Map<String, Object> map = MainMapManager.getInstance().getGrahpicMap(graphic);
                                    WindowContorler.getInstance().showGraphicOptionWindow(map);
                                }
                            });
                        }else {
                            Object graphic = choiceFeatureEntity.getGraphics().get(0);
                            Map<String, Object> map = MainMapManager.getInstance().getGrahpicMap(graphic);
                            WindowContorler.getInstance().showGraphicOptionWindow(map);
                        }
                        break;
                    case "textLayer":
                    case "lineLayer":
                    case "polygonLayer":
                    case "attrGraphicLayer":
                    {
                        // For these layers only the first hit graphic is used.
                        Object graphic = choiceFeatureEntity.getGraphics().get(0);
                        Map<String, Object> map = MainMapManager.getInstance().getGrahpicMap(graphic);
                        WindowContorler.getInstance().showGraphicOptionWindow(map);
                    }
                    break;
                    case "shpLayer_":
                        choiceFeatureEntity.getFeature();
                        break;
                }
            }

            @Override
            public void OnPanAction(Object point1, Object point2) {

            }

            @Override
            public void OnZoomAction(Object point) {

            }
        });
        // Runs once the layers and tap listener are in place: selects task type 0, then starts
        // location, the compass and the delayed data display.
        setView(0);
        initPosition();
        initSensor();
        showAllData();
    }

    /**
     * 初始化定位
     */
    private void initPosition() {
        // The position service starts only when PermissionUtil reports the location permissions
        // granted; otherwise the readout keeps its earlier text and no fixes arrive.
        if (PermissionUtil.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})){
            tv_appMsg.setText("正在定位中...");
            MPositionService.start(this);
        }
    }
    /**
     * 初始化传感器
     */
    private void initSensor() {
        SensorUtil.getInstance(MainActivity.this).registerSensorListener(new SensorUtil.SensorListener() {
            @Override
            public void onResult(double Azimuth, double pitch, double roll) {
                // The heading is floored and subtracted from 360 so that the north image turns
                // against the device's heading.
                float azimuthAngle= (float) Math.floor(Azimuth);
                azimuthAngle=360-azimuthAngle;
                if (azimuthAngle==lastAzimuth)
                    return;
                // Shifts the target by whole turns until it lies within 180 degrees of
                // lastAzimuth, so the animation takes the short way. Example: lastAzimuth 0 and
                // azimuth 10 give 350, which is shifted to -10, so the image turns 10 degrees
                // instead of 350.
                while (azimuthAngle-lastAzimuth>180){
                    azimuthAngle=azimuthAngle-360;
                }
                while (azimuthAngle-lastAzimuth<-180){
                    azimuthAngle=azimuthAngle+360;
                }
                AnimationUtil.rotateInCenter(lastAzimuth,azimuthAngle,iv_bei);
                lastAzimuth=azimuthAngle;
                //旋转位置点icon
                MainMapManager.getInstance().rotateIcon((float) Azimuth,"locationLayer","flag_Symbol_location");
            }
        });
    }

    private void showCoordiateSet(){
        // The dialog is shown only when the map's coordinate entity is not in use and the task is
        // not a web layer; initMap then runs from the dialog's save callback instead of right
        // away.
        if (!MainMapManager.getInstance().getCoordinateEntity().isUse() && !TaskUtil.isWebLayer()) {
            CoordinateSetDialogFragment coordinateSetDialogFragment = new CoordinateSetDialogFragment();
            coordinateSetDialogFragment.setSaveCoordinateListener(new CoordinateSetDialogFragment.SaveCoordinateListener() {
                @Override
                public void onSave() {
                    initMap();
                }
            });
            coordinateSetDialogFragment.show(getFragmentManager(), CoordinateSetDialogFragment.class.getSimpleName());
        } else {
            initMap();
        }
    }

    private void showAllData(){
        // Data is drawn one second later on dataHandler; destoryControl cancels this if the
        // activity is destroyed first.
        dataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DataUtil.showAllData(MainActivity.this);
            }
        },1000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are 1001 for a camera photo, 1002 for picked photos and 1003 for a
        // recorded video; results other than RESULT_OK are ignored. The entities come from
        // ProjectCache and the capture paths from CameraUtil.
        if (requestCode==1001&&resultCode==RESULT_OK){
            saveIamge(ProjectCache.photoEntity,CameraUtil.imagePath);
        }else if (requestCode==1002&&resultCode==RESULT_OK){
            saveImages(data);
        }else if (requestCode==1003&&resultCode==RESULT_OK){
            saveVideo(ProjectCache.videoEntity, CameraUtil.videoPath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 保存视频
     *
     * @param videoEntity
     * @param videoPath
     */
    private void saveVideo(VideoEntity videoEntity, String videoPath) {
        // The name comes from the current time, and phid is that name without ".mp4", e.g. a time
        // of 123 gives "VD123.mp4" and phid "VD123".
        String name = "VD" + System.currentTimeMillis() + ".mp4";
        String path = Config.videoPath + "/"+ name;
        showToast("正在保存视频");
        FileUtil.copyFile(videoPath, path);
        videoEntity.setName(name);
        videoEntity.setPath(path);
        videoEntity.setNull(false);
        videoEntity.setPhid(name.replace(".mp4", ""));
        // The thumbnail is made from the original capture path, not from the copy under
        // Config.videoPath.
        videoEntity.setImgPath(VideoRecodActivity.saveVideoThumb(videoEntity.getPhid(), videoPath));
        // Message 141 carries the finished video entity to subscribers.
        EventBus.getDefault().post(new MessageEvent(141, videoEntity));
        showToast("保存完成");

    }

    private void saveImages(Intent data) {
        // Each picked photo becomes a new entity that copies only the category and LONG/LAT of the
        // pending ProjectCache.photoEntity, so all of them share that position; an empty selection
        // saves nothing.
        List<String> paths=LPhotoPickerActivity.getSelectedPhotos(data);
        for (String path:paths){
            PhotoEntity photoEntity=new PhotoEntity();
            photoEntity.setCata(ProjectCache.photoEntity.getCata());
            photoEntity.setLONG(ProjectCache.photoEntity.getLONG());
            photoEntity.setLAT(ProjectCache.photoEntity.getLAT());
            saveIamge(photoEntity,path);
        }
    }
    private void saveIamge(PhotoEntity photoEntity,String imagePath){
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            // Orientation angles are stored as "0" for every photo saved here.
            photoEntity.setAzimuthAngle("0");
            photoEntity.setPitchAngle("0");
            photoEntity.setRollAngle("0");
            long currentTime= System.currentTimeMillis();
            // The time is set before naming because ImageNameUtil builds the name from the entity
            // and the configured name fields.
            photoEntity.setlTime(currentTime);
            String imagName = ImageNameUtil.getImageName(photoEntity, ConfigIdxUtils.getPhotoNameFields());
            FileUtil.saveBitmap(Config.imagePath,imagName,bitmap, Bitmap.CompressFormat.JPEG);
            // The id comes from a second clock reading, so it can differ from phid, which uses
            // currentTime.
            photoEntity.setId(System.currentTimeMillis());
            photoEntity.setAZIMP("0");
            photoEntity.setDistance("0");
            photoEntity.setName(imagName);
            photoEntity.setCREATOR(ProjectCache.userName);
            photoEntity.setPath(Config.imagePath+ "/"+imagName);
            photoEntity.setPhid(currentTime+"");
            // Device coordinates are filled in only once a fix has been cached; otherwise the GPS
            // fields are left as they were.
            if (ProjectCache.location!=null) {
                photoEntity.setGPSlat(ProjectCache.location.getLatitude());
                photoEntity.setGPSLng(ProjectCache.location.getLongitude());
            }
            // The drawing screen takes precedence over the detail screen, and either one receives
            // the entity. Only when neither flag is set is the entity marked non-empty and posted
            // here as message 121.
            if (ProjectCache.isDrawImageDiary){
                Intent intent=new Intent(this,CameraDrawActivity.class);
                intent.putExtra("data",photoEntity);
                startActivity(intent);
            }else if (ProjectCache.isGetImageDetail){
                Intent intent=new Intent(this, CameraDetailActivity.class);
                intent.putExtra("data",photoEntity);
                startActivity(intent);
            }else {
                photoEntity.setNull(false);
                EventBus.getDefault().post(new MessageEvent(121, photoEntity));
            }
        } catch (Exception e) {
            // Any failure while decoding, naming or saving ends with a failure toast and no event.
            e.printStackTrace();
            showToast("保存失败");
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event){
        int message=event.getMessage();
        Object obj=event.getObject();
        // Events without an object are dropped whatever their message number.
        if (obj==null)
            return;
        // Only message 9, a Location fix, is handled; other messages are ignored here.
        switch (message){
            case 9:
                Location location = (Location) obj;
                    // The fix is shifted by ProjectCache.dx and dy before it is shown, drawn or
                    // used for gathering.
                    double lng = location.getLongitude() + ProjectCache.dx;
                    double lat =location.getLatitude() + ProjectCache.dy;
                    String lngStr = StringUtil.getStringBy4(lng);
                    String latStr = StringUtil.getStringBy4(lat);
                    tv_appMsg.setText(lngStr + "," + latStr);
                    // point stays in WGS84 and goes to the gather tools; entityPoint is converted
                    // to the map reference for drawing and centering.
                    Object point=MainMapManager.getInstance().getPoint(lng,lat);
                    Object entityPoint=MainMapManager.getInstance().convertPointFromWGS84ToMapRef(point);
                    // The layer and flag names match those rotated in initSensor, so the compass
                    // turns this marker.
                    MainMapManager.getInstance().addorUpdatePoint(entityPoint,null,"locationLayer",locationIcon,0,"flag_Symbol_location");
                    // A GPS line or polygon being drawn takes the fix as its next vertex.
                    LineGpsGatherTool.addGpsPoint(point);
                    PolygonGpsGatherTool.addGpsPoint(point);
                if (isZoomupMap){//第一次定位，把定位点放在地图中心
                    MainMapManager.getInstance().setMapCenterWithDefaultExent(entityPoint);
                    // Cleared so that later fixes keep the current view.
                    isZoomupMap=false;
                }
                // Track points are drawn only while ProjectCache.isShowGpsGj is set. lastGpsPoint
                // is updated only then, so after the track is switched off and on again, the first
                // bearing is taken from the last point drawn earlier.
                if (ProjectCache.isShowGpsGj){
                    float angle=0;
                    // The first track point gets angle 0. Later points get the clockwise bearing
                    // from the previous point: 90 minus the counterclockwise angle, so -30 becomes
                    // 120 and 30 becomes 60.
                    if (lastGpsPoint!=null){
                        angle=MainMapManager.getInstance().getAngleFormTwoPoint(lastGpsPoint,entityPoint);
                        angle=90-angle;
                    }
                    DataUtil.showSingleGpsPoint(this,entityPoint,angle);
                    lastGpsPoint=entityPoint;
                }
                break;
        }
    }
}
