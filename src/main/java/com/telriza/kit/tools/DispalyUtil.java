/*
 * Screen display helpers; setLight changes brightness for the given activity's window only, not
 * the system setting.
 */
package com.telriza.kit.tools;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 屏幕显示工具类
 */
public class DispalyUtil {

    /**
     * 设置当前窗口亮度，brightness取0~255
     */
    public static void setLight(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0..255 onto the 0..1 range of screenBrightness, so 128 gives about 0.5.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
