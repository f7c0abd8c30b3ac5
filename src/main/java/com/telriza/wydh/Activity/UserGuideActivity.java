/*
 * Opens a PDF from the app's assets named after the current task type in ProjectCache plus .pdf,
 * starting on page 1 with vertical swiping and a minimap.
 */
package com.telriza.wydh.Activity;

import android.os.Bundle;

import com.joanzapata.pdfview.PDFView;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.R;

public class UserGuideActivity extends BaseActivity {

    private PDFView pdfView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pdf);

        init();
    }

    @Override
    protected void initView() {
        pdfView = findViewById(R.id.pdfview);
        // The asset name is built when the view is set up, so ProjectCache.currentTaskTypeName
        // must already hold the wanted value before this activity starts.
        pdfView.fromAsset(ProjectCache.currentTaskTypeName +".pdf")
                .defaultPage(1)
                .showMinimap(true)
                .enableSwipe(true)
                .swipeVertical(true)
                .load();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
