/*
 * Searchable picker over a list of FeatureRootEntity items. The list is shown in a RecyclerView.
 * Each keystroke filters it by a substring match on code followed by name, and builds a new
 * adapter over the result. Tapping a row reports that entity to onChoicListener and closes the
 * dialog. featureRootEntities always holds the full list; realFeatureRootEntities holds the
 * current filter result.
 */
package com.telriza.wydh.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telriza.kit.dialog.BaseDialog;
import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.kit.tools.StringUtil;
import com.telriza.wydh.Adapter.PhotoFeatureAdapter;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;

import java.util.ArrayList;
import java.util.List;

/*
* 对象根节点检索   用于照片
*
* */
public class DialogPhotoFeature extends BaseDialog {
    private Context context;
    private EditText et_normalContent;
    private TextView reset;
    private TextView contentSave;

    private RecyclerView rc_data;

    List<FeatureRootEntity> featureRootEntities;
    /**
     * Starts as the same list object as featureRootEntities. Filtering assigns a fresh list, so
     * the full list is never changed.
     */
    List<FeatureRootEntity> realFeatureRootEntities;

    private PhotoFeatureAdapter adapter;
    private onChoicListener listener;

    public DialogPhotoFeature(Context context){
        super(context);
        this.context = context;
    }

    public DialogPhotoFeature(Context context, List<FeatureRootEntity> featureRootEntities,onChoicListener listener) {
        super(context);
        this.context = context;
        this.featureRootEntities = featureRootEntities;
        this.realFeatureRootEntities = featureRootEntities;
        this.listener=listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_normal_content);
        initView();
        initListener();
    }


    private void initView(){
        rc_data = findViewById(R.id.rc_data);
        contentSave = findViewById(R.id.contentSave);
        // The save action is hidden because tapping a row already picks and closes.
        contentSave.setVisibility(View.GONE);
        reset = findViewById(R.id.reset);
        et_normalContent = findViewById(R.id.et_normalContent);

        rc_data.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rc_data.addItemDecoration(new DividerItemDecoration(this.context,LinearLayoutManager.VERTICAL));

        // 清除禁止焦点和软键盘的标志，使输入框可弹出软键盘
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        showData(featureRootEntities);

    }

    private void initListener(){
        et_normalContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself, trimmed, rather than s. Input made only of spaces trims
                // to empty and brings back the full list.
                String searchContent = et_normalContent.getText().toString().trim();
                if(StringUtil.isEmpty(searchContent)){
                    showData(featureRootEntities);
                    return;
                }
                realFeatureRootEntities = new ArrayList<>();
                // 模糊搜索
                int size = featureRootEntities.size();
                for (int i = 0; i < size; i++) {
                    FeatureRootEntity temp = featureRootEntities.get(i);
                    // The match is a case-sensitive substring test on code and name joined with no
                    // separator, so a query can span both. For example, code "A1" with name "Road"
                    // matches "1R".
                    if((temp.getCode()+temp.getName()).indexOf(searchContent) >= 0){
                        realFeatureRootEntities.add(temp);
                    }
                }
                showData(realFeatureRootEntities);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which also restores the full list.
                et_normalContent.setText("");
                showData(featureRootEntities);
            }
        });
    }

    // 展示数据
    private void showData(final List<FeatureRootEntity> rootEntities) {
        // A new adapter is built for every list shown. Its click handler captures that same list,
        // so position always indexes the rows currently on screen.
        adapter=new PhotoFeatureAdapter(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FeatureRootEntity rootEntity = rootEntities.get(position);
                if(listener != null){
                    listener.onResult(rootEntity);
                }
                // The dialog closes after a tap even when no listener is set.
                dismiss();
            }
        },context, rootEntities);
        rc_data.setAdapter(adapter);
    }

    public interface onChoicListener{
        void onResult(FeatureRootEntity entity);
    }
}
