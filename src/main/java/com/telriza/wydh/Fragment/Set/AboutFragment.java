/*
 * Shows a read-only page of app and session facts as title/content rows, with close and back
 * buttons. initData builds the rows before initView passes them to SetAboutAdapter, so the list
 * must exist before the adapter is created.
 */
package com.telriza.wydh.Fragment.Set;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.tools.AppUtils;
import com.telriza.wydh.Adapter.SetAboutAdapter;
import com.telriza.wydh.Fragment.BaseFragment;
import com.telriza.wydh.R;

import java.util.ArrayList;
import java.util.List;

public class AboutFragment extends BaseFragment {

    private View rootView;
    private RecyclerView rv_list;
    private ImageView iv_frag_close;
    private ImageView iv_frag_back;
    private List<BaseMessage> list;
    private SetAboutAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_set_about_app, container, false);
        initData();
        initView();
        return rootView;
    }

    private void initView() {
        rv_list = (RecyclerView) rootView.findViewById(R.id.rv_list);
        iv_frag_close = (ImageView) rootView.findViewById(R.id.iv_frag_close);
        iv_frag_back = (ImageView) rootView.findViewById(R.id.iv_frag_back);

        iv_frag_close.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                hideFragemt();
            }
        });

        iv_frag_back.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                // Back uses index 14, the same target as the back button in AnnoFragment.
                showFragemt(14);
            }
        });

        adapter = new SetAboutAdapter(list, getActivity(), null);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_list.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rv_list.setAdapter(adapter);
    }

    /**
     * Values are read once when the view is created. The version comes from AppUtils, and device
     * ID, user name and current task are copied from ProjectCache. Later changes to those fields
     * appear only after the page is rebuilt. Rows are shown in the order they are added here.
     */
    private void initData() {
        list = new ArrayList<>();
        list.add(new BaseMessage("APP", "随记"));
        list.add(new BaseMessage("版本", AppUtils.getAppVersion(getActivity())));
        list.add(new BaseMessage("支持", "示例开发组"));
        list.add(new BaseMessage("QQ", "123456789"));
        list.add(new BaseMessage("授权", ProjectCache.deviceID));
        list.add(new BaseMessage("用户", ProjectCache.userName));
        list.add(new BaseMessage("任务", ProjectCache.currentTaskName));
    }

    /**
     * Mutable title/content pair for one row of the list; the title is the left-hand label and the
     * content is the value read in initData.
     */
    public static class BaseMessage {
        private String title;
        private String content;

        public BaseMessage(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
