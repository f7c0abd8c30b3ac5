/*
 * Unit conversions read the current DisplayMetrics on every call, so density changes made
 * elsewhere at runtime are picked up.
 */
package com.telriza.kit.tools;

import android.content.Context;

/**
 * 尺寸换算工具类。BaseActivity.setCustomDensity 改过 density，所以这里读当前的 DisplayMetrics。
 */
public class DensityUtil {

    /**
     * dp转px，四舍五入
     */
    public static int dipToPx(int dp, Context context) {
        // Adding 0.5 before the int cast rounds; for example 10 dp at density 2.75 is 27.5 + 0.5,
        // giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp转px，四舍五入
     */
    public static int sp2px(Context context, int sp) {
        // scaledDensity also includes the user's font size setting, which is why text sizes use it
        // instead of density.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度（像素） */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
