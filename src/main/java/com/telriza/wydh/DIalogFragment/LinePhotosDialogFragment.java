/*
 * Keeps a line feature's photo list in step with its database row. setLineEntity loads the list
 * from the line's photo JSON, and initView swaps in an adapter anchored at the line's first point.
 * Each add or delete rewrites the JSON, the comma-separated name string and the row.
 */
package com.telriza.wydh.DIalogFragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Adapter.PhotoAdapter;

import java.util.List;

/**
 * @see（多媒体弹框采用一个Dialog 然后通过适配器来实现对不同附件的弹出窗口操作）
 */
public class LinePhotosDialogFragment extends BasePhotosDialogFragment {
    private LineEntity lineEntity;

    @Override
    protected void initView(View v) {
        super.initView(v);
        Object geometry = MainMapManager.getInstance().getGeometryFormJson(lineEntity.getGeometry());
        // Replaces the adapter the base class set up, so that photos are tied to the first
        // coordinate of the line's geometry.
        adapter = new PhotoAdapter((MainActivity) getActivity(), cata, list, MainMapManager.getInstance().getLineFirstXY(geometry));
        rv_all_photos.setAdapter(adapter);
    }

    /**
     * 解析线的照片信息JSON并添加到list
     *
     * @param lineEntity
     */
    public void setLineEntity(LineEntity lineEntity) {
        this.lineEntity = lineEntity;
        if (StringUtil.isEmpty(lineEntity.getPhotoMsg()))
            return;
        List<PhotoEntity> tmpList = JSON.parseArray(lineEntity.getPhotoMsg(), PhotoEntity.class);
        // Appends rather than replaces, so a second call adds the same photos again; call it once,
        // before the view is created.
        list.addAll(tmpList);
    }

    /**
     * 添加照片
     *
     * @param photo
     */
    @Override
    public void addOrUpdate(PhotoEntity photo) {
        super.addOrUpdate(photo);
        lineEntity.setPhotoMsg(JSON.toJSONString(list));
        lineEntity.setPhoto(getPhotoName());
        LineDataDao.getLineDataDao(getActivity()).createOrUpdate(lineEntity);
        updateView(lineEntity.getPhoto());
    }


    /**
     * 删除照片
     *
     * @param photo
     */
    @Override
    public void delete(PhotoEntity photo) {
        super.delete(photo);
        lineEntity.setPhotoMsg(JSON.toJSONString(list));
        // Removes the name from the comma list. Deleting b from "a,b,c" goes to "a, ,c" and then
        // "a,c", deleting the last name c ends as "a,b", and deleting the only name leaves one
        // space.
        String replace = lineEntity.getPhoto().replace(photo.getName(), " ").replace(" ,", "").replace(", ", "");
        lineEntity.setPhoto(replace);
        LineDataDao.getLineDataDao(getActivity()).createOrUpdate(lineEntity);
        updateView(lineEntity.getPhoto());
    }
}
