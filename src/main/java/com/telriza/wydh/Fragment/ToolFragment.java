/*
 * Lists four fixed actions (length measure, area measure, start correction, clear correction) and
 * runs the matching one on click. The click position maps directly to the index in types, so the
 * array and the switch must stay in the same order. The first three create a new tool on each
 * click and call startDraw. Clearing only zeroes ProjectCache.dx and dy.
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
import com.telriza.wydh.Adapter.NormalAdapter;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.Gather.GPSCorrectTool;
import com.telriza.wydh.Tool.Gather.LineMeasureTool;
import com.telriza.wydh.Tool.Gather.PolygonMeasureTool;

/**
 * 测量与纠偏工具列表的fragment
 */

public class ToolFragment extends BaseFragment {

    private ImageView iv_frag_close;
    private RecyclerView rv_list;
    private TextView tv_title ;
    private NormalAdapter adapter ;

    private View rootView;
    /**
     * Optional here: initData checks for missing arguments, and mainTitle stays null when none are
     * given.
     */
    public final static String MAIN_TITLE = "mainTitle";
    private String mainTitle ;

    /**
     * Order matters, because positions 0 to 3 are dispatched by the switch in initView.
     */
    private final String[] types = new String[] {
            "距离测量",
            "面积测量",
            "开始纠偏",
            "清除纠偏"
    } ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // initData runs before initView so that mainTitle is known when the title is set.
        rootView = inflater.inflate(R.layout.frag_normal,container,false);
        initData() ;
        initView();
        initListener() ;
        return rootView ;
    }

    private void initListener() {
        iv_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFragemt();
            }
        });
    }

    private void initView() {
        iv_frag_close = (ImageView) rootView.findViewById(R.id.iv_frag_close);
        rv_list = (RecyclerView) rootView.findViewById(R.id.rv_list);
        tv_title = (TextView)rootView.findViewById(R.id.tv_title);

        tv_title.setText(mainTitle);

        rv_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false));
        rv_list.addItemDecoration(new DividerItemDecoration(activity,DividerItemDecoration.VERTICAL));

        adapter = new NormalAdapter(types, null, activity, new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Positions outside 0 to 3 fall into default and do nothing.
                switch (position) {
                    case 0:
                        meausreLength();
                        break;
                    case 1:
                        meausreArea();
                        break;
                    case 2:
                        startCorrectLocation();
                        break;
                    case 3:
                        clearCorrectLocation() ;
                        break;
                    default:
                        break;
                }
            }
        });

        rv_list.setAdapter(adapter);
    }

    private void meausreLength() {
        // No reference to the tool is kept. Each click starts an independent drawing session.
        LineMeasureTool lineMeasureTool = new LineMeasureTool() ;
        lineMeasureTool.startDraw();
    }

    private void meausreArea() {
        PolygonMeasureTool polygonMeasureTool = new PolygonMeasureTool() ;
        polygonMeasureTool.startDraw();
    }

    private void startCorrectLocation() {
        GPSCorrectTool gpsCorrectTool = new GPSCorrectTool() ;
        gpsCorrectTool.startDraw();
    }

    private void clearCorrectLocation() {
        // Clearing creates no tool and starts no drawing. It only resets these two ProjectCache
        // fields and confirms with a toast.
        ProjectCache.dx = 0d ;
        ProjectCache.dy = 0d ;
        activity.showToast("清除成功");
    }

    private void initData(){
        Bundle bundle = getArguments();
        // Without arguments the header title stays unset instead of failing.
        if(bundle != null) {
            mainTitle = bundle.getString(MAIN_TITLE) ;
        }

    }
}
