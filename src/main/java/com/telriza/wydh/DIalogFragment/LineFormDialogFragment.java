/*
 * Fills a form from a line feature's stored form JSON and writes the edited values back to that
 * feature's database row.
 */
package com.telriza.wydh.DIalogFragment;

import android.view.View;

import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.ListUtil;

public class LineFormDialogFragment extends BaseFormDialogFragment {
    private LineEntity lineEntity;

    public void setLineEntity(LineEntity lineEntity) {
        this.lineEntity = lineEntity;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // When no form fields exist, the stored values are not loaded and addForm is skipped.
        if (ListUtil.isEmpty(forms)) {  //无表单返回
            return;
        }
        values = JsonUtil.getHashMapFormJson(lineEntity.getForm());   //取出表单内容
        addForm();  //添加到表单
    }

    @Override
    protected void save() {
        String json = JsonUtil.toJsonString(getParams());
        lineEntity.setForm(json);
        LineDataDao.getLineDataDao(getActivity()).createOrUpdate(lineEntity);
        // Reports "has" to the result listener; the dialog stays open after saving.
        updateView("has");

    }


}
