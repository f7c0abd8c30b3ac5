/*
 * Shows a fixed list of three theme entries in a three-column vertical grid. getData builds the
 * entries and initData stores them in themes. initView passes that list to a ThemeAdapter, so
 * initData must run before initView or the adapter receives null.
 */
package com.telriza.wydh.Activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telriza.wydh.Adapter.ThemeAdapter;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.Entity.ThemeEntity;
import com.telriza.wydh.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeActivity extends BaseActivity {

    private RecyclerView rl_theme;
    private List<ThemeEntity> themes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_theme);
        init();
    }


    @Override
    protected void initData() {
        themes = getData();
    }

    /**
     * Builds a new list on each call with three entries, each a label, two mipmap images and the
     * flag true.
     */
    private List<ThemeEntity> getData() {
        List<ThemeEntity> temp = new ArrayList<>();
        temp.add(new ThemeEntity("样例", R.mipmap.theme_gqpc, R.mipmap.theme_gqpc_negative, true));
        temp.add(new ThemeEntity("不动产权属", R.mipmap.theme_bdccj, R.mipmap.theme_bdccj_negative, true));
        temp.add(new ThemeEntity("采煤沉陷区", R.mipmap.theme_txqdc, R.mipmap.theme_txqdc_negative, true));
        return temp;
    }

    @Override
    protected void initView() {
        rl_theme = findViewById(R.id.rl_theme);
        rl_theme.setLayoutManager(new GridLayoutManager(this, 3,GridLayoutManager.VERTICAL,false));
        ThemeAdapter themeAdapter = new ThemeAdapter(this, themes);
        rl_theme.setAdapter(themeAdapter);

    }

    @Override
    protected void initListener() {

    }
}
