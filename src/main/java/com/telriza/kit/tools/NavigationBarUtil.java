/*
 * Window helpers for dialogs: hide the navigation bar in sticky immersive mode and toggle
 * FLAG_NOT_FOCUSABLE so a window can be shown without bringing the bar back, then made focusable
 * again.
 */
package com.telriza.kit.tools;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 隐藏底部虚拟导航栏
 */
public class NavigationBarUtil {

    /**
     * 窗口暂不可获取焦点，弹出对话框时导航栏不会因此出现；显示后用clearFocusNotAle恢复
     */
    public static void focusNotAle(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 隐藏导航栏，从边缘滑动时临时显示后自动再隐藏
     */
    public static void hideNavigationBar(Window window) {
        // IMMERSIVE_STICKY keeps the bar hidden after a swipe shows it, instead of leaving it on
        // screen.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Undoes focusNotAle so the window can take focus and key input again.
     */
    public static void clearFocusNotAle(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
