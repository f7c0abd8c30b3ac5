/*
 * Lets the user set a photo's azimuth by dragging a seek bar while a rotating pointer image sits
 * over a map centred on the photo's position. initData reads the angle and WGS84 coordinates from
 * the intent and converts the point into the map's reference. initMap1 then loads the task layers
 * and centres on that point, so it must run after initData. Every seek bar change goes through
 * getOriAng, which updates both the pointer rotation and the azimuth value. Save posts that
 * azimuth as a MessageEvent with code 8 and closes the screen.
 */
package com.telriza.wydh.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.Event.MessageEvent;
import com.telriza.kit.entity.Task.LayerEntity;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.kit.tools.StringUtil;
import com.telriza.kit.view.TFButton;
import com.telriza.mapbuild.Views.ArcgisMap;
import com.telriza.mapbuild.Views.AzimuthSetMapManager;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.TaskUtil;
import com.telriza.wydh.Util.ListUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AzimuthSetActivity extends BaseActivity{
    private RelativeLayout rl_wheel;
    private ArcgisMap mMap;
    private ImageView iv_back;
    private TFButton rl_save;
    private ImageView iv_zz;
    private SeekBar sb_azimuth;
    private TextView tv_azimuth;
    /**
     * Intent extra keys: the angle is read as a string, and the coordinates as doubles under "x"
     * (longitude) and "y" (latitude).
     */
    public static final String ANGLE = "angle";
    public static final String LAT = "y";
    public static final String LNG = "x";
    /**
     * oriAngle is the rotation applied to the pointer image. realAng is the azimuth in degrees
     * that is shown and posted on save.
     */
    private float oriAngle = 0;
    private float realAng = 0;
    /**
     * The photo position, converted into the map's spatial reference; initMap1 centres the map on
     * it.
     */
    private Object point;

    private Button rl_map_zoomIn;
    private Button rl_map_zoomOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_azimuth);
        init();
        initMap1();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String angle = intent.getStringExtra(ANGLE);
        double x = intent.getDoubleExtra(LNG,0);
        double y = intent.getDoubleExtra(LAT,0);
        mMap = (ArcgisMap)findViewById(R.id.map);
        AzimuthSetMapManager.getInstance().setMap(mMap, ProjectCache.currentTaskName);
        AzimuthSetMapManager.getInstance().setCoordinateEntity(MainMapManager.getInstance().getCoordinateEntity());
        point = AzimuthSetMapManager.getInstance().getPoint(x,y);
        point = AzimuthSetMapManager.getInstance().convertPointFromWGS84ToMapRef(point);
        // A non-numeric or missing angle leaves realAng at 0 and gives the matching rotation of
        // 270, the same result getOriAng(0) would give.
        if(StringUtil.isNumber(angle)){
            this.oriAngle = getOriAng(Float.parseFloat(angle));
        }else{
            this.oriAngle = 270;
        }
    }

    @Override
    protected void initView() {
        rl_wheel = (RelativeLayout)findViewById(R.id.rl_wheel);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        rl_save = (TFButton) findViewById(R.id.rl_save);
        tv_azimuth = (TextView)findViewById(R.id.tv_azimuth);
        rl_map_zoomOut = (Button)findViewById(R.id.rl_map_zoomOut);
        rl_map_zoomIn = (Button)findViewById(R.id.rl_map_zoomIn);
        iv_zz = (ImageView)findViewById(R.id.iv_zz);
        sb_azimuth = (SeekBar)findViewById(R.id.sb_azimuth);
        iv_zz.setRotation(oriAngle);
        // realAng is shown unformatted here, but with two decimals once the seek bar moves.
        tv_azimuth.setText("方位角："+realAng);
        sb_azimuth.setMax(360);
        // A fractional azimuth is truncated for the bar, so 45.7 puts the thumb at 45 while
        // realAng keeps 45.7.
        sb_azimuth.setProgress((int)realAng);
    }


    @Override
    protected void initListener() {
        sb_azimuth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // getOriAng also overwrites realAng with progress, so it must run before the text
                // is formatted below.
                oriAngle = getOriAng(progress);
                iv_zz.setRotation(oriAngle);
                String aa = String.format("%.2f",realAng);
                tv_azimuth.setText("方位角："+aa);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Returning true consumes every touch on this layout, so touches on it never reach the
        // views beneath.
        rl_wheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // realAng travels as the event object; CameraDetailActivity takes it with
                // toString(), so an azimuth of 45 arrives as "45.0".
                EventBus.getDefault().post(new MessageEvent(8,realAng));
                finish();
            }
        });
        rl_map_zoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zoom-in button passes 1 and the zoom-out button passes 0.
                AzimuthSetMapManager.getInstance().zoom(1);
            }
        });
        rl_map_zoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AzimuthSetMapManager.getInstance().zoom(0);
            }
        });
    }

    /**
     * Converts a compass azimuth into the pointer's view rotation and stores the azimuth in
     * realAng. Values from 0 to 90 add 270, so 0 gives 270 and 90 gives 360. Larger values
     * subtract 90, so 180 gives 90 and 360 gives 270.
     */
    private float getOriAng(float progress){
        realAng = progress;
        if(realAng <= 90 && realAng >= 0) return realAng+270;
        return realAng-90;
    }
    private void initMap1(){
        List<LayerEntity> layers = TaskUtil.task.getLayers();
        // Layer settings saved for the current task are stored as JSON under "layers" plus the
        // task name. An empty string is the default when nothing has been saved.
        String layerJson = (String) SpFactory.getSp(SpDataType.STRING).get("layers" + ProjectCache.currentTaskName,"");
        if(layerJson.length() >= 0){
            List<LayerEntity> localLayer = JsonUtil.jsonToList(layerJson, LayerEntity.class);
            // The task layers are first reordered to follow the paths of the stored layers, and
            // then updated from the stored entries.
            layers = ListUtil.orderLayers(layers,ListUtil.getLayersPath(localLayer));
            layers = ListUtil.setLayers(layers, localLayer);
        }
        for (int i = 0; i < layers.size(); i++) {
            LayerEntity layer = layers.get(i);
            // The layer index follows the final list position, so the reordering above decides the
            // draw order.
            layer.setLayerIndex(i);
            layer.setAddToMap(true);
            // Map type 1 adds a bundle layer, 2 a shapefile layer and 3 a WMTS layer. Any other
            // type is indexed but never added.
            if(layer.getMapType() == 1){//离线地图
                AzimuthSetMapManager.getInstance().addBundleLayer(layer,false);
            }else if(layer.getMapType() == 2){
                AzimuthSetMapManager.getInstance().addShpLayer(layer,false);
            }else if(layer.getMapType() == 3){
                AzimuthSetMapManager.getInstance().addWmtsLayer(layer,false);
            }
        }
        AzimuthSetMapManager.getInstance().setMapCenterWithDefaultExent(point);
    }
}
