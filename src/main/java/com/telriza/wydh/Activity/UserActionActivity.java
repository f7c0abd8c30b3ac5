/*
 * Displays a message and an image that the starting Intent supplies under the TIPS and IMAGEID
 * keys, under a title bar whose left button closes the screen. initData reads the extras into
 * fields and initView copies them into the views, so initView depends on initData having run
 * first.
 */
package com.telriza.wydh.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.R;

public class UserActionActivity extends BaseActivity {

    private TitleBar titleBar;
    private ImageView iv_action;
    private TextView tv_message;
    private String tips;
    private int imageId;

    public static final String TIPS = "tips";
    public static final String IMAGEID = "imageId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_useraction);
        init();
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        tips = intent.getStringExtra(TIPS);
        // The value is -1 when the extra is absent, and it is passed to setImageResource as it
        // stands.
        imageId=intent.getIntExtra(IMAGEID,-1);
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title);
        iv_action = findViewById(R.id.iv_action);
        tv_message = findViewById(R.id.tv_message);
        tv_message.setText(tips);
        iv_action.setImageResource(imageId);

    }

    @Override
    protected void initListener() {
        // Only the left button does anything: it finishes the activity, while title and right
        // clicks are ignored.
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

    }
}
