package com.telriza.wydh.Views.PopWindowBuild;

import android.os.Bundle;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.entity.Config.AttrGraphicRootEntity;
import com.telriza.kit.entity.Config.AttributeEntity;
import com.telriza.kit.entity.Config.FormEntity;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.DIalogFragment.BaseDialogFragment;
import com.telriza.wydh.DIalogFragment.LineDiaryDialogFragment;
import com.telriza.wydh.DIalogFragment.LineFormDialogFragment;
import com.telriza.wydh.DIalogFragment.LineNormalDialogFragment;
import com.telriza.wydh.DIalogFragment.LinePhotosDialogFragment;
import com.telriza.wydh.DIalogFragment.LineVideoDialogFragment;
import com.telriza.wydh.DIalogFragment.LineVoiceDialogFragment;
import com.telriza.wydh.Fragment.FragmentController;
import com.telriza.wydh.Tool.ConfigIdxUtils;
import com.telriza.wydh.Util.DataUtil;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: LineAttrPopWindow.java
 * @Description:线属性弹窗
 */
public class LineAttrPopWindow extends BaseAttrPopWindow {
    /**
     * Null when LineDataDao has no record for the id. Only initAttrControlText checks for that
     * case.
     */
    private LineEntity lineEntity;

    /**
     * id keys the database record, and gid identifies the line's graphic on "lineLayer". A null
     * attributeEntity is resolved from the loaded line in initData.
     */
    public LineAttrPopWindow(MainActivity activity, long id, int gid, AttributeEntity attributeEntity) {
        this.activity = activity;
        this.gid = gid;
        this.id = id;
        this.attributeEntity = attributeEntity;
        //数据模块以及初始化
        initData();
        //初始化控件
        initView();
    }

    protected void initData() {
        LineDataDao lineDataDao = LineDataDao.getLineDataDao(activity);
        lineEntity = lineDataDao.get(id);
        // A configuration passed in by the caller takes priority. The lookup by main catalog name
        // and type happens only when none was given and the line exists.
        if (lineEntity != null && attributeEntity == null) {
            attributeEntity = ConfigIdxUtils.getAttributeEntityWithMainCata(lineEntity.getMainCataName(), lineEntity.getType(), 0);
        }
        saveAttr(attributeEntity);
        // Clears the shared static index so a value left by an earlier popup does not carry over.
        // setCurrentFeaturePhotoIndex then runs with the current attribute config.
        ProjectCache.currentPointPhotoFeatureIndex = -1;
        setCurrentFeaturePhotoIndex();
    }
    @Override
    protected void initView() {
        super.initView();
        initAttrControlText();
    }

    /**
     * 初始化组件
     */
    private void initAttrControlText() {
        // Skips label setup when no line was found, which leaves the inherited controls at their
        // layout defaults.
        if (lineEntity == null) return;
        initTVTextColor(lineEntity);
    }

    @Override
    protected void showContentWindow() {
        // The content dialog gets the configured attribute values plus the line's stored value,
        // which it uses as the current tag.
        List<String> desc = getAttributeValues();
        String tag = lineEntity.getValue();
        LineNormalDialogFragment lineNormalDialogFragment = new LineNormalDialogFragment();
        lineNormalDialogFragment.setData(desc, tag, lineEntity);
        setResListener(lineNormalDialogFragment);
        lineNormalDialogFragment.show(activity.getFragmentManager(), LineNormalDialogFragment.class.getSimpleName());


    }

    @Override
    protected void showDiaryActivity() {
        LineDiaryDialogFragment diaryDialogFragment = new LineDiaryDialogFragment();
        diaryDialogFragment.setLineEntity(lineEntity);
        setResListener(diaryDialogFragment);
        diaryDialogFragment.show(activity.getFragmentManager(), LineDiaryDialogFragment.class.getSimpleName());

    }

