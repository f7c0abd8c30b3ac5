/*
 * Shows and reorders the current task's map layers. The list comes from TaskUtil.task.getLayers()
 * and is shared with the LayerAdapter; upLayer and downLayer swap an entry with its neighbour in
 * place. Each swap updates both entities' layerIndex, asks MainMapManager to reposition both map
 * layers, and then refreshes the adapter. saveLayer writes the whole list as fastjson text to
 * shared preferences under a key made from "layers" plus the current task name. Swapping relies on
 * every entity's layerIndex being equal to its position in the list.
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
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.Task.LayerEntity;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Adapter.LayerAdapter;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.TaskUtil;
import com.telriza.wydh.Views.PopWindowBuild.WindowContorler;

import java.util.Collections;
import java.util.List;

/**
 * 任务的图层管理界面
 */
public class LayerFragment extends BaseFragment {
    /*控件*/
    private ImageView iv_frag_add;
    private ImageView iv_frag_close;
    private RecyclerView rv_list;
    private View rootView;
    private Button btn_saveLayer;

    /*核心数据*/
    private LayerAdapter adapter;
    /**
     * Assigned from TaskUtil.task.getLayers() and given to the adapter; the swaps below reorder
     * this same list object.
     */
    private List<LayerEntity> layers;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_layer, container, false);
        initData();
        initView();
        initListener();
        return rootView;
    }

    private void initData() {
        // Reads the current task's layers each time the view is created, so the list reflects the
        // task active at that moment.
        layers = TaskUtil.task.getLayers();
    }

    private void initView() {
        iv_frag_add = rootView.findViewById(R.id.iv_frag_add);
        iv_frag_close = rootView.findViewById(R.id.iv_frag_close);
        rv_list = rootView.findViewById(R.id.rv_list1);
        btn_saveLayer = rootView.findViewById(R.id.btn_saveLayer);

        //层级统一从上面开始加(一直fullScroll到底)
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true);
        // reverseLayout (the true passed to the constructor) puts item 0 at the bottom, so the
        // highest layerIndex, the upper map layer, is drawn at the top of the list.
        linearLayoutManager.setStackFromEnd(true);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        adapter = new LayerAdapter(layers, activity, new LayerAdapter.LayerItemClickListenr() {
            @Override
            public void onLayerItemClickListern(LayerEntity entity) {
                // Only layers already added to the map open the settings window, and the window
                // receives this fragment.
                if (entity.isAddToMap())
                    WindowContorler.getInstance().showLayerSetWindow(entity, LayerFragment.this);
            }
        });
        rv_list.setAdapter(adapter);


    }

    /**
     * 刷新列表
     */
    public void updateLayer() {
        // Called after a swap; a full refresh is used because two rows change position at once.
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        iv_frag_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加层级
                activity.showToast("自定义底图添加会在近期上线，敬请期待");
            }
        });

        iv_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFragemt();
            }
        });

        btn_saveLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存当前任务的层级
                saveLayer();
            }
        });
    }

    /**
     * 保存当前的层级数据
     */
    private void saveLayer() {
        String result = JSON.toJSONString(layers);
        // The key is "layers" plus the task name, so task "A" saves under "layersA" and each task
        // keeps its own order.
        SpFactory.getSp(SpDataType.STRING).put("layers" + ProjectCache.currentTaskName, result);
        activity.showToast("保存成功");
    }

    /**
     * 图层上升
     *
     * @param entity
     */
    public void upLayer(LayerEntity entity) {
        // layerIndex doubles as the list position for the get and swap calls below.
        int index = entity.getLayerIndex();

        int newIndex = index + 1;
        // With 3 layers, an entity at index 2 gives newIndex 3, which is greater than 2, so it is
        // already on top and nothing changes.
        if (newIndex > layers.size() - 1) {
            activity.showToast("已经在最上层了");
            return;
        }
        //事件脏数据修改layerIndex
        entity.setLayerIndex(newIndex);
        // The neighbour is read before the swap, so layers.get(newIndex) is still the other entity
        // at this point.
        layers.get(newIndex).setLayerIndex(index);

        //更新地图中的图层
        resetMapLayer(entity);
        // Both layers are repositioned on the map only after both indices have been updated.
        resetMapLayer(layers.get(newIndex));

        //更新数据
        Collections.swap(layers, index, newIndex);
        //更新列表
        updateLayer();
    }

    /**
     * 图层下降
     *
     * @param entity
     */
    public void downLayer(LayerEntity entity) {
        int index = entity.getLayerIndex();

        int newIndex = index - 1;
        // An entity at index 0 gives newIndex -1, so it is already at the bottom and nothing
        // changes.
        if (newIndex < 0) {
            activity.showToast("已经在最下层了");
            return;
        }
        entity.setLayerIndex(newIndex);
        // The neighbour below takes the old index before the swap, keeping the two indices
        // exchanged.
        layers.get(newIndex).setLayerIndex(index);
        //更新地图中的图层
        resetMapLayer(entity);
        resetMapLayer(layers.get(newIndex));

        //更新数据
        Collections.swap(layers, index, newIndex);
        //更新列表
        updateLayer();
    }

    /**
     * 重要更新地图图层位置
     *
     * @param entity
     */
    public void resetMapLayer(LayerEntity entity) {
        // All map-side reordering goes through MainMapManager, using the entity's updated
        // layerIndex.
        MainMapManager.getInstance().resetLayer(entity);
    }

}
