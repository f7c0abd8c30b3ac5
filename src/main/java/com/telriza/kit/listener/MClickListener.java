/*
 * Click listener that drops any click arriving within 500 ms of the last accepted one and forwards
 * the rest to onSingleClick(); each instance keeps its own timer.
 */
package com.telriza.kit.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止快速重复点击：距上次有效点击不足 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略，
 * 其余点击交给 onSingleClick()。
 */
public abstract class MClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starts at minus the delay because elapsedRealtime() counts from boot, so even a click right
     * after boot gets through.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) return;
        lastClickTime = now;
        onSingleClick();
    }

    protected abstract void onSingleClick();
}
