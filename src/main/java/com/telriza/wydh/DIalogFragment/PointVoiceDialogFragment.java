/*
 * Keeps a point record's voice recordings and its database row in step. setPointEntity must run
 * first to store the entity and load the list. add and delete then edit the list, rewrite the
 * voice JSON and the name string, save the entity through createOrUpdate and refresh the view with
 * the names.
 */
package com.telriza.wydh.DIalogFragment;

import com.alibaba.fastjson.JSON;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.VoiceEntity;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.StringUtil;

import java.util.List;

public class PointVoiceDialogFragment extends BaseVoiceDialogFragment {

    private PointEntity pointEntity;

    @Override
    public void add(VoiceEntity voiceEntity) {
        list.add(voiceEntity);
        adapter.notifyDataSetChanged();
        // The full list is serialised again after each change.
        pointEntity.setVoiceMsg(JSON.toJSONString(list));
        pointEntity.setVoice(getVoiceName());
        PointDataDao.getPointDataDao(getActivity()).createOrUpdate(pointEntity);
        updateView(pointEntity.getVoice());
    }

    @Override
    public void delete(VoiceEntity voiceEntity) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            VoiceEntity voiceEntity1 = list.get(i);
            // Matches by name and stops at the first match. The break also keeps the loop, whose
            // bound was taken before removal, from reading past the list. Only the audio file is
            // deleted.
            if (voiceEntity1.getName().equals(voiceEntity.getName())) {
                list.remove(i);
                FileUtil.deleteFileWithPath(voiceEntity1.getPath());
                break;
            }
        }
        adapter.notifyDataSetChanged();
        pointEntity.setVoiceMsg(JSON.toJSONString(list));
        // Removes the name from the comma-joined string. For example, deleting a from a,b gives "
        // ,b", and dropping the space-comma pair leaves b.
        String str = pointEntity.getVoice().replace(voiceEntity.getName(), " ").replace(" ,", "").replace(", ", "");
        pointEntity.setVoice(str);
        PointDataDao.getPointDataDao(getActivity()).createOrUpdate(pointEntity);
        updateView(pointEntity.getVoice());
    }

    public void setPointEntity(PointEntity pointEntity) {
        this.pointEntity = pointEntity;
        // Returns without parsing when no voice JSON is stored.
        if (StringUtil.isEmpty(pointEntity.getVoiceMsg())) return;
        List<VoiceEntity> voiceList = JSON.parseArray(pointEntity.getVoiceMsg(), VoiceEntity.class);
        list.addAll(voiceList);
    }
}
