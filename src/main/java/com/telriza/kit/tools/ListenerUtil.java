/*
 * Static click throttle: isFastClick returns true for calls within 1000 ms of the last accepted
 * call, and the timer is shared by every caller in the process.
 */
package com.telriza.kit.tools;

/**
 * 防止重复点击
 */
public class ListenerUtil {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static and starting at 0, so the first call always passes, and a click in one screen blocks
     * clicks in any other for a second.
     */
    private static long lastClickTime;

    /**
     * 距上次有效点击不到1秒时返回true(这次点击不算有效点击)
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
