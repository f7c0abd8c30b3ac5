/*
 * Shows one map layer's settings in a popup and applies every change at once, both to the
 * LayerEntity and to the MainMapManager singleton. The constructor sizes the window, fills the
 * controls from the entity, and then attaches the listeners. Showing or hiding a layer also asks
 * the LayerFragment to refresh, and moving a layer up or down is handed to that fragment. Map
 * types 1, 3 and 4 hide the color and annotation sections, so only the other types can open the
 * color and annotation dialogs.
 */
package com.telriza.wydh.Views.PopWindowBuild;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telriza.kit.dialog.DialogColor;
import com.telriza.kit.dialog.DialogMultiChoice;
import com.telriza.kit.entity.Task.LayerEntity;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.tools.DensityUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.mapbuild.utils.LayerUtil;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Fragment.LayerFragment;
import com.telriza.wydh.R;

import java.util.List;

/**
 * @ClassName: LayerPopWindow.java
 * @Description: 图层设置弹窗
 */
public class LayerPopWindow extends PopupWindow {
    private View rootView;
    private MainActivity activity;
    /**
     * The layer being edited. Listeners change it in place, so the caller's entity reflects every
     * change without a save step.
     */
    private LayerEntity entity;
    /**
     * Receives the refresh and reorder requests. The popup keeps no layer order of its own.
     */
    private LayerFragment layerFragment;


    private TextView tv_layerName, tv_layerCor;
    private Button btn_layer_up, btn_layer_down;
    private ImageView iv_frag_close;
    private ToggleButton tb_layer_show;

    //颜色设置
    private View v_layerColor;
    private LinearLayout ll_layerColor;//颜色布局
    private SeekBar sb_layer_transparency;//透明度

    //注记设置
    private Button btn_layer_anno_close, btn_layer_anno_show;
    private LinearLayout ll_anno;//注记布局
    private DialogMultiChoice dialogMultiChoice;

    public LayerPopWindow(MainActivity activity, LayerEntity entity, LayerFragment layerFragment) {
        this.activity = activity;
        this.entity = entity;
        this.layerFragment = layerFragment;
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // Takes half of the longer screen side and the whole of the shorter one. A 1080x1920
        // portrait screen gives 1080x960, and a 1920x1080 landscape screen gives 960x1080.
        int height = DensityUtil.getScreenHeight(activity);
        int width = DensityUtil.getScreenWidth(activity);
        if (height > width) {
            height = height / 2;
        } else {
            width = width / 2;
        }
        this.setWidth(width);
        this.setHeight(height);

        // Controls get their values before any listener exists, so the initial setChecked and
        // setProgress calls do not push changes back to the map.
        initView();
        initListener();
    }



    private void initView() {
        // The layout is inflated without a parent, so the window's size comes from setWidth and
        // setHeight in the constructor.
        rootView = LayoutInflater.from(activity).inflate(R.layout.window_layer_set, null);
        this.setContentView(rootView);

        iv_frag_close = (ImageView) rootView.findViewById(R.id.iv_frag_close);
        tv_layerName = (TextView) rootView.findViewById(R.id.tv_layerName);
        tv_layerCor = (TextView) rootView.findViewById(R.id.tv_layerCor);

        tb_layer_show = (ToggleButton) rootView.findViewById(R.id.tb_layer_show);
        btn_layer_up = (Button) rootView.findViewById(R.id.btn_layer_up);
        btn_layer_down = (Button) rootView.findViewById(R.id.btn_layer_down);

        //颜色设置
        v_layerColor = rootView.findViewById(R.id.v_layerColor);
        btn_layer_anno_show = (Button) rootView.findViewById(R.id.btn_layer_anno_show);
        btn_layer_anno_close = (Button) rootView.findViewById(R.id.btn_layer_anno_close);
        ll_layerColor = (LinearLayout) rootView.findViewById(R.id.ll_layerColor);
        sb_layer_transparency = (SeekBar) rootView.findViewById(R.id.sb_layer_transparency);
        //注记信息
        ll_anno = (LinearLayout) rootView.findViewById(R.id.ll_anno);

        tv_layerName.setText(entity.getLayerName());
        tb_layer_show.setChecked(entity.isShowLayer());
        // The bar shows transparency, the inverse of the stored opacity. Opacity 0.75 gives
        // progress 25, and the int cast truncates, so opacity 0.333 gives 66.
        sb_layer_transparency.setProgress((int) ((1 - entity.getOpcity()) * 100));
        String cor = MainMapManager.getInstance().getSpatialReferenceText(entity.getLayerConfWKT());
        tv_layerCor.setText(cor);

        // 地图类型 1、3 和 4 不支持颜色与注记设置
        if (entity.getMapType() == 1 || entity.getMapType() == 3 || entity.getMapType() == 4) {
            ll_layerColor.setVisibility(View.GONE);
            ll_anno.setVisibility(View.GONE);
        } else {
            // Only reached for map types that keep the color section. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            v_layerColor.setBackgroundColor(Color.parseColor(entity.getColorStr()));
        }


    }

