/*
 * Settings page with seven ToggleButtons covering point, line and area, diary line and area, and
 * gps line and area. Each toggle mirrors one boolean preference key. initData reads the stored
 * values, initView applies them to the toggles, and initListener then writes every later change
 * straight back under the same key. Close hides the page, and back calls showFragemt with index
 * 14, as AboutFragment does.
 */
package com.telriza.wydh.Fragment.Set;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.wydh.Fragment.BaseFragment;
import com.telriza.wydh.R;

public class AnnoFragment extends BaseFragment {
    private ImageView iv_frag_close;
    private View rootView;
    private ImageView iv_frag_back;
    private LinearLayout ll_point_anno, ll_line_anno, ll_area_anno, ll_diary_line_anno, ll_diary_area_anno, ll_gps_line_anno, ll_gps_area_anno;
    private ToggleButton tb_point_anno, tb_line_anno, tb_area_anno, tb_diary_line_anno, tb_diary_area_anno, tb_gps_line_anno, tb_gps_area_anno;
    /**
     * Loaded values used only to set each toggle's starting state; they are not updated when a
     * toggle changes, since the listeners write to preferences directly.
     */
    private boolean pointAnnoSet = false, lineAnnoSet = false, areaAnnoSet = false, diaryLineAnnoSet = false, diaryAreaAnnoSet = false, gpsLineAnnoSet = false,
    gpsareaAnnoSet = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_set_anno, container, false);
        // Stored values must be loaded before initView applies them, and listeners can only be
        // attached to the views initView has found.
        initData();
        initView();
        initListener();
        return rootView;
    }

    private void initView() {
        ll_point_anno = (LinearLayout) rootView.findViewById(R.id.ll_point_anno);
        ll_line_anno = (LinearLayout) rootView.findViewById(R.id.ll_line_anno);
        ll_area_anno = (LinearLayout) rootView.findViewById(R.id.ll_area_anno);
        ll_diary_line_anno = (LinearLayout) rootView.findViewById(R.id.ll_diary_line_anno);
        ll_diary_area_anno = (LinearLayout) rootView.findViewById(R.id.ll_diary_area_anno);
        ll_gps_line_anno = (LinearLayout) rootView.findViewById(R.id.ll_gps_line_anno);
        ll_gps_area_anno = (LinearLayout) rootView.findViewById(R.id.ll_gps_area_anno);

        tb_point_anno = (ToggleButton) rootView.findViewById(R.id.tb_point_anno);
        tb_line_anno = (ToggleButton) rootView.findViewById(R.id.tb_line_anno);
        tb_area_anno = (ToggleButton) rootView.findViewById(R.id.tb_area_anno);
        tb_diary_line_anno = (ToggleButton) rootView.findViewById(R.id.tb_diary_line_anno);
        tb_diary_area_anno = (ToggleButton) rootView.findViewById(R.id.tb_diary_area_anno);
        tb_gps_line_anno = (ToggleButton) rootView.findViewById(R.id.tb_gps_line_anno);
        tb_gps_area_anno = (ToggleButton) rootView.findViewById(R.id.tb_gps_area_anno);
        // Setting the checked state before initListener attaches listeners keeps this initial load
        // from writing the same values back to preferences.
        tb_point_anno.setChecked(pointAnnoSet);
        tb_line_anno.setChecked(lineAnnoSet);
        tb_area_anno.setChecked(areaAnnoSet);
        tb_diary_line_anno.setChecked(diaryLineAnnoSet);
        tb_diary_area_anno.setChecked(diaryAreaAnnoSet);
        tb_gps_line_anno.setChecked(gpsLineAnnoSet);
        tb_gps_area_anno.setChecked(gpsareaAnnoSet);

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
                showFragemt(14);
            }
        });
    }

    /**
     * Each listener stores its toggle's new state under the key initData reads for it, so the
     * choice persists across visits. The write happens on every change, with no separate save step
     * and no way to cancel.
     */
    private void initListener() {
        tb_point_anno.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpFactory.getSp(SpDataType.BOOLEAN).put("pointAnno", tb_point_anno.isChecked());
            }
        });
        tb_line_anno.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpFactory.getSp(SpDataType.BOOLEAN).put("lineAnno", tb_line_anno.isChecked());
            }
        });
        tb_area_anno.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpFactory.getSp(SpDataType.BOOLEAN).put("areaAnno", tb_area_anno.isChecked());
            }
        });
        tb_diary_line_anno.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpFactory.getSp(SpDataType.BOOLEAN).put("diaryLineAnno", tb_diary_line_anno.isChecked());
            }
        });
        tb_diary_area_anno.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpFactory.getSp(SpDataType.BOOLEAN).put("diaryAreaAnno", tb_diary_area_anno.isChecked());
            }
        });
        tb_gps_line_anno.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpFactory.getSp(SpDataType.BOOLEAN).put("gpsLineAnno", tb_gps_line_anno.isChecked());
            }
        });
        // The key "gpsAreaAnno" matches the one read in initData, even though the field is spelled
        // gpsareaAnnoSet.
        tb_gps_area_anno.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpFactory.getSp(SpDataType.BOOLEAN).put("gpsAreaAnno", tb_gps_area_anno.isChecked());
            }
        });
    }

    /**
     * Each read falls back to false when nothing is stored, so all toggles start unchecked on
     * first use. The boolean cast expects the BOOLEAN store to return a Boolean for these keys.
     */
    private void initData() {
        pointAnnoSet = (boolean) SpFactory.getSp(SpDataType.BOOLEAN).get("pointAnno", false);
        lineAnnoSet = (boolean) SpFactory.getSp(SpDataType.BOOLEAN).get("lineAnno", false);
        areaAnnoSet = (boolean) SpFactory.getSp(SpDataType.BOOLEAN).get("areaAnno", false);

        diaryLineAnnoSet = (boolean) SpFactory.getSp(SpDataType.BOOLEAN).get("diaryLineAnno", false);
        diaryAreaAnnoSet = (boolean) SpFactory.getSp(SpDataType.BOOLEAN).get("diaryAreaAnno", false);
        gpsLineAnnoSet = (boolean) SpFactory.getSp(SpDataType.BOOLEAN).get("gpsLineAnno", false);
        gpsareaAnnoSet = (boolean) SpFactory.getSp(SpDataType.BOOLEAN).get("gpsAreaAnno", false);
    }
}
