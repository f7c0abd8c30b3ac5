/*
 * Attribute popup for a gathered point feature, built on BaseAttrPopWindow. Unlike the line popup,
 * it receives the PointEntity from the caller instead of loading it. The show* overrides open
 * point-specific dialog fragments, and each result goes through setResListener to update the
 * control labels. This popup also shows the navigation row, starts geometry editing through
 * GeoEditPointTool, and deletes only after a confirmation dialog. Navigation converts the stored
 * geometry to WGS84 coordinates and opens RouteMapActivity with them as a POINT text.
 */
package com.telriza.wydh.Views.PopWindowBuild;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.dialog.DialogMessage;
import com.telriza.kit.entity.Config.AttrGraphicRootEntity;
import com.telriza.kit.entity.Config.AttributeEntity;
import com.telriza.kit.entity.Config.FormEntity;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Activity.RouteMapActivity;
import com.telriza.wydh.DIalogFragment.BaseDialogFragment;
import com.telriza.wydh.DIalogFragment.BaseDiaryDialogFragment;
import com.telriza.wydh.DIalogFragment.PointDiaryDialogFragment;
import com.telriza.wydh.DIalogFragment.PointFormDialogFragment;
import com.telriza.wydh.DIalogFragment.PointNormalDialogFragment;
import com.telriza.wydh.DIalogFragment.PointPhotosDialogFragment;
import com.telriza.wydh.DIalogFragment.PointVideoDialogFragment;
import com.telriza.wydh.DIalogFragment.PointVoiceDialogFragment;
import com.telriza.wydh.Fragment.FeatureGraphic.PointAttrGraphicFragment;
import com.telriza.wydh.Fragment.FragmentController;
import com.telriza.wydh.Tool.ConfigIdxUtils;
import com.telriza.wydh.Tool.Gather.GeoEditPointTool;
import com.telriza.wydh.Util.DataUtil;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: PointAttrPopWindow.java
 * @Description: 点属性弹窗
 */
public class PointAttrPopWindow extends BaseAttrPopWindow {
    /**
     * Used without null checks in the show*, navigation and delete paths, so callers must supply a
     * non-null point.
     */
    private PointEntity pointEntity;
    /**
     * Built in initData from the point and its graphic id. editGeo starts its drawing mode.
     */
    private GeoEditPointTool geoEditPointTool;

    /**
     * id keys the database record, and gid identifies the point's graphic on "pointLayer".
     */
    public PointAttrPopWindow(MainActivity activity, long id, PointEntity pointEntity, int gid, AttributeEntity attributeEntity) {
        this.activity = activity;
        this.id = id;
        this.gid = gid;
        this.pointEntity = pointEntity;
        this.attributeEntity = attributeEntity;

        // The attribute configuration is saved before initData, so setCurrentFeaturePhotoIndex
        // already sees it.
        saveAttr(attributeEntity);
        initData();
        initView();
    }

    protected void initData() {
        // Clears the shared static index before it is recomputed, so a value from an earlier popup
        // cannot enable the photo button here.
        ProjectCache.currentPointPhotoFeatureIndex = -1;
        setCurrentFeaturePhotoIndex();
        geoEditPointTool = new GeoEditPointTool(pointEntity,gid);
    }

    @Override
    protected void initView() {
        super.initView();
        // ll_navi is inherited, and this point popup makes it visible.
        ll_navi.setVisibility(View.VISIBLE);
        initAttrControlText();
    }


    /**
     * 初始化组件
     */
    private void initAttrControlText() {
        initTVTextColor(pointEntity);

    }


    @Override
    protected void showContentWindow() {


        List<String> desc = getAttributeValues();
        String tag = pointEntity.getValue();
        PointNormalDialogFragment normalDialogFragment = new PointNormalDialogFragment();
        normalDialogFragment.setData(desc, tag, pointEntity);
        setResListener(normalDialogFragment);
        normalDialogFragment.show(activity.getFragmentManager(), PointNormalDialogFragment.class.getSimpleName());

    }

    @Override
    protected void showDiaryActivity() {
        PointDiaryDialogFragment pointDiaryDialogFragment = new PointDiaryDialogFragment();
        pointDiaryDialogFragment.setPointEntity(pointEntity);
        setResListener(pointDiaryDialogFragment);
        pointDiaryDialogFragment.show(activity.getFragmentManager(), BaseDiaryDialogFragment.class.getSimpleName());

    }

    @Override
    protected void showCameratWindow() {
        // A -1 index, set in initData and not replaced by setCurrentFeaturePhotoIndex, means no
        // photo category is configured, so the dialog is refused with a toast.
        if (ProjectCache.currentPointPhotoFeatureIndex == -1) {
            activity.showToast("没有配置图片分类属性");
            return;
        }
        String cata = getPhotoCata();
        PointPhotosDialogFragment photosDialogFragment = new PointPhotosDialogFragment();
        photosDialogFragment.setPointEntity(pointEntity);
        photosDialogFragment.setCata(cata);
        setResListener(photosDialogFragment);
        photosDialogFragment.show(activity.getFragmentManager(), PointPhotosDialogFragment.class.getSimpleName());


    }

