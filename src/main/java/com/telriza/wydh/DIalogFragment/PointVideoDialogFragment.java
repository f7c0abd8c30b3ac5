/*
 * Keeps a point record's video list and its database row in step. setPointEntity must run first to
 * store the entity and load the list. add and delete then edit the list, rewrite the video JSON
 * and the name string, save the entity through createOrUpdate and refresh the view with the names.
 */
package com.telriza.wydh.DIalogFragment;

import com.alibaba.fastjson.JSON;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.VideoEntity;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.StringUtil;

import java.util.List;

public class PointVideoDialogFragment extends BaseVideoDialogFragment {

    private PointEntity pointEntity;

    @Override
    public void add(VideoEntity videoEntity) {
        list.add(videoEntity);
        adapter.notifyDataSetChanged();
        // The whole list is written back as JSON after each add.
        pointEntity.setVideoMsg(JSON.toJSONString(list));
        pointEntity.setVideo(getNamesStr());
        PointDataDao.getPointDataDao(getActivity()).createOrUpdate(pointEntity);
        updateView(pointEntity.getVideo());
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
        pointEntity.setVideoMsg(JSON.toJSONString(list));
        // Drops the name from the comma-joined string. For example, deleting b from a,b,c gives a,
        // ,c, and removing the space-comma pair leaves a,c.
        String str = pointEntity.getVideo().replace(videoEntity.getName(), " ").replace(" ,", "").replace(", ", "");
        pointEntity.setVideo(str);
        PointDataDao.getPointDataDao(getActivity()).createOrUpdate(pointEntity);
        updateView(pointEntity.getVideo());
    }

    public void setPointEntity(PointEntity pointEntity) {
        this.pointEntity = pointEntity;
        // The name string, not the JSON, decides whether the video JSON is parsed.
        if (StringUtil.isEmpty(pointEntity.getVideo())) return;
        List<VideoEntity> voiceList = JSON.parseArray(pointEntity.getVideoMsg(), VideoEntity.class);
        list.addAll(voiceList);
    }
}
