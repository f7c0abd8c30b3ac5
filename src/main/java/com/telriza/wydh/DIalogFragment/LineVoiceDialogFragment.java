/*
 * Keeps a line record's voice recordings and its database row in step. setLineEntity must run
 * first to store the entity and load the list. add and delete then edit the list, rewrite the
 * voice JSON and the name string, save the entity through createOrUpdate and refresh the view with
 * the names.
 */
package com.telriza.wydh.DIalogFragment;

import com.alibaba.fastjson.JSON;
import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.entity.VoiceEntity;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.StringUtil;

import java.util.List;

/**
 * 所需通过line实体类赋值
 */
public class LineVoiceDialogFragment extends BaseVoiceDialogFragment {

    private LineEntity lineEntity;

    @Override
    public void add(VoiceEntity voiceEntity) {
        list.add(voiceEntity);
        adapter.notifyDataSetChanged();
        // The full list is serialised again after each change rather than patched.
        lineEntity.setVoiceMsg(JSON.toJSONString(list));
        lineEntity.setVoice(getVoiceName());
        LineDataDao.getLineDataDao(getActivity()).createOrUpdate(lineEntity);
        updateView(lineEntity.getVoice());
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
        lineEntity.setVoiceMsg(JSON.toJSONString(list));
        // Removes the name from the comma-joined string. For example, deleting a from a,b gives "
        // ,b", and dropping the space-comma pair leaves b.
        String str = lineEntity.getVoice().replace(voiceEntity.getName(), " ").replace(" ,", "").replace(", ", "");
        lineEntity.setVoice(str);
        LineDataDao.getLineDataDao(getActivity()).createOrUpdate(lineEntity);
        updateView(lineEntity.getVoice());
    }

    public void setLineEntity(LineEntity lineEntity) {
        this.lineEntity = lineEntity;
        // Returns without parsing when no voice JSON is stored.
        if (StringUtil.isEmpty(lineEntity.getVoiceMsg())) return;
        List<VoiceEntity> voiceList = JSON.parseArray(lineEntity.getVoiceMsg(), VoiceEntity.class);
        list.addAll(voiceList);
    }
}
