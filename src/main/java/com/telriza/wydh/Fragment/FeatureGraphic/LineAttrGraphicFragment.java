/*
 * Binds the attribute graphic list to one line record taken from the fragment arguments. initData
 * reads the record and the entry list, parses the record's stored graphic JSON into the shared
 * values map, and shows the list. Each draw method starts a gather tool tagged with source and the
 * record ID. Every tool's save callback lands in save, which merges the result, writes the JSON
 * back into the record, persists it with LineDataDao and refreshes the list.
 */
package com.telriza.wydh.Fragment.FeatureGraphic;

import android.os.Bundle;

import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.entity.Config.AttrGraphicRootEntity;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.wydh.Entity.GraphicAreaEntity;
import com.telriza.wydh.Tool.Gather.AttrGraphicLineGatherTool;
import com.telriza.wydh.Tool.Gather.AttrGraphicPolygonGatherTool;
import com.telriza.wydh.Tool.Gather.AttrGrpahicPointGatherTool;

import java.util.List;

/**
 * 矢量图形Fragment
 */
public class LineAttrGraphicFragment extends BaseAttrGraphicFragment {

    private LineEntity lineEntity;
    private String source = "line";
    /**
     * Argument keys. Both Serializable values must be in the Bundle under these keys before the
     * view is created, since initData reads them without checks.
     */
    public static final String FRL = "featureRootEntityList";
    public static final String LINEENTITY = "lineEntity";

    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        lineEntity = (LineEntity) arguments.getSerializable(LINEENTITY);
        featureRootEntityList = (List<AttrGraphicRootEntity>) arguments.getSerializable(FRL);

        // The stored graphic JSON becomes the values map that later saves append to.
        setValues(JsonUtil.getHashMapFormJson1(lineEntity.getGraphic()));
        showAttrGraphicList();
    }

    @Override
    public void drawPoint(AttrGraphicRootEntity pointFeatureEntity) {
        new AttrGrpahicPointGatherTool(pointFeatureEntity, "是", source, lineEntity.getID(), new AttrGrpahicPointGatherTool.OnSaveListener() {
            @Override
            public void onSave(GraphicAreaEntity gAE) {
                save(gAE);
            }
        }).startDraw();
    }

    @Override
    public void drawLine(AttrGraphicRootEntity pointFeatureEntity) {
        new AttrGraphicLineGatherTool(pointFeatureEntity, "是", source, lineEntity.getID(), new AttrGraphicLineGatherTool.OnSaveListener() {
            @Override
            public void onSave(GraphicAreaEntity gAE) {
                save(gAE);
            }
        }).startDraw();
    }

    @Override
    public void drawPolygon(AttrGraphicRootEntity pointFeatureEntity) {
        new AttrGraphicPolygonGatherTool(pointFeatureEntity, "是", source, lineEntity.getID(), new AttrGraphicPolygonGatherTool.OnSaveListener() {
            @Override
            public void onSave(GraphicAreaEntity gAE) {
                save(gAE);
            }
        }).startDraw();
    }

    @Override
    void save(GraphicAreaEntity gAE) {
        // Order matters: the record must hold the merged JSON before createOrUpdate writes it, and
        // the list refreshes only after the write.
        String value = updateAndGetValues(gAE);
        lineEntity.setGraphic(value);
        LineDataDao lineDataDao = LineDataDao.getLineDataDao(getActivity());
        lineDataDao.createOrUpdate(lineEntity);

        updateRecycleView();
    }
}
