/*
 * Keeps the display on, changes brightness through DispalyUtil three seconds after the views are
 * set up, and ignores every key press. The activity closes only after its three areas are tapped
 * in order: rl_work1 arms the sequence, rl_work2 counts only once armed, and rl_work3 finishes the
 * activity only after rl_work2.
 */
package com.telriza.wydh.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.telriza.kit.tools.DispalyUtil;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.R;

public class SleepActivity extends BaseActivity {
    private RelativeLayout rl_work1;
    private RelativeLayout rl_work2;
    private RelativeLayout rl_work3;
    /**
     * Sequence state: work2 can only become true while work1 is true. Tapping work1 again clears
     * work2, so the order restarts from the second step.
     */
    private boolean isWork1Pressed=false,isWork2Pressed=false;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending brightness change so it never runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        rl_work1 = (RelativeLayout) findViewById(R.id.rl_work1);
        rl_work2 = (RelativeLayout) findViewById(R.id.rl_work2);
        rl_work3 = (RelativeLayout) findViewById(R.id.rl_work3);

        //三秒后修改亮度
        mHandler.postDelayed(new Runnable() {
            public void run() {
                DispalyUtil.setLight(SleepActivity.this,1);
            }
        }, 3000);
    }

    @Override
    protected void initListener() {
        //划一下下一步
        rl_work1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWork1Pressed=true;
                //重置label为未按状态
                isWork2Pressed=false;
            }
        });

        //底部滑条状态后
        rl_work2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWork1Pressed) {
                    isWork2Pressed=true;
                }
            }
        });

        //再次划下下一步
        rl_work3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWork2Pressed) {
                    finish();
                    }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, so Back and other hardware keys do nothing on this
        // screen.
        return true;
    }
}
