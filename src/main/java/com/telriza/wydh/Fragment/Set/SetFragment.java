/*
 * Shows the top-level settings menu as a vertical RecyclerView of eight labels and routes each tap
 * by its list position. Four entries open other fragments through showFragemt, two start
 * activities and two show dialogs. The close icon hides this fragment.
 */
package com.telriza.wydh.Fragment.Set;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriza.kit.listener.MClickListener;
import com.telriza.wydh.Activity.ConfigUpdateActivity;
import com.telriza.wydh.Activity.UserGuideActivity;
import com.telriza.wydh.Adapter.NormalAdapter;
import com.telriza.wydh.DIalogFragment.CoordinateSetDialogFragment;
import com.telriza.wydh.Dialog.DialogMapSetChoice;
import com.telriza.wydh.Fragment.BaseFragment;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;

public class SetFragment extends BaseFragment {
    /**
     * Text placed in the title view of the shared frag_normal layout.
     */
    private String mainTitle = "设置";

    private View rootView;

    /**
     * Array order is the contract with the switch in initView: position n runs case n. Reordering
     * or inserting labels without updating the cases sends taps to the wrong screen.
     */
    private final String[] pointTypes = new String[]{"基本信息" , "gps采集" , "图片采集" ,"用户手册" ,"注记显示", "坐标系设置" , "系统配置","地图设置"};

    private ImageView iv_frag_close;
    private TextView tv_title;
    private RecyclerView rv_list;

    private NormalAdapter adapter;



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_normal, container, false);
        // initData is empty; initView must run before initListener, which attaches to the
        // iv_frag_close that initView assigns.
        initData();
        initView();
        initListener();
        return rootView;
    }

    private void initListener() {
        iv_frag_close.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                hideFragemt();
            }
        });
    }

    private void initView() {
        iv_frag_close = (ImageView) rootView.findViewById(R.id.iv_frag_close);



        rv_list = (RecyclerView) rootView.findViewById(R.id.rv_list);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);


        tv_title.setText(mainTitle);

        // Vertical list with a divider between rows.
        rv_list.setLayoutManager(new LinearLayoutManager(activity , LinearLayout.VERTICAL, false));
        rv_list.addItemDecoration(new DividerItemDecoration(activity, LinearLayout.VERTICAL));



        adapter = new NormalAdapter(pointTypes, null, activity, new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Fragment indices do not follow list order: positions 0, 1, 2 and 4 open 15, 18,
                // 17 and 16. A position with no case, such as any beyond 7, does nothing.
                switch (position) {
                    case 0://基本信息
                        showFragemt(15);
                        break;
                    case 1://gps采集
                        showFragemt(18);
                        break;
                    case 2://图片采集
                        showFragemt(17);
                        break;
                    case 3://用户手册
                        showUserAction();
                        break;
                    case 4://注记显示
                        showFragemt(16);
                        break;
                    case 5://坐标系设置
                        showCoordinateSet();
                        break;
                    case 6://系统配置
                        goXmlSyS();
                        break;
                    case 7://地图设置
                    	showMapSet();
                    	break;
                }
            }
        });
        rv_list.setAdapter(adapter);
    }

    private void initData() {
    }

    private void showMapSet(){
    	// Map settings open as a dialog over the current activity rather than as a fragment.
    	new DialogMapSetChoice(activity).show();
    }

    //xml配置文件更新
    private void goXmlSyS(){
        // System configuration opens ConfigUpdateActivity with no extras.
        Intent intent = new Intent(activity,ConfigUpdateActivity.class);
        activity.startActivity(intent);
    }

    private void showUserAction(){
        Intent intent = new Intent(activity, UserGuideActivity.class);
        activity.startActivity(intent);
    }


    //坐标系设置
    private void showCoordinateSet(){
        // Shown with its close button enabled and tagged by its class's simple name;
        // getFragmentManager() is non-null only while this fragment is attached.
        CoordinateSetDialogFragment todoDialog = new CoordinateSetDialogFragment();
        todoDialog.setShowClose(true);
        todoDialog.show(getFragmentManager() , CoordinateSetDialogFragment.class.getSimpleName());
    }
}
