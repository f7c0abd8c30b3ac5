/*
 * Follows the base list flow, bound to one point record. initData takes the record and the entry
 * list from the arguments, loads the record's graphic JSON into values, and shows the list. Each
 * of the three draw methods hands the chosen entry, the source tag and the record ID to a gather
 * tool whose callback calls save. save appends the captured area to values, sets the full
 * serialized map as the record's graphic, persists the record through PointDataDao and redraws the
 * list.
 */
package com.telriza.wydh.Fragment.FeatureGraphic;

import android.os.Bundle;

import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.entity.Config.AttrGraphicRootEntity;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.wydh.Entity.GraphicAreaEntity;
import com.telriza.wydh.Tool.Gather.AttrGraphicLineGatherTool;
import com.telriza.wydh.Tool.Gather.AttrGraphicPolygonGatherTool;
import com.telriza.wydh.Tool.Gather.AttrGrpahicPointGatherTool;

import java.util.List;

/**
 * 矢量图形Fragment
 */
public class PointAttrGraphicFragment extends BaseAttrGraphicFragment {
    private PointEntity pointEntity;
    private String source = "point";
    public static final String FRL = "featureRootEntityList";
    /**
     * Key for the point record argument. It differs from the line fragment's key, so callers must
     * use this constant.
     */
    public static final String ENTITY = "Entity";

    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        pointEntity = (PointEntity) arguments.getSerializable(ENTITY);
        featureRootEntityList = (List<AttrGraphicRootEntity>) arguments.getSerializable(FRL);

        // If parsing yields null, showAttrGraphicList leaves the list empty and unbound.
        setValues(JsonUtil.getHashMapFormJson1(pointEntity.getGraphic()));
        showAttrGraphicList();
    }

    @Override
    public void drawPoint(AttrGraphicRootEntity pointFeatureEntity) {
        new AttrGrpahicPointGatherTool(pointFeatureEntity, "是", source, pointEntity.getID(), new AttrGrpahicPointGatherTool.OnSaveListener() {
            @Override
            public void onSave(GraphicAreaEntity gAE) {
                save(gAE);
            }
        }).startDraw();
    }

    @Override
    public void drawLine(AttrGraphicRootEntity pointFeatureEntity) {
        new AttrGraphicLineGatherTool(pointFeatureEntity, "是", source, pointEntity.getID(), new AttrGraphicLineGatherTool.OnSaveListener() {
            @Override
            public void onSave(GraphicAreaEntity gAE) {
                save(gAE);
            }
        }).startDraw();
    }

    @Override
    public void drawPolygon(AttrGraphicRootEntity pointFeatureEntity) {
        new AttrGraphicPolygonGatherTool(pointFeatureEntity, "是", source, pointEntity.getID(), new AttrGraphicPolygonGatherTool.OnSaveListener() {
            @Override
            public void onSave(GraphicAreaEntity gAE) {
                save(gAE);
            }
        }).startDraw();
    }

    @Override
    void save(GraphicAreaEntity gAE) {
        String value = updateAndGetValues(gAE);
        pointEntity.setGraphic(value);
        PointDataDao pointDataDao = PointDataDao.getPointDataDao(getActivity());
        // createOrUpdate stores the record together with its updated graphic field.
        pointDataDao.createOrUpdate(pointEntity);

        updateRecycleView();
    }
}
