/*
 * Keeps a line record's video list and its database row in step. setLineEntity must run first to
 * store the entity and load the list. add and delete then edit the list, rewrite the video JSON
 * and the name string, save the entity through createOrUpdate and refresh the view with the names.
 */
package com.telriza.wydh.DIalogFragment;

import com.alibaba.fastjson.JSON;
import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.entity.VideoEntity;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.StringUtil;

import java.util.List;

/**
 * 所需通过line实体类赋值
 */
public class LineVideoDialogFragment extends BaseVideoDialogFragment {

    private LineEntity lineEntity;

    @Override
    public void add(VideoEntity videoEntity) {
        list.add(videoEntity);
        adapter.notifyDataSetChanged();
        // The whole list is written back as JSON, so the stored field always matches the list
        // after this call.
        lineEntity.setVideoMsg(JSON.toJSONString(list));
        lineEntity.setVideo(getNamesStr());
        LineDataDao.getLineDataDao(getActivity()).createOrUpdate(lineEntity);
        updateView(lineEntity.getVideo());
    }

    @Override
    public void delete(VideoEntity videoEntity) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            VideoEntity videoEntity1 = list.get(i);
            // Matches by name and stops at the first match. The break also keeps the loop, bounded
            // by the size taken before removal, from reading past the shortened list. Both the
            // video file and its image file are deleted.
            if (videoEntity1.getName().equals(videoEntity.getName())) {
                list.remove(i);
                FileUtil.deleteFileWithPath(videoEntity1.getPath());
                FileUtil.deleteFileWithPath(videoEntity1.getImgPath());
                break;
            }
        }
        adapter.notifyDataSetChanged();
        lineEntity.setVideoMsg(JSON.toJSONString(list));
        // Drops the name from the comma-joined string. For example, deleting b from a,b,c gives a,
        // ,c, and removing the space-comma pair leaves a,c.
        String str = lineEntity.getVideo().replace(videoEntity.getName(), " ").replace(" ,", "").replace(", ", "");
        lineEntity.setVideo(str);
        LineDataDao.getLineDataDao(getActivity()).createOrUpdate(lineEntity);
        updateView(lineEntity.getVideo());
    }

    public void setLineEntity(LineEntity lineEntity) {
        this.lineEntity = lineEntity;
        // Only a non-empty name string leads to parsing the video JSON; otherwise the list keeps
        // what it already holds.
        if (StringUtil.isEmpty(lineEntity.getVideo())) return;
        List<VideoEntity> voiceList = JSON.parseArray(lineEntity.getVideoMsg(), VideoEntity.class);
        list.addAll(voiceList);
    }
}
