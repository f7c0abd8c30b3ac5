/*
 * Builds the attribute popup for one stored polygon: the record id (`id`) and map graphic id
 * (`gid`) come from the caller, and `initData` loads the polygon row, resolves its attribute
 * configuration and resets the shared photo index before `initView` builds the controls. Each
 * `show*` override opens a dialog fragment bound to the loaded polygon. Each dialog registers
 * `setResListener` before it is shown, so its result text comes back to recolour the control text.
 * Close and delete both remove the selection highlight and then let `WindowContorler` close every
 * attribute window.
 */
package com.telriza.wydh.Views.PopWindowBuild;

import android.os.Bundle;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.entity.Config.AttrGraphicRootEntity;
import com.telriza.kit.entity.Config.AttributeEntity;
import com.telriza.kit.entity.Config.FormEntity;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.DIalogFragment.BaseDialogFragment;
import com.telriza.wydh.DIalogFragment.PolygonDiaryDialogFragment;
import com.telriza.wydh.DIalogFragment.PolygonFormDialogFragment;
import com.telriza.wydh.DIalogFragment.PolygonNormalDialogFragment;
import com.telriza.wydh.DIalogFragment.PolygonPhotosDialogFragment;
import com.telriza.wydh.DIalogFragment.PolygonVideoDialogFragment;
import com.telriza.wydh.DIalogFragment.PolygonVoiceDialogFragment;
import com.telriza.wydh.Fragment.FragmentController;
import com.telriza.wydh.Tool.ConfigIdxUtils;
import com.telriza.wydh.Util.DataUtil;

import java.io.Serializable;
import java.util.List;

public class PolygonAttrPopWindow extends BaseAttrPopWindow {
    private PolygonEntity polygonEntity;

    /**
     * The base fields are filled first because `initData` reads `id` and `attributeEntity`.
     * `initData` must also run before `initView`, since `initAttrControlText` reads the
     * `polygonEntity` that `initData` loads.
     */
    public PolygonAttrPopWindow(MainActivity activity, long tim, int gid, AttributeEntity attributeEntity) {
        this.activity = activity;
        this.gid = gid;
        this.id = tim;
        this.attributeEntity = attributeEntity;
        initData();
        initView();
    }

    protected void initData() {
        // The DAO can return null for an unknown id. In that case `attributeEntity` keeps whatever
        // the caller passed, possibly null, and that value is still handed to `saveAttr`.
        this.polygonEntity = PolygonDataDao.getDataDao(activity).get(id);
        if (polygonEntity != null && attributeEntity == null) {
            // Only used when the caller gave no attribute entity.
            // `WindowContorler.showGraphicOptionWindow` always passes null for polygon-layer taps,
            // so a map tap resolves the configuration here from the polygon's main category and
            // type.
            attributeEntity = ConfigIdxUtils.getAttributeEntityWithMainCata(polygonEntity.getMainCataName(), polygonEntity.getType(), 1);
        }
        saveAttr(attributeEntity);
        // Sets the shared cache index to -1 before `setCurrentFeaturePhotoIndex` runs, so no value
        // left by a previously shown window is carried into this one.
        ProjectCache.currentPointPhotoFeatureIndex = -1;
        setCurrentFeaturePhotoIndex();
    }

    @Override
    protected void initView() {
        super.initView();
        initAttrControlText();
    }

    private void initAttrControlText() {
        // With no stored polygon there is nothing to colour, so the controls keep the state the
        // base `initView` gave them.
        if (polygonEntity == null) {
            return;
        }

        initTVTextColor(polygonEntity);
    }

    @Override
    protected void showContentWindow() {
        // The option list comes from the base class and the stored value is passed alongside it,
        // so the dialog receives both the choices and the polygon's current value.
        List<String> ss = getAttributeValues();
        String currentValue = polygonEntity.getValue();

        PolygonNormalDialogFragment dialogFragment = new PolygonNormalDialogFragment();
        dialogFragment.setData(ss, currentValue, polygonEntity);
        // The listener is attached before `show` in this and every other dialog method, so the
        // result reaches `setTVTextColor` as soon as the dialog reports it.
        setResListener(dialogFragment);
        dialogFragment.show(activity.getFragmentManager(), PolygonNormalDialogFragment.class.getSimpleName());
    }

    @Override
    protected void showDiaryActivity() {
        PolygonDiaryDialogFragment dialogFragment = new PolygonDiaryDialogFragment();
        dialogFragment.setPolygonEntity(polygonEntity);
        setResListener(dialogFragment);
        dialogFragment.show(activity.getFragmentManager(), PolygonDiaryDialogFragment.class.getSimpleName());
    }

