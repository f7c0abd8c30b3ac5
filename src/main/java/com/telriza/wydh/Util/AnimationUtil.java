package com.telriza.wydh.Util;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 图形动画工具类
 *
 */
public class AnimationUtil {

    /**
     * 在中心旋转的动画操作，用于切换内容的互动
     *
     * @param from 起始角度
     * @param to   结束角度
     * @param view 要旋转的控件
     */
    public static void rotateInCenter(float from, float to, View view) {
        // Animates from `from` whatever the view's current rotation. Angles are in degrees.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(500);
        animator.start();
    }
}
