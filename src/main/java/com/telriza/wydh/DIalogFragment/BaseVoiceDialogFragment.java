/*
 * Lists voice recordings in an untitled 350 by 300 dp dialog that ignores the back key and outside
 * touches, closing only from its close icon. The dialog window is configured in setDialog before
 * initView inflates the list and attaches a VoiceAdapter fed from list and cata. The fragment
 * stays registered on EventBus from onCreate to onDestroy. Events go through Event and updateData
 * to add or delete, and updateView forwards a string to the base class's result listener.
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
import com.telriza.kit.entity.VoiceEntity;
import com.telriza.kit.tools.DensityUtil;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Adapter.VoiceAdapter;
import com.telriza.wydh.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseVoiceDialogFragment extends BaseDialogFragment {
    private ImageView iv_frag_close;
    private RecyclerView rv_all_voices;
    private View view;
    protected VoiceAdapter adapter;
    protected List<VoiceEntity> list = new ArrayList<>();   //语音数据集
    /**
     * Handed to the adapter only in initView, so setCata has to be called before the dialog's view
     * exists.
     */
    private String cata;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);    //订阅事件
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Window features can only be requested before the dialog has content, so setDialog comes
        // before inflation.
        setDialog();
        view = getActivity().getLayoutInflater().inflate(R.layout.window_normal_list, null);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so the window keeps its fixed 350 by 300 dp size, converted to
        // pixels.
        getDialog().getWindow().setLayout(DensityUtil.dipToPx(350, getActivity()), DensityUtil.dipToPx(300, getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from running when the fragment is no longer registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);   //注销订阅事件
    }

    private Dialog setDialog() {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    // 设置无标题
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  //监听返回键
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Consuming the back key here leaves the dialog open; any other key returns false
                // for default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }


    protected void initView(View v) {
        super.initView();
        iv_frag_close = (ImageView) v.findViewById(R.id.iv_frag_close);
        rv_all_voices = (RecyclerView) v.findViewById(R.id.rv_data);
        rv_all_voices.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_all_voices.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The fourth adapter argument is null here, and the activity cast requires the host to be
        // a MainActivity.
        adapter = new VoiceAdapter((MainActivity) getActivity(), cata, list, null);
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
     * 获取本地语音名称
     */
    protected String getVoiceName() {
        // Builds a comma-separated string of names in list order, such as "v1,v2" for two items;
        // an empty list returns an empty string.
        int size = list.size();
        String name = "";
        for (int i = 0; i < size; i++) {
            VoiceEntity v = list.get(i);
            if (i == 0) { //第一个语音
                name = v.getName();
            } else {
                name += "," + v.getName();
            }
        }
        return name;
    }


    /**
     * 保存点击的的点属性
     *
     * @param key
     */
    public void setCata(String key) {
        this.cata = key;
    }


    /**
     * 更新相关按钮上的数据
     */
    protected void updateView(String value) {
        // With no listener set in the base class, the value is simply dropped.
        OnReusltListener listener = getOnReusltListener();
        if (listener != null)
            listener.onReuslt(value);
    }

    public void add(VoiceEntity v) {

    }

    public void delete(VoiceEntity v) {

    }


    /**
     * eventbus订阅响应函数
     */
    private void updateData(MessageEvent messageEvent) {
        // The attached object is cast to VoiceEntity for both handled codes, so a matching code
        // with another payload type throws ClassCastException; any other code does nothing.
        int message = messageEvent.getMessage();
        Object changePhoto = messageEvent.getObject();
        if (message == 131) {   //消息为添加语音 131
            VoiceEntity voiceEntity = (VoiceEntity) changePhoto;
            add(voiceEntity);
        } else if (message == 132) {  //消息为删除语音  132
            VoiceEntity voiceEntity = (VoiceEntity) changePhoto;
            delete(voiceEntity);
        }
    }



    /**
     * eventbus订阅函数
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Called on the main thread for each MessageEvent, including ones posted before initView
        // has built the adapter.
        updateData(messageEvent);
    }

}