    @Override
    protected void showVoiceWindow() {

        PointVoiceDialogFragment voiceDialogFragment = new PointVoiceDialogFragment();
        voiceDialogFragment.setPointEntity(pointEntity);
        voiceDialogFragment.setCata("音频");
        setResListener(voiceDialogFragment);
        voiceDialogFragment.show(activity.getFragmentManager(), PointVoiceDialogFragment.class.getSimpleName());

    }

    @Override
    protected void showVideoWindow() {
        PointVideoDialogFragment videoDialogFragment = new PointVideoDialogFragment();
        videoDialogFragment.setPointEntity(pointEntity);
        videoDialogFragment.setCata("视频");
        setResListener(videoDialogFragment);
        videoDialogFragment.show(activity.getFragmentManager(), PointVideoDialogFragment.class.getSimpleName());
    }

    @Override
    protected void showFormWindow() {
        List<FormEntity> formEntityList = getForms();
        PointFormDialogFragment formDialogFragment = new PointFormDialogFragment();
        formDialogFragment.setForms(formEntityList);
        formDialogFragment.setPointEntity(pointEntity);
        setResListener(formDialogFragment);
        formDialogFragment.show(activity.getFragmentManager(), PointFormDialogFragment.class.getSimpleName());

    }

    @Override
    protected void showAreaWindow() {
        // Opens page 19 with the point under the key "Entity" and the graphic root list. The
        // Serializable cast throws ClassCastException for a list type that does not implement it.
        List<AttrGraphicRootEntity> featureRootEntityList = ConfigIdxUtils.getFeatureRootEntitysByAttr(attributeEntity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Entity", pointEntity);
        bundle.putSerializable("featureRootEntityList", (Serializable) featureRootEntityList);
        FragmentController.getInstance().showFragments(19, bundle);
    }

    /**
     * Shared by all six dialog fragments. Each result becomes a string and is passed to
     * setTVTextColor with 1, which updates the matching label.
     */
    private void setResListener(final BaseDialogFragment dialogFragment) {
        dialogFragment.setResultListener(new BaseDialogFragment.OnReusltListener() {
            @Override
            public void onReuslt(Object result) {
                String resultStr = StringUtil.getStringFromObject(result);
                setTVTextColor(resultStr, 1);
            }
        });
    }

    @Override
    protected void closeGatherTool() {
        // The window is dismissed first, then the selection marker, the draw fragment and the
        // attribute graphic popup are cleared.
        dismiss();
        MainMapManager.getInstance().removeAllGraphic("choiceLayer", "flag_Symbol_chocie_point");
        FragmentController.getInstance().hideDraw();
        WindowContorler.getInstance().closeAttrGraphicPopWindow();
    }

    @Override
    protected void naiv() {
        super.naiv();
        // Stored geometry goes to a map geometry, then to a WGS84 point, then to coordinates. xy
        // {116.39, 39.9} produces "POINT(116.39 39.9)", with x first.
        Object mapJson = MainMapManager.getInstance().getGeometryFormJson(pointEntity.getGeometry());
        Object mapPoint = MainMapManager.getInstance().convertPointFromMapRefToWGS84(mapJson);
        double[] xy = MainMapManager.getInstance().getPointXY(mapPoint);
        String geo = "POINT(" + xy[0] + " " + xy[1] + ")";
        Intent intent = new Intent(activity, RouteMapActivity.class);
        intent.putExtra("geo", geo);
        activity.startActivity(intent);
    }

    @Override
    protected void deleteGatherData() {
        // Nothing is removed unless the user confirms. Cancelling returns with the point and its
        // files untouched.
        new DialogMessage(activity, "注意，危险操作", "确认删除当前点？", new DialogMessage.OnClickListener() {
            @Override
            public void onClickListener(DialogMessage dialog, boolean confirm) {
                if (!confirm) return;
                // 退出当前编辑
                FragmentController.getInstance().hideCurrentFragments(PointAttrGraphicFragment.class);
                MainMapManager.getInstance().removeAllGraphic("choiceLayer", "flag_Symbol_chocie_point");
                // Teardown order: attached files, database row by id, point graphic by gid, child
                // attribute graphics, then the windows.
                DataUtil.deleteFiles(pointEntity);
                DataUtil.delePoint(activity, id);
                MainMapManager.getInstance().removeGraphic("pointLayer", gid);
                deleteGraphic();
                dismiss();
                WindowContorler.getInstance().closeAttrGraphicPopWindow();
            }
        }).show();


    }

    @Override
    protected void editGeo() {
        geoEditPointTool.startDraw();
    }

    private void deleteGraphic(){
        // Deletes the graphics on "attrGraphicLayer" whose "parentId" matches this point's ID.
        MainMapManager.getInstance().deleteAttrGraphic("attrGraphicLayer", pointEntity.getID(), "parentId");
    }

}
