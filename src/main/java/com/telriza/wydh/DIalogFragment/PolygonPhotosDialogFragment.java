/*
 * Manages the photos attached to a polygon record. setPolygonEntity stores the entity and loads
 * the list from its photo JSON. initView then builds a PhotoAdapter over that list, tied to the
 * polygon's first XY. After the base class adds, updates or removes a photo, the overrides rewrite
 * the JSON and the name string, save the entity through the polygon DAO and refresh the view.
 */
package com.telriza.wydh.DIalogFragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Adapter.PhotoAdapter;

import java.util.List;

public class PolygonPhotosDialogFragment extends BasePhotosDialogFragment {

    private PolygonEntity polygonEntity;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The stored geometry JSON is parsed, and the adapter is given the polygon's first XY. The
        // host activity must be a MainActivity, or the cast fails.
        Object geometry = MainMapManager.getInstance().getGeometryFormJson(polygonEntity.getGeometry());
        adapter = new PhotoAdapter((MainActivity) getActivity(), cata, list,
                MainMapManager.getInstance().getPolygonFirstXY(geometry));
        rv_all_photos.setAdapter(adapter);
    }

    public void setPolygonEntity(PolygonEntity polygonEntity) {
        this.polygonEntity = polygonEntity;
        // With no photo JSON there is nothing to load, and the list is left as it is.
        if (StringUtil.isEmpty(polygonEntity.getPhotoMsg())) return;
        List<PhotoEntity> voiceList = JSON.parseArray(polygonEntity.getPhotoMsg(), PhotoEntity.class);
        list.addAll(voiceList);
    }

    @Override
    public void addOrUpdate(PhotoEntity photoEntity) {
        super.addOrUpdate(photoEntity);
        // The whole list is written back as JSON once the base class has changed it.
        polygonEntity.setPhotoMsg(JSON.toJSONString(list));
        polygonEntity.setPhoto(getPhotoName());
        PolygonDataDao.getDataDao(getActivity()).createOrUpdate(polygonEntity);
        updateView(polygonEntity.getPhoto());
    }

    @Override
    public void delete(PhotoEntity photoEntity) {
        super.delete(photoEntity);
        polygonEntity.setPhotoMsg(JSON.toJSONString(list));
        // Cleans the name string after the base removal. For example, removing c from a,b,c gives
        // "a,b, ", and dropping the comma-space pair leaves a,b.
        String str = polygonEntity.getPhoto().replace(photoEntity.getName(), " ").replace(" ,", "").replace(", ", "");
        polygonEntity.setPhoto(str);
        PolygonDataDao.getDataDao(getActivity()).createOrUpdate(polygonEntity);
        updateView(polygonEntity.getPhoto());
    }
}
