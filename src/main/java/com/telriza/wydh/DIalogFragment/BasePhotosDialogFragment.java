/*
 * Shows a titled list of photo entries and keeps it in step with photo events from the EventBus.
 * Code 121 adds an entry or replaces the one with the same phid, and code 122 removes one by name
 * and deletes its file and its map graphic. The dialog registers for events in onCreate and
 * unregisters in onDestroy, and neither the back key nor an outside touch closes it, only the
 * close icon. When ProjectCache.isShowPointAngle is set, adds and updates also draw the photo's
 * angle graphic on the map. getPhotoName joins the current names into one comma-separated string.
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
import android.widget.TextView;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.Event.MessageEvent;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.tools.FileUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Adapter.PhotoAdapter;
import com.telriza.wydh.R;
import com.telriza.wydh.Util.DataUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasePhotosDialogFragment extends BaseDialogFragment {
    protected ImageView iv_frag_close;
    protected RecyclerView rv_all_photos;
    protected PhotoAdapter adapter ;
    protected TextView tv_title;

    protected  String cata;

    /**
     * Photos in display order; addOrUpdate and delete change it and then call
     * adapter.notifyDataSetChanged, so adapter has to be set before any photo event arrives.
     */
    protected List<PhotoEntity> list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        setDialog();
        View v = getActivity().getLayoutInflater().inflate(R.layout.window_normal_list,null);
        initView(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Outside touches and cancel are disabled, and the back key is consumed by returning true,
     * leaving the close icon as the only way out.
     */
    private Dialog setDialog(){
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false); //失去焦点时是否消失UI
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }


    protected void initView(View v) {
        super.initView();
        iv_frag_close = (ImageView) v.findViewById(R.id.iv_frag_close);
        rv_all_photos = (RecyclerView) v.findViewById(R.id.rv_data);
        rv_all_photos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_all_photos.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setText("拍摄图片");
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

    public void setCata(String cata) {
        this.cata = cata;
    }
    /**
     * Looks for the first entry with the same phid; a match is replaced at its index, keeping
     * order, otherwise the entity is appended, so phids [a,b,c] plus an update for b give
     * [a,b',c].
     */
    public void addOrUpdate(PhotoEntity entity){
        int len = list.size();
        int index = -1;
        boolean isAdd = false;
        for(int i=0; i < len; i++){
            if(list.get(i).getPhid().equals(entity.getPhid())){
                index = i;
                break;
            }
        }
        if(index==-1){
            list.add(entity);
            isAdd = true;
        }
        else{
            list.remove(index);
            list.add(index,entity);
        }
        adapter.notifyDataSetChanged();

        if(ProjectCache.isShowPointAngle){
            // On a replacement, the old angle graphic, looked up by the entity's id under parentId
            // in photoAngleLayer, is removed before showPhotoAngle draws for the updated entity.
            if(!isAdd){
                MainMapManager.getInstance().
                        deleteAttrGraphic(
                                "photoAngleLayer",entity.getId(),"parentId");
            }
            DataUtil.showPhotoAngle(entity,activity);
        }
    }

    /**
     * Matches by name rather than phid and removes only the first match, deleting its file at the
     * stored path and its map graphic; with no match only the adapter is notified.
     */
    public void delete(PhotoEntity entity){
        int len = list.size();
        for(int i=0; i < len; i++){
            PhotoEntity pt = list.get(i);
            String name = pt.getName();
            if(name.equals(entity.getName())){
                list.remove(i);
                FileUtil.deleteFileWithPath(pt.getPath());
                MainMapManager.getInstance().
                        deleteAttrGraphic(
                                "photoAngleLayer",entity.getId(),"parentId");
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Names are joined in list order, so a.jpg and b.jpg give "a.jpg,b.jpg", and an empty list
     * gives an empty string.
     */
    protected String getPhotoName(){
        String photoName = "";
        int len = list.size();
        for(int i=0; i < len; i++){
            PhotoEntity entity = list.get(i);
            if(i==0){
                photoName = entity.getName();
            }
            else{
                photoName+="," +  entity.getName();
            }
        }
        return  photoName;
    }

    protected void updateView(String text){
        OnReusltListener listener = getOnReusltListener();
        if(listener!=null){
            listener.onReuslt(text);
        }
    }

    /**
     * The event object is cast without a null check, so codes 121 and 122 have to carry a
     * PhotoEntity; any other code is ignored.
     */
    private void updateData( MessageEvent event){
        int message = event.getMessage();
        Object obj = event.getObject();
        if (message == 121){
            PhotoEntity entity = (PhotoEntity) obj;
            addOrUpdate(entity);
        }
        else if(message == 122) {
            PhotoEntity entity = (PhotoEntity) obj;
            delete(entity);
        }
    }
    /**
     * Delivered on the main thread because the handlers update the list and notify the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        updateData(event);
    }
}
