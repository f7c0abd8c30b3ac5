/*
 * Keeps a polygon record's video list and its database row in step. setPolygonEntity must run
 * first to store the entity and load the list. add and delete then edit the list, rewrite the
 * video JSON and the name string, save the entity through createOrUpdate and refresh the view with
 * the names.
 */
package com.telriza.wydh.DIalogFragment;

import com.alibaba.fastjson.JSON;
import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.entity.VideoEntity;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.StringUtil;

import java.util.List;

public class PolygonVideoDialogFragment extends BaseVideoDialogFragment {

    private PolygonEntity polygonEntity;

    @Override
    public void add(VideoEntity videoEntity) {
        list.add(videoEntity);
        adapter.notifyDataSetChanged();
        // The whole list is written back as JSON after each add.
        polygonEntity.setVideoMsg(JSON.toJSONString(list));
        polygonEntity.setVideo(getNamesStr());
        PolygonDataDao.getDataDao(getActivity()).createOrUpdate(polygonEntity);
        updateView(polygonEntity.getVideo());
    }

    @Override
    public void delete(VideoEntity videoEntity) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            VideoEntity videoEntity1 = list.get(i);
            // Matches by name and stops at the first match. The break also keeps the loop, whose
            // bound was taken before removal, from reading past the list. Both the video file and
            // its image file are deleted.
            if (videoEntity1.getName().equals(videoEntity.getName())) {
                list.remove(i);
                FileUtil.deleteFileWithPath(videoEntity1.getPath());
                FileUtil.deleteFileWithPath(videoEntity1.getImgPath());
                break;
            }
        }
        adapter.notifyDataSetChanged();
        polygonEntity.setVideoMsg(JSON.toJSONString(list));
        // Drops the name from the comma-joined string. For example, deleting b from a,b,c gives a,
        // ,c, and removing the space-comma pair leaves a,c.
        String str = polygonEntity.getVideo().replace(videoEntity.getName(), " ").replace(" ,", "").replace(", ", "");
        polygonEntity.setVideo(str);
        PolygonDataDao.getDataDao(getActivity()).createOrUpdate(polygonEntity);
        updateView(polygonEntity.getVideo());
    }

    public void setPolygonEntity(PolygonEntity polygonEntity) {
        this.polygonEntity = polygonEntity;
        // The name string, not the JSON, decides whether the video JSON is parsed. When it is
        // empty, the list keeps what it already holds.
        if (StringUtil.isEmpty(polygonEntity.getVideo())) return;
        List<VideoEntity> voiceList = JSON.parseArray(polygonEntity.getVideoMsg(), VideoEntity.class);
        list.addAll(voiceList);
    }
}
