/*
 * Lets the user pick the map's coordinate system and, for Gauss, its zone number and central
 * meridian, then stores the choice for the current task. initView copies the current settings from
 * the coordinate entity held by MainMapManager into three fields and the radio buttons, and the
 * listeners keep those fields in step with later taps. save validates the meridian and asks for
 * confirmation. Only on OK does it write the fields back to that entity, persist it as JSON under
 * a per-task key and notify SaveCoordinateListener. The dialog sits near the bottom of the screen
 * and ignores the back key and outside touches.
 */
package com.telriza.wydh.DIalogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.dialog.DialogMessage;
import com.telriza.kit.tools.DensityUtil;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.R;

/**
 * @see(坐标系设置框)
 */
public class CoordinateSetDialogFragment extends BaseDialogFragment {
    /**
     * Codes set by the radio buttons: 0 default, 1 CGCS, 2 GPS, 3 Gauss; changed on each tap but
     * written back only after a confirmed save.
     */
    private int coordinateType;
    private String centerLng;
    /**
     * 3 or 6 when set from the zone buttons; any other stored value leaves neither zone button
     * checked.
     */
    private int grussNum;

    private LinearLayout ll_gs_para;
    private RadioGroup rg_coors;
    private RadioGroup rg_gs_ds;
    private EditText et_gs_centerLng;
    private Button btn_coordinate_save;
    private ImageView ic_frag_close;
    /**
     * Read in initView, so setShowClose must be called before the view is created.
     */
    private boolean isShowClose = false;    //是否显示关闭按钮
    private SaveCoordinateListener saveCoordinateListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        setDialog();
        View view = getActivity().getLayoutInflater().inflate(R.layout.window_coordinate_set, null);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width is fixed at 300 dp while the height follows the content; reapplied on every
        // resume.
        getDialog().getWindow().setLayout(DensityUtil.dipToPx(300, activity), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(View v) {
        super.initView();
        ll_gs_para = (LinearLayout) v.findViewById(R.id.ll_gs_para);
        rg_coors = (RadioGroup) v.findViewById(R.id.rg_coors);
        rg_gs_ds = (RadioGroup) v.findViewById(R.id.rg_gs_ds);
        et_gs_centerLng = (EditText) v.findViewById(R.id.et_gs_centerLng);
        btn_coordinate_save = (Button) v.findViewById(R.id.btn_coordinate_save);
        ic_frag_close = (ImageView) v.findViewById(R.id.iv_frag_close);
        if (isShowClose) {
            ic_frag_close.setVisibility(View.VISIBLE);
        } else {
            ic_frag_close.setVisibility(View.GONE);
        }
        // All three values come from the shared coordinate entity, so a newly built view shows the
        // last confirmed settings, not unsaved taps.
        coordinateType = MainMapManager.getInstance().getCoordinateEntity().getCoordinateType();
        centerLng = MainMapManager.getInstance().getCoordinateEntity().getCenterLng();
        grussNum = MainMapManager.getInstance().getCoordinateEntity().getGrussNum();
        //设置默认值
        if (coordinateType == 1) {
            rg_coors.check(R.id.rb_cgcs);
        } else if (coordinateType == 2) {
            rg_coors.check(R.id.rb_gps);
        } else if (coordinateType == 3) {
            // Only the Gauss type shows the parameter panel and fills the meridian field; a type
            // outside 0 to 3 leaves no button checked.
            rg_coors.check(R.id.rb_gruss);
            ll_gs_para.setVisibility(View.VISIBLE);
            if (grussNum == 3) {
                rg_gs_ds.check(R.id.rb_gs_three);
            } else if (grussNum == 6) {
                rg_gs_ds.check(R.id.rb_gs_six);
            }
            et_gs_centerLng.setText(centerLng);
        } else if (coordinateType == 0) {   //默认
            rg_coors.check(R.id.rb_default);
        }
        // Listeners are attached after the defaults, so the check calls above do not fire them and
        // cannot change the fields.
        initListener();
    }

    private void initListener() {
        rg_coors.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Shows the Gauss parameter panel only for the Gauss button and records the
                // matching type code.
                switch (checkedId) {
                    case R.id.rb_default:   //默认
                        ll_gs_para.setVisibility(View.GONE);
                        coordinateType = 0;
                        break;
                    case R.id.rb_gruss:  //高斯
                        ll_gs_para.setVisibility(View.VISIBLE);
                        coordinateType = 3;
                        break;
                    case R.id.rb_gps:  //GPS
                        ll_gs_para.setVisibility(View.GONE);
                        coordinateType = 2;
                        break;
                    case R.id.rb_cgcs:  //CGCS
                        ll_gs_para.setVisibility(View.GONE);
                        coordinateType = 1;
                        break;
                    default:
                        break;
                }
            }
        });

        rg_gs_ds.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_gs_three:
                        grussNum = 3;
                        break;
                    case R.id.rb_gs_six:
                        grussNum = 6;
                        break;
                    default:
                        break;
                }
            }
        });

        btn_coordinate_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        ic_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void save() {
        // The field is read for every type, so whatever it holds becomes the saved meridian even
        // when Gauss is not chosen.
        centerLng = et_gs_centerLng.getText().toString().trim();
        double gruss_lng = 0;
        // Empty or unparsable text (such as ".") counts as 0, which a Gauss save then rejects.
        if (StringUtil.isNotEmpty(centerLng)) {
            try {
                gruss_lng = Double.parseDouble(centerLng);
            } catch (NumberFormatException e) {
                gruss_lng = 0;
            }
        }
        // The range check applies only to type 3: 120 passes, while 75, 180 or an empty field
        // (read as 0) shows the toast and saves nothing.
        if ((gruss_lng >= 180 || gruss_lng < 90) && coordinateType == 3) {  //高斯坐标系下中央经线超限
            Toast.makeText(getActivity(), "中央经线超限，请重置", Toast.LENGTH_LONG).show();
        } else {
            DialogMessage message = new DialogMessage(getActivity(), "提示！", "如果坐标系选择错误，会导致采集数据偏差，您确认用现在的坐标系吗？",
                    new DialogMessage.OnClickListener() {
                        @Override
                        public void onClickListener(DialogMessage dialog, boolean isOk) {
                            // Declining leaves the entity untouched and this dialog open.
                            if (isOk) {
                                MainMapManager.getInstance().getCoordinateEntity().setCenterLng(centerLng);
                                MainMapManager.getInstance().getCoordinateEntity().setCoordinateType(coordinateType);
                                MainMapManager.getInstance().getCoordinateEntity().setGrussNum(grussNum);
                                MainMapManager.getInstance().getCoordinateEntity().setUse(true);
                                String str = JsonUtil.toJsonString(MainMapManager.getInstance().getCoordinateEntity());
                                // Stored under "coordinate" plus the current task name, so each
                                // task keeps its own setting: task A uses the key coordinateA.
                                SpFactory.getSp(SpDataType.STRING).put("coordinate" + ProjectCache.currentTaskName, str);
                                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_LONG).show();
                                // The listener runs only after the entity and its stored copy are
                                // updated, and before the dialog closes.
                                if (saveCoordinateListener != null) {
                                    saveCoordinateListener.onSave();
                                }
                                dismiss();
                            }
                        }
                    });
            message.show();
        }
    }

    private Dialog setDialog() {
        Dialog dialog = getDialog();
        dialog.getWindow().setDimAmount(0.1f);  //设置背景变暗程度
        // Bottom gravity with a y of 55 dp places the window that far above the bottom edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_corner);     // 设置背景图片
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();   //设置垂直偏移
        attrs.y = DensityUtil.dipToPx(55, activity);
        dialog.getWindow().setAttributes(attrs);
        // Must be requested before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  //监听返回键
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Consuming the back key means that, within this dialog, only a confirmed save or
                // the close icon, when shown, can close it.
                if (i == KeyEvent.KEYCODE_BACK) {//监听返回键
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }


    /**
     * Called once per confirmed save, after the settings are persisted.
     */
    public interface SaveCoordinateListener {
        void onSave();
    }

    public SaveCoordinateListener getSaveCoordinateListener() {
        return saveCoordinateListener;
    }

    public void setSaveCoordinateListener(SaveCoordinateListener saveCoordinateListener) {
        this.saveCoordinateListener = saveCoordinateListener;
    }

    public boolean isShowClose() {
        return isShowClose;
    }

    public void setShowClose(boolean showClose) {
        isShowClose = showClose;
    }
}
