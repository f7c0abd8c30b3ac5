/*
 * Shows a non-cancelable download progress bar whose value is a percentage. onCreate inflates the
 * layout, and init fixes the range to 0..100. So setProgress must come after the dialog is
 * created, and its argument reads directly as a percent.
 */
package com.telriza.kit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telriza.kit.R;

/**
 * 文件下载进度条，实时进度(动态更新)
 */
public class DownLoadProgressDialog extends BaseDialog {
    private ProgressBar progressBar;
    private TextView tv_currentProgress;
    private Context context;

    public DownLoadProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    protected DownLoadProgressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    protected DownLoadProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_b);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        tv_currentProgress = (TextView) findViewById(R.id.tv_currentProgress);
    }

    /**
     * Passing 42 puts the bar at 42 of 100 and the label at "42%"; the label shows the raw
     * argument, while ProgressBar clamps the bar to its range.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        tv_currentProgress.setText(progress + "%");
    }
}