    @Override
    protected void showCameratWindow() {
        String cata = getPhotoCata();
        LinePhotosDialogFragment photosDialogFragment = new LinePhotosDialogFragment();
        photosDialogFragment.setLineEntity(lineEntity);
        photosDialogFragment.setCata(cata);
        setResListener(photosDialogFragment);
        photosDialogFragment.show(activity.getFragmentManager(), LinePhotosDialogFragment.class.getSimpleName());

    }

    @Override
    protected void showVoiceWindow() {


        LineVoiceDialogFragment voiceDialogFragment = new LineVoiceDialogFragment();
        voiceDialogFragment.setLineEntity(lineEntity);
        // Audio and video dialogs get a fixed category label, while photos take theirs from
        // getPhotoCata.
        voiceDialogFragment.setCata("音频");
        setResListener(voiceDialogFragment);
        voiceDialogFragment.show(activity.getFragmentManager(), LineVoiceDialogFragment.class.getSimpleName());
    }

    @Override
    protected void showVideoWindow() {
        LineVideoDialogFragment videoDialogFragment = new LineVideoDialogFragment();
        videoDialogFragment.setLineEntity(lineEntity);
        videoDialogFragment.setCata("视频");
        setResListener(videoDialogFragment);
        videoDialogFragment.show(activity.getFragmentManager(), LineVideoDialogFragment.class.getSimpleName());
    }

    @Override
    protected void showFormWindow() {
        List<FormEntity> formEntityList = getForms();
        LineFormDialogFragment formDialogFragment = new LineFormDialogFragment();
        formDialogFragment.setForms(formEntityList);
        formDialogFragment.setLineEntity(lineEntity);
        setResListener(formDialogFragment);
        formDialogFragment.show(activity.getFragmentManager(), LineFormDialogFragment.class.getSimpleName());

    }

    @Override
    protected void showAreaWindow() {
        // Opens page 20 with the line and the graphic root list. The Serializable cast throws
        // ClassCastException if the returned list type does not implement Serializable.
        List<AttrGraphicRootEntity> featureRootEntityList = ConfigIdxUtils.getFeatureRootEntitysByAttr(attributeEntity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("lineEntity", lineEntity);
        bundle.putSerializable("featureRootEntityList", (Serializable) featureRootEntityList);
        FragmentController.getInstance().showFragments(20, bundle);

    }

    /**
     * Shared by all six dialog fragments. Each result is turned into a string and passed to
     * setTVTextColor with 1, which updates the matching label.
     */
    private void setResListener(BaseDialogFragment dialogFragment) {
        dialogFragment.setResultListener(new BaseDialogFragment.OnReusltListener() {
            @Override
            public void onReuslt(Object result) {
                String resultStr = StringUtil.getStringFromObject(result);
                setTVTextColor(resultStr, 1);
            }
        });
    }
    @Override
    protected void closeGatherTool(){
        // Removes the selection marker first, then closes the draw fragment and the attribute
        // graphic popup, and finally this window.
        MainMapManager.getInstance().removeAllGraphic("choiceLayer", "flag_Symbol_chocie_point");
        FragmentController.getInstance().hideDraw();
        WindowContorler.getInstance().closeAttrGraphicPopWindow();
        dismiss();
    }

    @Override
    protected void deleteGatherData() {
        // Teardown order: selection marker, attached files, database row by id, line graphic by
        // gid, child attribute graphics, then the windows.
        MainMapManager.getInstance().removeAllGraphic("choiceLayer", "flag_Symbol_chocie_point");
        DataUtil.deleteFiles(lineEntity);
        DataUtil.deleLine(activity, id);
        MainMapManager.getInstance().removeGraphic("lineLayer", gid);
        deleteGraphic();
        dismiss();
        WindowContorler.getInstance().closeAttrGraphicPopWindow();
    }
    private void deleteGraphic(){
        // Deletes the graphics on "attrGraphicLayer" whose "parentId" matches this line's ID.
        MainMapManager.getInstance().deleteAttrGraphic("attrGraphicLayer", lineEntity.getID(), "parentId");
    }

    @Override
    protected void editGeo() {
        // Geometry editing for lines only shows a toast.
        activity.showToast("功能还在建设中！！！");
    }
}
