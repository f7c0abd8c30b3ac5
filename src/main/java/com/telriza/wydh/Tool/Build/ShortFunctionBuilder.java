/*
 * Wires three shortcut buttons on the main screen. One starts point collection with the first
 * point config, one toggles a near-point flag kept in ProjectCache and saved to shared
 * preferences, and one draws the current location on the map and centers the map on it. init runs
 * initData, initView and initListener in that order, and the location icon made in initData is
 * reused on every position click.
 */
package com.telriza.wydh.Tool.Build;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.Config.AttributeEntity;
import com.telriza.kit.entity.Config.PointConfigEntity;
import com.telriza.kit.entity.Config.RootEntity;
import com.telriza.kit.tools.DrawableUtil;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.kit.view.TFImageButton;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Fragment.FragmentController;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.ConfigIdxUtils;
import com.telriza.wydh.Tool.Gather.PointGatherTool;

import java.util.List;

// 快捷功能
public class ShortFunctionBuilder extends BaseBuilder implements View.OnClickListener {
    private MainActivity activity;
    private TFImageButton tf_imagebtn_pointHand, tf_imagebtn_near_point, tf_imagebtn_position;
    private List<RootEntity> rootEntities;
    private Drawable locationIcon;


    public ShortFunctionBuilder(MainActivity activity,
                                List<RootEntity> rootEntities) {
        this.activity = activity;
        this.rootEntities = rootEntities;
    }

    public void init() {
        initData();
        initView();
        initListener();
    }

    @Override
    void initData() {
        locationIcon = DrawableUtil.getPointBitmap(activity, R.mipmap.ic_location_angle, 45);
    }

    @Override
    void initView() {
        tf_imagebtn_pointHand = (TFImageButton) activity. findViewById(R.id.tf_imagebtn_pointHand);
        tf_imagebtn_near_point = (TFImageButton) activity. findViewById(R.id.tf_imagebtn_near_point);
        tf_imagebtn_position = (TFImageButton) activity. findViewById(R.id.tf_imagebtn_position);
        // The toggle icon is set from the flag already held in ProjectCache, so it matches the
        // current state when the screen opens.
        initViewImage(ProjectCache.isSetNearyPoint, tf_imagebtn_near_point,
                R.mipmap.ic_near_point_positive, R.mipmap.ic_near_point_negitave);
    }

    @Override
    void initListener() {
        tf_imagebtn_pointHand.setOnClickListener(this);
        tf_imagebtn_near_point.setOnClickListener(this);
        tf_imagebtn_position.setOnClickListener(this);
    }

    /**
     * Shows resid when the flag is true and negteviResid otherwise.
     */
    private void initViewImage(boolean isNearyPoint,TFImageButton imageButton,int resid,int negteviResid){
        if(isNearyPoint)
            imageButton.setImageSrc(resid);
        else
            imageButton.setImageSrc(negteviResid);
    }

    /**
     * Flips the global flag, stores it under the setNearPoint key and then redraws the icon, so
     * the flag, the stored value and the icon stay in step.
     */
    private void setNearPoint() {
        ProjectCache.isSetNearyPoint = !ProjectCache.isSetNearyPoint;
        SpFactory.getSp(SpDataType.BOOLEAN).put("setNearPoint", ProjectCache.isSetNearyPoint);
        initViewImage(ProjectCache.isSetNearyPoint, tf_imagebtn_near_point,
                R.mipmap.ic_near_point_positive, R.mipmap.ic_near_point_negitave);
    }

    //获取配置中的第一个点采集
    private void gatherPoint() {
        // The current page is hidden even when one of the checks below returns early.
        FragmentController.getInstance().hideCurrentFragments();
        // A currentTaskTypeIndex of -1 stops here without any message.
        if (ProjectCache.currentTaskTypeIndex == -1)
            return;
        List<PointConfigEntity> pointsConfids = ConfigIdxUtils.getPointsConfids();
        if (ListUtil.isEmpty(pointsConfids)) {
            activity.showToast("没有配置点");
            return;
        }
        PointConfigEntity configEntity = pointsConfids.get(0);
        String configId = configEntity.getConfigID();
        String mainTitle = configEntity.getTitle();
        String tag = configEntity.getTag();
        // The attribute definition is found by the config's id and passed to the tool together
        // with the config's title and tag.
        AttributeEntity attributeEntity = ConfigIdxUtils.getAttributeEntityWithConfigid(configId);
        PointGatherTool pointGatherTool = new PointGatherTool(mainTitle, attributeEntity);
        pointGatherTool.setTag(tag);
        pointGatherTool.startDraw();
    }

    private void showCurrentPostiton() {
        Location location = ProjectCache.location;
        if (location == null) {
            activity.showToast("正在定位中，定位成功后左下角会显示经纬度");
            return;
        }
        // ProjectCache.dx and dy are added to longitude and latitude before the WGS84 conversion;
        // with longitude 120.5 and dx 0.002, the x value passed on is 120.502.
        double ptxes[] = new double[]{location.getLongitude() + ProjectCache.dx,
                location.getLatitude() + ProjectCache.dy};
        ptxes = MainMapManager.getInstance().convertPointFromWGS84ToMapRef(ptxes);
        Object point = MainMapManager.getInstance().getPoint(ptxes[0], ptxes[1]);
        MainMapManager.getInstance().addorUpdatePoint(point, null, "locationLayer", locationIcon, 0f, "flag_Symbol_location");
        MainMapManager.getInstance().setMapCenterWithDefaultExent(point);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tf_imagebtn_pointHand:
                gatherPoint();
                break;
            case R.id.tf_imagebtn_near_point:
                setNearPoint();
                break;
            case R.id.tf_imagebtn_position:
                showCurrentPostiton();
                break;
            default:
                break;
        }
    }

}
