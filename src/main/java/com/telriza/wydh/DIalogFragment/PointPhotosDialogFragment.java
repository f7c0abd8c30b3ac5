/*
 * Manages the photos attached to a point record. setPointEntity stores the entity and loads the
 * list from its photo JSON. initView then builds a PhotoAdapter over that list, tied to the
 * point's coordinates. After the base class adds, updates or removes a photo, the overrides
 * rewrite the JSON and the name string, save the entity through the point DAO and refresh the
 * view.
 */
package com.telriza.wydh.DIalogFragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Adapter.PhotoAdapter;

import java.util.List;

public class PointPhotosDialogFragment extends BasePhotosDialogFragment {

    private PointEntity pointEntity;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The stored geometry JSON is parsed, and the adapter is given its point XY. The host
        // activity must be a MainActivity, or the cast fails.
        Object geometry = MainMapManager.getInstance().getGeometryFormJson(pointEntity.getGeometry());
        adapter = new PhotoAdapter((MainActivity) getActivity(), cata, list,
                MainMapManager.getInstance().getPointXY(geometry));
        rv_all_photos.setAdapter(adapter);
    }

    public void setPointEntity(PointEntity pointEntity) {
        this.pointEntity = pointEntity;
        // With no photo JSON there is nothing to load, and the list is left as it is.
        if (StringUtil.isEmpty(pointEntity.getPhotoMsg())) return;
        List<PhotoEntity> voiceList = JSON.parseArray(pointEntity.getPhotoMsg(), PhotoEntity.class);
        list.addAll(voiceList);
    }

    @Override
    public void addOrUpdate(PhotoEntity photoEntity) {
        super.addOrUpdate(photoEntity);
        pointEntity.setPhotoMsg(JSON.toJSONString(list));
        pointEntity.setPhoto(getPhotoName());
        // The record's sub-category name follows the code name of the photo that was last added or
        // updated.
        pointEntity.setSubCataName(photoEntity.getCodename());
        PointDataDao.getPointDataDao(getActivity()).createOrUpdate(pointEntity);
        updateView(pointEntity.getPhoto());
    }

    @Override
    public void delete(PhotoEntity photoEntity) {
        super.delete(photoEntity);
        pointEntity.setPhotoMsg(JSON.toJSONString(list));
        // Cleans the name string after the base removal. For example, removing c from a,b,c gives
        // "a,b, ", and dropping the comma-space pair leaves a,b.
        String str = pointEntity.getPhoto().replace(photoEntity.getName(), " ").replace(" ,", "").replace(", ", "");
        pointEntity.setPhoto(str);
        PointDataDao.getPointDataDao(getActivity()).createOrUpdate(pointEntity);
        updateView(pointEntity.getPhoto());
    }
}
