/*
 * Lets the user capture attribute graphics for one polygon record. initData restores the record
 * and the configured entries from the arguments, turns the record's graphic JSON into the values
 * map, and shows the list. A tap leads through startDraw to one of the draw methods here. Each
 * draw method runs a gather tool with source, the record ID and a callback to save. save adds the
 * result to values, writes the serialized map into the record, persists it with PolygonDataDao and
 * refreshes the list.
 */
package com.telriza.wydh.Fragment.FeatureGraphic;

import android.os.Bundle;

import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.entity.Config.AttrGraphicRootEntity;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.wydh.Entity.GraphicAreaEntity;
import com.telriza.wydh.Tool.Gather.AttrGraphicLineGatherTool;
import com.telriza.wydh.Tool.Gather.AttrGraphicPolygonGatherTool;
import com.telriza.wydh.Tool.Gather.AttrGrpahicPointGatherTool;

import java.util.List;

/**
 * 矢量图形Fragment
 */
public class PolygonAttrGraphicFragment extends BaseAttrGraphicFragment {
    private PolygonEntity polygonEntity;
    /**
     * Passed unchanged to every gather tool along with the record ID.
     */
    private String source = "polygon";
    public static final String FRL = "featureRootEntityList";
    /**
     * Same key string as the point fragment's ENTITY.
     */
    public static final String ENTITY = "Entity";

    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        polygonEntity = (PolygonEntity) arguments.getSerializable(ENTITY);
        featureRootEntityList = (List<AttrGraphicRootEntity>) arguments.getSerializable(FRL);

        setValues(JsonUtil.getHashMapFormJson1(polygonEntity.getGraphic()));
        showAttrGraphicList();
    }

    @Override
    public void drawPoint(AttrGraphicRootEntity pointFeatureEntity) {
        // All three tools in this class receive the fixed "是" argument in the same position.
        new AttrGrpahicPointGatherTool(pointFeatureEntity, "是", source, polygonEntity.getID(), new AttrGrpahicPointGatherTool.OnSaveListener() {
            @Override
            public void onSave(GraphicAreaEntity gAE) {
                save(gAE);
            }
        }).startDraw();
    }

    @Override
    public void drawLine(AttrGraphicRootEntity pointFeatureEntity) {
        new AttrGraphicLineGatherTool(pointFeatureEntity, "是", source, polygonEntity.getID(), new AttrGraphicLineGatherTool.OnSaveListener() {
            @Override
            public void onSave(GraphicAreaEntity gAE) {
                save(gAE);
            }
        }).startDraw();
    }

    @Override
    public void drawPolygon(AttrGraphicRootEntity pointFeatureEntity) {
        new AttrGraphicPolygonGatherTool(pointFeatureEntity, "是", source, polygonEntity.getID(), new AttrGraphicPolygonGatherTool.OnSaveListener() {
            @Override
            public void onSave(GraphicAreaEntity gAE) {
                save(gAE);
            }
        }).startDraw();
    }

    @Override
    void save(GraphicAreaEntity gAE) {
        // The merged JSON returned here replaces the record's whole graphic value.
        String value = updateAndGetValues(gAE);
        polygonEntity.setGraphic(value);
        PolygonDataDao polygonDataDao = PolygonDataDao.getDataDao(getActivity());
        polygonDataDao.createOrUpdate(polygonEntity);

        updateRecycleView();
    }
}