    @Override
    protected void showCameratWindow() {
        String cata = getPhotoCata();

        PolygonPhotosDialogFragment windowActivity = new PolygonPhotosDialogFragment();
        windowActivity.setPolygonEntity(polygonEntity);
        windowActivity.setCata(cata);
        setResListener(windowActivity);
        windowActivity.show(activity.getFragmentManager(), PolygonPhotosDialogFragment.class.getSimpleName());
    }

    @Override
    protected void showVoiceWindow() {
        PolygonVoiceDialogFragment dialogFragment = new PolygonVoiceDialogFragment();
        dialogFragment.setPolygonEntity(polygonEntity);
        // A fixed category string tells the shared voice dialog which kind of media to list;
        // `showVideoWindow` does the same with its own string.
        dialogFragment.setCata("音频");
        setResListener(dialogFragment);
        dialogFragment.show(activity.getFragmentManager(), PolygonVoiceDialogFragment.class.getSimpleName());
    }

    @Override
    protected void showVideoWindow() {
        PolygonVideoDialogFragment dialogFragment = new PolygonVideoDialogFragment();
        dialogFragment.setPolygonEntity(polygonEntity);
        dialogFragment.setCata("视频");
        setResListener(dialogFragment);
        dialogFragment.show(activity.getFragmentManager(), PolygonVideoDialogFragment.class.getSimpleName());
    }

    @Override
    protected void showFormWindow() {
        List<FormEntity> formList = getForms();

        PolygonFormDialogFragment dialogFragment = new PolygonFormDialogFragment();
        dialogFragment.setForms(formList);
        setResListener(dialogFragment);
        dialogFragment.setPolygonEntity(polygonEntity);
        dialogFragment.show(activity.getFragmentManager(), PolygonFormDialogFragment.class.getSimpleName());
    }

    @Override
    protected void showAreaWindow() {
        // The bundle keys "Entity" and "featureRootEntityList" and the index 21 must match what
        // `FragmentController` reads. The list is cast because `putSerializable` takes a
        // `Serializable` and `List` is not declared as one.
        List<AttrGraphicRootEntity> rootFeatureList = ConfigIdxUtils.getFeatureRootEntitysByAttr(attributeEntity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Entity", polygonEntity);
        bundle.putSerializable("featureRootEntityList", (Serializable) rootFeatureList);
        FragmentController.getInstance().showFragments(21, bundle);
    }

    private void setResListener(BaseDialogFragment dialogFragment) {
        // Every dialog's result object is turned into a string and passed with 1 to the base
        // `setTVTextColor`, so all dialogs update the control text the same way.
        dialogFragment.setResultListener(new BaseDialogFragment.OnReusltListener() {
            @Override
            public void onReuslt(Object o) {
                String text = StringUtil.getStringFromObject(o);
                setTVTextColor(text, 1);
            }
        });
    }

    @Override
    protected void closeGatherTool() {
        // Removes the graphics tagged "flag_Symbol_chocie_point" from "choiceLayer" (the selection
        // marker) before the drawing tool is hidden and all attribute windows are closed.
        MainMapManager.getInstance().removeAllGraphic("choiceLayer", "flag_Symbol_chocie_point");
        FragmentController.getInstance().hideDraw();
        WindowContorler.getInstance().closeAttrGraphicPopWindow();
        dismiss();
    }

    @Override
    protected void deleteGatherData() {
        // Files are deleted while `polygonEntity` is still in memory. Next come the database row
        // by `id` and the map graphic by `gid`. Last, `deleteGraphic` removes the attribute
        // graphics linked to this polygon.
        MainMapManager.getInstance().removeAllGraphic("choiceLayer", "flag_Symbol_chocie_point");
        // 2 删除本地图形
        DataUtil.deleteFiles(polygonEntity);
        // 3 删除数据库图形
        DataUtil.delePolygon(activity, id);
        // 4 删除地图图形
        MainMapManager.getInstance().removeGraphic("polygonLayer", gid);
        deleteGraphic();
        dismiss();
        WindowContorler.getInstance().closeAttrGraphicPopWindow();
    }

    private void deleteGraphic() {
        // Deletes the "attrGraphicLayer" graphics whose "parentId" attribute equals this polygon's
        // ID. These are the same graphics `WindowContorler` opens with a delete menu.
        MainMapManager.getInstance().deleteAttrGraphic("attrGraphicLayer", polygonEntity.getID(), "parentId");
    }

    @Override
    protected void editGeo() {
        // Only shows a toast; the geometry is left unchanged.
        activity.showToast("功能还在建设中！！！");
    }
}
