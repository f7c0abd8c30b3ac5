/*
 * Edits one string value of a line feature and writes it to the database as soon as the base
 * dialog reports a value.
 */
package com.telriza.wydh.DIalogFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.entity.Db.LineEntity;

import java.util.List;

/**
 * @see(线的文本框颜色分组等面板)
 */
public class LineNormalDialogFragment extends BaseNormalDialogFragment {

    private LineEntity lineEntity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 保存TextView模式下的弹框内容,面板包括文本框颜色分组等
     */
    @Override
    protected void save(String value) {  //保存到数据库
        // Stores the value on the line, writes the row, reports the same value to the result
        // listener and closes.
        lineEntity.setValue(value);
        LineDataDao.getLineDataDao(getActivity()).createOrUpdate(lineEntity);
        updateView(value);
        dismiss();
    }

    /**
     * Must be called before save runs, because save writes to the entity passed here.
     */
    public void setData(List<String> list, String value, LineEntity lineEntity) {
        super.setData(list, value);
        this.lineEntity = lineEntity;
    }



}
