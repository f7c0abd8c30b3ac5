/*
 * Shows an export menu with three rows: local export, interface upload and track upload.
 * onCreateView reads the title, builds the list and hooks up the close button. A tap on row 0
 * starts an export tool chosen by the current task type, while rows 1 and 2 only show a toast
 * asking the user to contact technical support.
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
import com.telriza.wydh.Tool.Output.OutputTool;
import com.telriza.wydh.Tool.Output.OutputToolWithForm;

public class OutputFragment extends BaseFragment {

    /**
     * Same argument key as in ListFragment, so either fragment can be opened with a title Bundle
     * built the same way.
     */
    public static final String MAIN_TITLE = "mainTitle";
    private String mainTitle;
    private View rootView;
    private NormalAdapter adapter;
    private RecyclerView rv_list;
    private ImageView iv_frag_close;
    private TextView tv_title;
    private final String[] pointTypes = {"本地导出", "接口上传", "轨迹上传"};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_normal, container, false);
        initData();
        initView();
        initListener();
        return rootView;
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
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText(mainTitle);

        rv_list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rv_list.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // No icon array is passed here, unlike ListFragment, so the adapter receives null for
        // icons.
        adapter = new NormalAdapter(pointTypes, null, activity, new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //导出
                if (position == 0) {
                    // Each branch passes its own index on; only position 0 leads to real work.
                    showOutput(position);
                } else if (position == 1) {
                    showOutputInterface(position);
                } else if (position == 2) {
                    showOutputInterfaceGps(position);
                }
            }
        });
        rv_list.setAdapter(adapter);
    }

    /**
     * The form-based tool is used only when the current task type name matches the fixed type
     * string, ignoring case; any other name gets the plain OutputTool. Both receive position,
     * which is 0 on this path, and are started at once.
     */
    private void showOutput(int position) {
        if (ProjectCache.currentTaskTypeName.equalsIgnoreCase("不动产权属")) {
            new OutputToolWithForm(activity,position).start();
        } else {
            new OutputTool(activity,position).start();
        }
    }

    /**
     * The position argument is ignored; the method only shows the contact-support toast, as
     * showOutputInterfaceGps also does.
     */
    private void showOutputInterface(int position) {
        activity.showToast("需要开放，请联系技术支持");
    }

    private void showOutputInterfaceGps(int position) {
        activity.showToast("需要开放，请联系技术支持");
    }

    private void initData() {
        Bundle bundle = getArguments();
        mainTitle = bundle.getString(MAIN_TITLE);
    }
}
