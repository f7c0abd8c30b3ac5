/*
 * Keeps the voice recordings of one polygon in step with the database. setPolygonEntity loads the
 * polygon's stored JSON voice list into the inherited list, and it must run before add or delete.
 * Both of those change the list, refresh the adapter, save the list as JSON with a voice-name
 * summary through PolygonDataDao, and pass the summary to updateView.
 */
package com.telriza.wydh.DIalogFragment;

import com.alibaba.fastjson.JSON;
import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.entity.VoiceEntity;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.StringUtil;

import java.util.List;

public class PolygonVoiceDialogFragment extends BaseVoiceDialogFragment {

    private PolygonEntity polygonEntity;

    public void setPolygonEntity(PolygonEntity polygonEntity) {
        this.polygonEntity = polygonEntity;
        // An empty or missing voiceMsg returns early, so nothing is parsed or added to the list.
        String voiceMsg = polygonEntity.getVoiceMsg();
        if (StringUtil.isEmpty(voiceMsg)) {
            return;
        }
        List<VoiceEntity> voiceEntities = JSON.parseArray(voiceMsg, VoiceEntity.class);
        list.addAll(voiceEntities);
    }

    @Override
    public void add(VoiceEntity voiceEntity) {
        list.add(voiceEntity);
        adapter.notifyDataSetChanged();

        polygonEntity.setVoiceMsg(JSON.toJSONString(list));
        polygonEntity.setVoice(getVoiceName());
        PolygonDataDao.getDataDao(getActivity()).createOrUpdate(polygonEntity);

        updateView(polygonEntity.getVoice());
    }

    @Override
    public void delete(VoiceEntity voiceEntity) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            VoiceEntity voiceEntity1 = list.get(i);
            // Entries are matched by name and the loop stops at the first hit, so only one entry
            // and its file are removed even if names repeat.
            if (voiceEntity1.getName().equals(voiceEntity.getName())) {
                list.remove(i);
                FileUtil.deleteFileWithPath(voiceEntity1.getPath());
                break;
            }
        }
        adapter.notifyDataSetChanged();

        polygonEntity.setVoiceMsg(JSON.toJSONString(list));
        // The summary is edited as plain text: the deleted name becomes a space, and then every "
        // ," and ", " pair is stripped out.
        String voice = polygonEntity.getVoice().replace(voiceEntity.getName(), " ").replace(" ,", "").replace(", ", "");
        polygonEntity.setVoice(voice);
        PolygonDataDao.getDataDao(getActivity()).createOrUpdate(polygonEntity);

        updateView(polygonEntity.getVoice());
    }
}
