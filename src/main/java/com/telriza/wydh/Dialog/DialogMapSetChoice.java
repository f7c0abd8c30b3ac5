/*
 * Lets the user pick the map source from two fixed entries, the default map and a Google image
 * map, shown as radio rows. initData marks the entry whose map type matches
 * ProjectCache.mapEntity, and the adapter keeps choicIdx pointing at the checked row. On save, the
 * chosen entity becomes ProjectCache.mapEntity and is stored as JSON in string preferences for the
 * current task. If the choice changed, the app restarts; if not, the dialog just closes.
 */
package com.telriza.wydh.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.dialog.BaseDialog;
import com.telriza.kit.entity.MapEntity;
import com.telriza.kit.tools.AppUtils;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.kit.view.TFButton;
import com.telriza.wydh.R;

import java.util.ArrayList;
import java.util.List;

public class DialogMapSetChoice extends BaseDialog implements View.OnClickListener {

    private Context         context;
    private ImageView       iv_close;
    private ListView        lv_content;
    private TFButton btn_saveLayer;

    private List<MapEntity> data;
    /**
     * Both indexes start at 0. If no entry matches the cached map type, nothing is preselected,
     * and saving without a tap stores entry 0 and only closes the dialog.
     */
    private int choicIdx;
    private int lastChoiceIdx;

    public DialogMapSetChoice(Context context) {
        super(context);
        this.context = context;
    }

    protected DialogMapSetChoice(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    protected DialogMapSetChoice(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_map_set);
        // Tapping outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        init();
    }

    private void initData() {
        data = new ArrayList<>();
        data.add(MapEntity.getDefaultEntity());
        data.add(MapEntity.getGoogleImageEndity());

        for (int i = 0; i < data.size(); i++) {
            MapEntity mapEntity = data.get(i);
            // Requires ProjectCache.mapEntity to be set before the dialog is created. Only the
            // first entry with a matching type is marked, because of the break.
            if (mapEntity.getMapType()==ProjectCache.mapEntity.getMapType()){
                mapEntity.setChoice(true);
                lastChoiceIdx=i;
                break;
            }
        }
    }

    private void init(){
        // initData must run before the adapter is built so the preselected flag is already on the
        // entry the adapter shows as checked.
        initData();

        iv_close = (ImageView) findViewById(R.id.iv_close);
        lv_content = (ListView) findViewById(R.id.lv_content);
        btn_saveLayer = (TFButton) findViewById(R.id.btn_saveLayer);

        iv_close.setOnClickListener(this);
        btn_saveLayer.setOnClickListener(this);

        SingleChoiceAdapter adapter =new SingleChoiceAdapter(data);
        lv_content.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_saveLayer:
                save();
                break;
        }
    }

    private void save() {
        // choicIdx is the row last bound as checked or last tapped. For example, tapping the
        // second row sets it to 1, which selects the Google image entity.
        MapEntity mapEntity = data.get(choicIdx);
        String s = JsonUtil.toJsonString(mapEntity);
        ProjectCache.mapEntity = mapEntity;
        // The key includes the task name, so each task keeps its own map choice. For a task named
        // "A" the key is "mapType_A".
        SpFactory.getSp(SpDataType.STRING).put("mapType_"+ProjectCache.currentTaskName,s);

        // When the saved index equals the one preselected at open, the stored value is unchanged
        // and a restart is skipped.
        if (lastChoiceIdx==choicIdx){
            dismiss();
        }else {
            AppUtils.restartApp(context);
        }
    }

    private class SingleChoiceAdapter extends BaseAdapter {
        private List<MapEntity> list;
        /**
         * Holds the button currently shown as checked, so a tap on another row can uncheck it
         * directly.
         */
        private RadioButton lastView;

        public SingleChoiceAdapter(List<MapEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_normal_left_radio, null);
            }
            final RadioButton rb_map = (RadioButton) convertView.findViewById(R.id.rb_map);
            rb_map.setText(list.get(position).getMapName());
            if (list.get(position).isChoice()){
                rb_map.setChecked(true);
                // Binding a checked row sets choicIdx, so save picks the preselected entry even if
                // the user never taps.
                choicIdx=position;
                lastView=rb_map;
            }else {
                rb_map.setChecked(false);
            }

            rb_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lastView!=null&&lastView!=rb_map){
                        lastView.setChecked(false);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        // The flags on the entities are updated as well as the buttons, so a
                        // recycled row redraws with the right checked state.
                        list.get(i).setChoice(i==position);
                    }
                    choicIdx=position;

                    lastView=rb_map;
                }
            });

            return convertView;
        }
    }
}
