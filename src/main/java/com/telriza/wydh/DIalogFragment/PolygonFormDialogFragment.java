/*
 * Fills a form dialog with a polygon record's saved answers and stores them back. setPolygonEntity
 * must be called before initView, which reads the entity's form JSON.
 */
package com.telriza.wydh.DIalogFragment;

import android.view.View;

import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.ListUtil;

public class PolygonFormDialogFragment extends BaseFormDialogFragment {

    private PolygonEntity polygonEntity;

    public void setPolygonEntity(PolygonEntity polygonEntity) {
        this.polygonEntity = polygonEntity;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // When there are no form definitions, no saved values are loaded and no form is built.
        if (ListUtil.isEmpty(forms)) return;
        values = JsonUtil.getHashMapFormJson(polygonEntity.getForm());
        addForm();
    }

    @Override
    protected void save() {
        // Answers are saved as JSON. The dialog stays open, and updateView gets only "has".
        String str = JsonUtil.toJsonString(getParams());
        polygonEntity.setForm(str);
        PolygonDataDao.getDataDao(getActivity()).createOrUpdate(polygonEntity);
        updateView("has");
    }
}
