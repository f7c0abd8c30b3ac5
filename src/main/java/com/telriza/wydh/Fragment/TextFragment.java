/*
 * Lists the current task's text feature catalogs in two levels and draws text for a picked
 * sub-item using a TextGatherTool. initData resolves the text feature class from ProjectCache
 * before initView gives it to the adapter. The tool is created lazily in drawText and reused while
 * the same root entity stays selected. The back button and the close button both stop drawing
 * through stopDraw.
 */
package com.telriza.wydh.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.Config.FeatureEntity;
import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.kit.entity.Config.TextFeatureClassEntity;
import com.telriza.wydh.Adapter.TextAdapter;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.ConfigIdxUtils;
import com.telriza.wydh.Tool.Gather.TextGatherTool;

import java.util.List;

public class TextFragment extends BaseFragment {

    private ImageView iv_frag_back;
    private ImageView iv_frag_close;
    private TextView tv_title;
    private RecyclerView rv_list;
    private View rootView;
    private TextAdapter adapter;
    private TextFeatureClassEntity textFeatureClassEntity;
    private FeatureEntity featureEntity;

    private TextGatherTool textGatherTool;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_text,container,false);
        initData();
        initView();
        initListener();
        return rootView ;
    }

    private void initData() {
        // When currentTaskTypeIndex is -1, or the text index lookup returns -1,
        // textFeatureClassEntity stays null and the adapter is built with null.
        if(ProjectCache.currentTaskTypeIndex == -1) {
            return ;
        }
        int textIdx = ConfigIdxUtils.getTextIndex(ConfigIdxUtils.getRootEntity().getTextConfigId());
        if(textIdx == -1) {
            return ;
        }
        // textIdx indexes the config's list of text feature classes.
        textFeatureClassEntity = ProjectCache.configEntity.getTextFeatureClassEntityList().get(textIdx);
    }

    private void initView() {
        iv_frag_back = rootView.findViewById(R.id.iv_frag_back);
        iv_frag_close = rootView.findViewById(R.id.iv_frag_close);
        tv_title = rootView.findViewById(R.id.tv_title);
        rv_list = rootView.findViewById(R.id.rv_list);

        rv_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false));
        rv_list.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // The starting catalog index -1 opens the list at catalog level.
        adapter = new TextAdapter(textFeatureClassEntity,new RecyclerViewItemClickListener(){
            public void onItemClick(int position) {
                // At top level, position indexes the class's feature entities. The catalog name
                // becomes the title.
                if(adapter.getCataIndx() == -1 ) { //主存储
                    iv_frag_back.setVisibility(View.VISIBLE);
                    featureEntity = textFeatureClassEntity.getFeatureEntityList().get(position);
                    String text = textFeatureClassEntity.getFeatureEntityList().get(position).getName() ;
                    tv_title.setText(text);
                    adapter.setCataIndx(position);

                    adapter.notifyDataSetChanged();

                } else {

                    // At the second level the title still holds the catalog name set on the first
                    // click. That name is passed as the drawing catalog.
                    String catalog = tv_title.getText().toString() ; //主存储名

                    //通过子目录找到对应的要素
                    List<FeatureRootEntity> rootEntities = featureEntity.getFeatureRootEntityList();

                    drawText(catalog,rootEntities.get(position)) ;
                }
            }
        },-1,activity);

        rv_list.setAdapter(adapter);
    }

    private void drawText(String catalog, FeatureRootEntity featureRootEntity) {
        // Reference comparison: a new tool is built only on the first draw or for a different root
        // entity object. Clicking the same item again reuses the tool and calls startDraw2 again.
        if(textGatherTool == null || textGatherTool.getRootEntity() != featureRootEntity) {
            textGatherTool = new TextGatherTool(catalog) ;
            textGatherTool.setMainCatalog(catalog);
            textGatherTool.setRootEntity(featureRootEntity);
        }
        textGatherTool.startDraw2();
    }

    private void initListener() {
        iv_frag_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back resets to catalog level with the fixed title "专题采集" instead of an argument,
                // and stops any drawing.
                adapter.setCataIndx(-1);
                iv_frag_back.setVisibility(View.GONE);
                tv_title.setText("专题采集");
                adapter.notifyDataSetChanged();
                stopDraw();
            }
        });

        iv_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drawing is stopped before hiding, so it does not continue after the panel
                // closes.
                stopDraw();
                hideFragemt();
            }
        });
    }

    public void stopDraw() {
        // The tool is null until the first sub-item click.
        if(textGatherTool != null ) {
            textGatherTool.stopDraw();
        }
    }
}
