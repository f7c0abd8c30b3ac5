/*
 * Fills a form dialog with a point record's saved answers and stores them back. setPointEntity
 * must be called before the view is created, because onViewCreated reads the entity's form JSON.
 */
package com.telriza.wydh.DIalogFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.ListUtil;

public class PointFormDialogFragment extends BaseFormDialogFragment {

    private PointEntity pointEntity;

    public void setPointEntity(PointEntity pointEntity) {
        this.pointEntity = pointEntity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When there are no form definitions, no saved values are loaded and no form is built.
        if (ListUtil.isEmpty(forms)) return;
        values = JsonUtil.getHashMapFormJson(pointEntity.getForm());
        addForm();
    }

    @Override
    protected void save() {
        // Answers are saved as JSON. The dialog is not dismissed here, and updateView gets only
        // the marker "has".
        String str = JsonUtil.toJsonString(getParams());
        pointEntity.setForm(str);
        PointDataDao.getPointDataDao(getActivity()).createOrUpdate(pointEntity);
        updateView("has");
    }

}
