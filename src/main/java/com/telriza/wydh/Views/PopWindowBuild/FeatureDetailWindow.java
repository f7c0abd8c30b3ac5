/*
 * Shows a fixed 250×250 dp popup that lists the given feature entries vertically, with dividers
 * between rows. The constructor runs initView before initListener because the close listener is
 * attached to a view that initView looks up. Tapping close clears the selection graphics from the
 * map's choice layer and dismisses the popup.
 */
package com.telriza.wydh.Views.PopWindowBuild;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.telriza.kit.tools.DensityUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Adapter.FeatureDetailAdapter;
import com.telriza.wydh.Entity.ShapeFeatureEntity;
import com.telriza.wydh.R;
import android.support.v7.widget.DividerItemDecoration;

import java.util.List;

public class FeatureDetailWindow extends PopupWindow
{
    private FeatureDetailAdapter adapter;
    private MainActivity activity;
    private View rootView;
    private List<ShapeFeatureEntity> list;
    private RecyclerView rv_list;
    private ImageView iv_frag_close;


    public FeatureDetailWindow(MainActivity activity,List<ShapeFeatureEntity> list){
        super(activity);
        this.activity = activity;
        this.list = list;
        initView();
        initListener();
    }

    private void initView(){

        // dipToPx converts dp to pixels for this screen's density, so the popup keeps the same
        // physical size on different screens.
        setHeight(DensityUtil.dipToPx(250,activity));
        setWidth(DensityUtil.dipToPx(250,activity));
        setBackgroundDrawable(new BitmapDrawable());
        rootView = LayoutInflater.from(activity).inflate(R.layout.window_feature_detail,null);
        setContentView(rootView);

        iv_frag_close = (ImageView)rootView.findViewById(R.id.iv_frag_close);
        rv_list = (RecyclerView)rootView.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        // 1 is DividerItemDecoration.VERTICAL, which draws lines between rows to match the
        // vertical layout manager.
        rv_list.addItemDecoration(new DividerItemDecoration(activity,1));
        // The adapter receives the list passed to the constructor; this window never replaces that
        // list.
        adapter = new FeatureDetailAdapter(list,activity);
        rv_list.setAdapter(adapter);


    }

    private void initListener(){

        iv_frag_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MainMapManager.getInstance().removeAllGraphic("choiceLayer", "flag_Symbol_chocie_point");
                dismiss();
            }
        });
    }
}
