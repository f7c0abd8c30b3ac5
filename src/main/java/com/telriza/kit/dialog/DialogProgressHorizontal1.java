/*
 * Shows a non-cancelable progress dialog with a title, a growing message log, a status line, and a
 * bar with a percentage label. setTitle and setMsg only store values, which init copies into the
 * views during onCreate, so they belong before the first show. addMsg, setProgessMsg and the
 * progress methods write to the views directly, so onCreate must already have run. The close icon
 * is how the user dismisses it, since the back key and outside touches are disabled.
 */
package com.telriza.kit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telriza.kit.R;
import com.telriza.kit.tools.StringUtil;

/**
 * 横向进度条——总进度条，实时进度(信息流更新)
 */
public class DialogProgressHorizontal1 extends BaseDialog {
    private TextView tv_title;
    private TextView tv_msg;
    private TextView tv_msg1;
    private ProgressBar progressBar;
    private TextView tv_currentProgress;
    private String title;
    private String msg;
    private Context context;
    private ImageView iv_close;

    /**
     * Returns this so that calls can be chained.
     */
    public DialogProgressHorizontal1 setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogProgressHorizontal1 setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * 追加信息流
     *
     * @param msg
     */
    public void addMsg(String msg) {
        if (StringUtil.isNotEmpty(msg)) {
            // Each non-empty message is appended on a new line after the existing text, so
            // appending to an empty log leaves a leading blank line.
            tv_msg.setText(tv_msg.getText() + "\n" + msg);
        }
    }


    public DialogProgressHorizontal1(Context context) {
        super(context);
        this.context = context;
    }

    protected DialogProgressHorizontal1(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    protected DialogProgressHorizontal1(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_a);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg1 = (TextView) findViewById(R.id.tv_msg1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_currentProgress = (TextView) findViewById(R.id.tv_currentProgress);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogProgressHorizontal1.this.dismiss();
            }
        });

        if (title != null) {
            tv_title.setText(title);
        }
        if (msg != null) {
            tv_msg.setText(msg);
        }
    }

    /**
     * 设置进度信息
     *
     * @param msg
     */
    public void setProgessMsg(String msg) {
        if (StringUtil.isNotEmpty(msg)) {
            tv_msg1.setText(msg);
        }
    }

    /**
     * 当前进度加一，并显示百分比
     */
    public void setProgress() {
        // Advances by one step; with max 50 and progress 24, the bar moves to 25 and value is 25 *
        // 1f / 50 * 100 = 50.0, which StringUtil.getStringBy0 formats before the percent sign is
        // added.
        int progress = progressBar.getProgress();
        progressBar.setProgress(progress + 1);
        float value = progressBar.getProgress() * 1f / progressBar.getMax() * 100;
        String s = StringUtil.getStringBy0(value);
        tv_currentProgress.setText(s + "%");
    }

    /**
     * 初始化进度值
     */
    public void initProgress() {
        // Resets only the bar; the percentage label keeps its last text until the next
        // setProgress.
        progressBar.setProgress(0);
    }

    /**
     * 设置最大进度值
     *
     * @param maxValue
     */
    public void setProgressMaxValue(int maxValue) {
        progressBar.setMax(maxValue);
    }
}