    private void initListener() {
        iv_frag_close.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                // Closing only dismisses the window, because each setting was already applied when
                // it changed.
                dismiss();
            }
        });
        tb_layer_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The entity is updated before the fragment refresh, so the refreshed list shows
                // the new visibility flag.
                entity.setShowLayer(isChecked);
                MainMapManager.getInstance().setLayerVisiable(entity.getLayerPath(), isChecked);
                layerFragment.updateLayer();
            }
        });
        btn_layer_up.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                upLayer();
            }
        });
        btn_layer_down.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                downLayer();
            }
        });
        sb_layer_transparency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts transparency back to opacity: progress 30 gives 0.7, and 100 gives 0.
                // This runs on every progress step while dragging, not only when the drag ends.
                float pro = (float) ((100 - progress) / 100.0);
                entity.setOpcity(pro);
                MainMapManager.getInstance().setLayerOpacity(entity.getLayerPath(), pro);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        v_layerColor.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                showColorDialog();
            }
        });
        btn_layer_anno_close.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                // Uses the same fixed prefix that startAnno clears before drawing, so new
                // annotations always replace the old ones.
                LayerUtil.closeAnno("shpAnnoLayer_");
            }
        });
        btn_layer_anno_show.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                startAnno();
            }
        });
    }

    /**
     * 开启图层注记
     */
    private void startAnno() {
        // The field list is read on every call, but only the first call passes it to the dialog.
        // Later opens show that same instance.
        List<String> fieldNames = LayerUtil.getFieldNames(entity);
        if (dialogMultiChoice==null) {//单例，防止重复初始化
            dialogMultiChoice = new DialogMultiChoice(activity, "请选择注记字段", fieldNames, new DialogMultiChoice.onChoiceClickListener() {
                @Override
                public void onClick(List<String> names) {
                    // An empty selection leaves any existing annotations on the map unchanged.
                    if (names.size() > 0) {
                        LayerUtil.closeAnno("shpAnnoLayer_");
                        LayerUtil.showAnnot(entity,names);
                    }
                }
            });
            dialogMultiChoice.show();
        }else{
            dialogMultiChoice.show();
        }

    }

    /**
     * 图层颜色选择
     */
    private void showColorDialog() {
        DialogColor dialogColor = new DialogColor(activity, new DialogColor.OnClickListener() {
            @Override
            public void onClickListener(DialogColor dialog, String color) {
                // A null color leaves the preview, the entity and the map unchanged.
                if (color == null) return;
                v_layerColor.setBackgroundColor(Color.parseColor(color));
                // The color is stored on the entity before setLayerColor, because that call
                // receives the whole entity to restyle the layer.
                entity.setColorStr(color);
                MainMapManager.getInstance().setLayerColor(entity);
            }
        });
        dialogColor.show();
    }



    private void upLayer() {
        layerFragment.upLayer(entity);
    }

    private void downLayer() {
        layerFragment.downLayer(entity);
    }
}
