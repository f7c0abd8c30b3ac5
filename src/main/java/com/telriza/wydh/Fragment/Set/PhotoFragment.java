/*
 * Edits photo capture settings: a capture log, detailed photo info, photo angle display on the
 * map, use of the system camera, and the capture mode. initData copies four ProjectCache flags
 * into fields, initView applies them to the toggles and labels the capture mode, and initListener
 * then attaches the handlers. Every toggle change is stored as a boolean preference via SpFactory
 * and mirrored into its ProjectCache flag. The capture mode is stored as an int preference named
 * PHOTO_WAY. Only the angle toggle also changes the map, by drawing or removing the angle
 * graphics.
 */
package com.telriza.wydh.Fragment.Set;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.dialog.DialogCameraChoice;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Fragment.BaseFragment;
import com.telriza.wydh.R;
import com.telriza.wydh.Util.DataUtil;

public class PhotoFragment extends BaseFragment {

    private View rootView;

    /**
     * initData replaces these defaults before initView reads them, so they would only show if that
     * call were dropped.
     */
    private boolean photoDiarySet = false;
    private boolean photoParamSet = true;
    private boolean photoAngleShowSet = true;
    private boolean photoSystem = true;

    private ToggleButton tb_photo_diary;//是否采集拍照记录(日志)
    private ToggleButton tb_photo_param;//是否采集照片详细信息
    private ToggleButton tb_photo_showangle;//地图中是否显示影像角度
    private ToggleButton tb_photo_system;//是否调用系统拍照

    private ImageView iv_frag_close;
    private ImageView iv_frag_back;
    private TextView tv_photoWay;// 拍照方式,0--自定义相机，1--系统相机，2--系统相册

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_set_photo , container  ,false);

        // Order matters: initData fills the fields that initView applies, and initView finds the
        // views initListener needs. initView also sets the checked states before any listener
        // exists, so opening the screen writes nothing.
        initData();
        initView();
        initListener();


        return rootView;
    }

    private void initView() {
        tb_photo_diary = (ToggleButton) rootView.findViewById(R.id.tb_photo_diary);
        tb_photo_param = (ToggleButton) rootView.findViewById(R.id.tb_photo_param);
        tb_photo_showangle = (ToggleButton) rootView.findViewById(R.id.tb_photo_showangle);
        tb_photo_system = (ToggleButton) rootView.findViewById(R.id.tb_photo_system);

        tv_photoWay = (TextView)rootView.findViewById(R.id.tv_photoWay);


        tb_photo_diary.setChecked(photoDiarySet);
        tb_photo_param.setChecked(photoParamSet);
        tb_photo_showangle.setChecked(photoAngleShowSet);
        tb_photo_system.setChecked(photoSystem);

        iv_frag_close = (ImageView) rootView.findViewById(R.id.iv_frag_close);
        iv_frag_back = (ImageView) rootView.findViewById(R.id.iv_frag_back);

        updatePhotoWay();
    }

    /**
     * Maps ProjectCache.PHOTO_WAY to a label: 0 is custom camera, 1 system camera and 2 system
     * album. Any other value keeps the custom camera label that text starts with; for example, 2
     * gives "拍摄方式_系统相册".
     */
    private void updatePhotoWay() {
        String text = "自定义相机";
        if (ProjectCache.PHOTO_WAY == 0 ){
            text = "自定义相机";
        }else if (ProjectCache.PHOTO_WAY == 1) {
            text = "系统相机";
        }else if (ProjectCache.PHOTO_WAY == 2) {
            text = "系统相册";
        }
        tv_photoWay.setText("拍摄方式_" + text);
    }

    private void initListener(){
        tb_photo_diary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Preference keys here differ from the ProjectCache names (photoGatherDiary for
                // isDrawImageDiary, photoGatherParam for isGetImageDetail), so renaming one side
                // does not rename the other.
                SpFactory.getSp(SpDataType.BOOLEAN).put("photoGatherDiary",tb_photo_diary.isChecked());
                ProjectCache.isDrawImageDiary = tb_photo_diary.isChecked();
            }
        });
        tb_photo_param.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpFactory.getSp(SpDataType.BOOLEAN).put("photoGatherParam",tb_photo_param.isChecked());
                ProjectCache.isGetImageDetail = tb_photo_param.isChecked();
            }
        });
        tb_photo_showangle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpFactory.getSp(SpDataType.BOOLEAN).put("isShowPointAngle",tb_photo_showangle.isChecked());
                ProjectCache.isShowPointAngle = tb_photo_showangle.isChecked();

                // On draws every photo angle via DataUtil; off removes all graphics from
                // photoAngleLayer.
                if (tb_photo_showangle.isChecked()){
                    DataUtil.showAllPhotoAngle(activity);
                }else{
                    MainMapManager.getInstance().removeAllGraphic("photoAngleLayer",null);
                }
            }
        });
        tb_photo_system.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored under getSystemPhoto; this flag is kept apart from PHOTO_WAY, which has
                // its own system camera choice.
                SpFactory.getSp(SpDataType.BOOLEAN).put("getSystemPhoto",tb_photo_system.isChecked());
                ProjectCache.isGetImageWithSystem = tb_photo_system.isChecked();
            }
        });
        tv_photoWay.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                new DialogCameraChoice(activity, 0, new DialogCameraChoice.onChoiceClickListener() {
                    @Override
                    public void onClick(int cameraType) {
                        // The chosen cameraType is saved as an int preference and into
                        // ProjectCache before updatePhotoWay runs, because the label is read from
                        // ProjectCache, not from this argument.
                        SpFactory.getSp(SpDataType.INT).put("PHOTO_WAY",cameraType);
                        ProjectCache.PHOTO_WAY = cameraType;
                        updatePhotoWay();
                    }
                }).show();
            }
        });
        iv_frag_close.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                hideFragemt();
            }
        });
        iv_frag_back.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                // Back opens fragment index 14, as on the GPS settings screen.
                showFragemt(14);
            }
        });
    }

    /**
     * A snapshot only: changes made to these flags elsewhere reach the toggles only when the view
     * is created again.
     */
    private void initData(){
        photoDiarySet = ProjectCache.isDrawImageDiary;
        photoParamSet = ProjectCache.isGetImageDetail;
        photoAngleShowSet = ProjectCache.isShowPointAngle;
        photoSystem = ProjectCache.isGetImageWithSystem;
    }
}
