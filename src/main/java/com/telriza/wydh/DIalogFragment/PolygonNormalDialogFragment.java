/*
 * Lets the user pick one value for a polygon record and saves it. setData hands the choices and
 * title to the base class and keeps the entity that save writes to.
 */
package com.telriza.wydh.DIalogFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.entity.Db.PolygonEntity;

import java.util.List;

public class PolygonNormalDialogFragment extends BaseNormalDialogFragment {
    private PolygonEntity polygonEntity;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void save(String valueStr) {
        // The chosen string is stored and persisted through createOrUpdate. It is then shown in
        // the view before the dialog closes.
        polygonEntity.setValue(valueStr);
        PolygonDataDao.getDataDao(getActivity()).createOrUpdate(polygonEntity);
        updateView(valueStr);
        dismiss();
    }

    public void setData(List<String> valueList, String title, PolygonEntity polygonEntity) {
        super.setData(valueList, title);
        // The entity is stored after the base setup. save dereferences it, so this call must come
        // first.
        this.polygonEntity = polygonEntity;
    }
}
