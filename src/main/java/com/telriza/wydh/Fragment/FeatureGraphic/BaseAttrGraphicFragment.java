/*
 * Shows a closable list of configured graphic attribute entries. When one is tapped, it starts
 * capturing a point, line or area for that entry through the abstract draw methods. onCreateView
 * inflates the layout, wires the views and the close button, then calls initData, which subclasses
 * override to fill featureRootEntityList and values before calling showAttrGraphicList. The values
 * map holds a list of JSON strings per entry name and is shared by the adapter and
 * updateAndGetValues. After a capture, subclasses call updateAndGetValues, store the JSON it
 * returns, then call updateRecycleView.
 */
package com.telriza.wydh.Fragment.FeatureGraphic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telriza.kit.entity.Config.AttrGraphicRootEntity;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.ListUtil;
import com.telriza.wydh.Adapter.GraphicAdapter;
import com.telriza.wydh.Entity.GraphicAreaEntity;
import com.telriza.wydh.Fragment.BaseFragment;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 矢量图形Fragment
 */
public abstract class BaseAttrGraphicFragment extends BaseFragment {
    private View rootView;
    private ImageView iv_frag_close;
    /**
     * Filled by subclasses in initData. Adapter positions index into it, so startDraw relies on
     * the same list the adapter was built with.
     */
    protected List<AttrGraphicRootEntity> featureRootEntityList;
    /**
     * Stays null until setValues is called. While it is null, showAttrGraphicList returns without
     * setting up the list.
     */
    private HashMap<String, List<String>> values = null;
    private RecyclerView rv_data;
    private TextView tv_title;
    private GraphicAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.window_normal_list, container, false);
        initView();
        initListener();
        // Runs last so the views found in initView already exist when a subclass calls
        // showAttrGraphicList.
        initData();
        return rootView;
    }

    private void initListener() {
        iv_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFragemt();

            }
        });
    }

    private void initView() {
        iv_frag_close = (ImageView) rootView.findViewById(R.id.iv_frag_close);
        rv_data = (RecyclerView) rootView.findViewById(R.id.rv_data);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText("范围属性");
    }

    protected void initData() {
    }

    /**
     * 显示属性列表
     */
    protected void showAttrGraphicList() {
        if (values == null) {
            return;
        }
        rv_data.setLayoutManager(new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false));
        rv_data.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // The position of a tapped row goes straight to startDraw.
        adapter = new GraphicAdapter(featureRootEntityList, values, activity, new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startDraw(position);
            }
        });
        rv_data.setAdapter(adapter);
    }


    abstract void save(GraphicAreaEntity graphicAreaEntity);


    /**
     * 更新Graphic字段的值
     */
    protected String updateAndGetValues(GraphicAreaEntity gAE) {
        //1.根据GraphicArea名称拿到原来存在values[list]
        String name = gAE.getName();
        // Appends rather than replaces. With values {A: [x]} and a new entity y named A, the list
        // becomes [x, y]. A name not yet present gets a new one-item list.
        List<String> list = getValues().get(name);
        if (ListUtil.isEmpty(list)) {
            list = new ArrayList<>();
        }
        list.add(JsonUtil.toJsonString(gAE));

        // Needed when the list was just created; for an existing list it stores the same list
        // again.
        getValues().put(name, list);
        // The whole map is serialized, so the returned string carries every name's entries, not
        // only the new one.
        String value = JsonUtil.toJsonString(getValues());
        return value;
    }

    /**
     * 刷新列表
     */
    protected void updateRecycleView() {
        adapter.notifyDataSetChanged();
    }

    public HashMap<String, List<String>> getValues() {
        return values;
    }

    public void setValues(HashMap<String, List<String>> values) {
        this.values = values;
    }


    abstract void drawPoint(AttrGraphicRootEntity pointFeatureEntity);

    abstract void drawLine(AttrGraphicRootEntity pointFeatureEntity);

    abstract void drawPolygon(AttrGraphicRootEntity pointFeatureEntity);

    /**
     * 按类型开始采集
     */
    protected void startDraw(int position) {
        AttrGraphicRootEntity graphicRootEntity = featureRootEntityList.get(position);
        String type = graphicRootEntity.getType();
        // Types match ignoring case, so "Line" goes to drawLine. A type other than point, line or
        // area starts nothing.
        if (type.equalsIgnoreCase("point")) {
            drawPoint(graphicRootEntity);
        } else if (type.equalsIgnoreCase("line")) {
            drawLine(graphicRootEntity);
        } else if (type.equalsIgnoreCase("area")) {
            drawPolygon(graphicRootEntity);
        }

    }

    public List<AttrGraphicRootEntity> getFeatureRootEntityList() {
        return featureRootEntityList;
    }

}
