/*
 * Shows the video list in a fixed-size untitled dialog that neither the back key nor an outside
 * touch can close; only the close icon dismisses it. onCreateView runs setDialog on the window
 * first, then inflates the layout, and initView wires a vertical RecyclerView to a VideoAdapter
 * built from list and cata. From onCreate to onDestroy the fragment listens on EventBus. Each
 * event goes through Event and updateData to add or delete, while updateView hands text to the
 * base class's result listener.
 */
package com.telriza.wydh.DIalogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.telriza.kit.entity.Event.MessageEvent;
import com.telriza.kit.entity.VideoEntity;
import com.telriza.kit.tools.DensityUtil;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Adapter.VideoAdapter;
import com.telriza.wydh.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseVideoDialogFragment extends BaseDialogFragment {
    private ImageView iv_frag_close;
    private RecyclerView rv_all_voices;
    private View view;
    protected VideoAdapter adapter;
    private Object point = null;
    protected List<VideoEntity> list = new ArrayList<>();   //视频数据集
    /**
     * Read only when initView builds the adapter, so setCata must be called before the view is
     * created; a later call changes this field but not the value the adapter was given.
     */
    private String cata;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);    //订阅事件
    }

    /**
     * 更新相关按钮上的数据
     */
    protected void updateView(String value) {
        OnReusltListener listener = getOnReusltListener();
        if (listener != null)
            listener.onReuslt(value);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must come before the dialog gets any content, because requestWindowFeature is rejected
        // once content is set.
        setDialog();
        view = getActivity().getLayoutInflater().inflate(R.layout.window_normal_list, null);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, after the base resume, fixing the window at 350 by 300 dp converted
        // to pixels.
        getDialog().getWindow().setLayout(DensityUtil.dipToPx(350, getActivity()), DensityUtil.dipToPx(300, getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);    //注销订阅事件
    }

    private Dialog setDialog() {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    // 设置无标题
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Returning true consumes the back key so it does nothing; other keys get the dialog's
        // normal handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  //监听返回键
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }


    protected void initView(View view) {
        super.initView();
        iv_frag_close = (ImageView) view.findViewById(R.id.iv_frag_close);
        rv_all_voices = (RecyclerView) view.findViewById(R.id.rv_data);
        rv_all_voices.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_all_voices.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The hosting activity is cast to MainActivity, so showing this dialog from any other
        // activity throws ClassCastException.
        adapter = new VideoAdapter((MainActivity) getActivity(), cata, list, point);
        rv_all_voices.setAdapter(adapter);
        initListener();
    }

    private void initListener() {
        iv_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * 获取本地视频名称
     */
    protected String getNamesStr() {
        // Joins names with commas in list order: names a and b give "a,b", and an empty list gives
        // an empty string.
        int size = list.size();
        String path = "";
        for (int i = 0; i < size; i++) {
            VideoEntity v = list.get(i);
            if (i == 0) {
                path = v.getName();
            } else {
                path += "," + v.getName();
            }
        }
        return path;
    }


    /**
     * 保存点击的的点属性
     *
     * @param key
     */
    public void setCata(String key) {
        this.cata = key;
    }


    public void add(VideoEntity v) {

    }

    public void delete(VideoEntity v) {

    }


    /**
     * eventbus订阅响应函数
     */
    private void updateData(MessageEvent messageEvent) {
        // Every MessageEvent on the default bus lands here, even before onCreateView builds the
        // adapter. Other codes are ignored, and for the two handled codes the object is cast to
        // VideoEntity, throwing ClassCastException if it is another type.
        int message = messageEvent.getMessage();
        Object changePhoto = messageEvent.getObject();
        if (message == 141) {   //消息为添加视频 141
            VideoEntity video = (VideoEntity) changePhoto;
            add(video);
        } else if (message == 142) {  //消息为删除视频  142
            VideoEntity video = (VideoEntity) changePhoto;
            delete(video);
        }
    }



    /**
     * eventbus订阅函数
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Delivered on the main thread, so add and delete overrides may touch views; the code is
        // printed to standard output first.
        System.out.println("-----message->>" + messageEvent.getMessage());
        updateData(messageEvent);
    }

}
