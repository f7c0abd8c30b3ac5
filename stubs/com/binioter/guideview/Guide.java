/*
 * Stand-in for GuideView (com.binioter:guideview): the guide layer. show() adds a dimmed overlay
 * to the activity's decor view, leaves a rounded hole around the target view and places each
 * component's view beside that hole by its anchor, fit position and offsets.
 */
package com.binioter.guideview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Takes every setting from the GuideBuilder that created it and shares the mask view between
 * show() and dismiss(), so dismiss() does nothing until show() has attached a mask. show() places
 * the hole at the target's location minus the decor view's origin, growing it by padding scaled
 * from dp by the display density. It tells the listener onShown after adding the mask, and
 * dismiss() calls onDismiss only when it actually removes an attached mask.
 */
public class Guide {

    private final GuideBuilder builder;
    private boolean checkLocInWindow;
    private FrameLayout maskView;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /** true: the target is located in its window (the decor view's frame), false: on the screen. */
    public void setShouldCheckLocInWindow(boolean checkLocInWindow) {
        this.checkLocInWindow = checkLocInWindow;
    }

    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        float density = activity.getResources().getDisplayMetrics().density;
        int[] target = new int[2];
        int[] origin = new int[2];
        if (checkLocInWindow) {
            builder.targetView.getLocationInWindow(target);
            decor.getLocationInWindow(origin);
        } else {
            builder.targetView.getLocationOnScreen(target);
            decor.getLocationOnScreen(origin);
        }
        float padding = builder.padding * density;
        final float corner = builder.corner * density;
        final RectF hole = new RectF(target[0] - origin[0] - padding, target[1] - origin[1] - padding,
                target[0] - origin[0] + builder.targetView.getWidth() + padding,
                target[1] - origin[1] + builder.targetView.getHeight() + padding);
        maskView = new FrameLayout(activity) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                Path path = new Path();
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                if (!builder.overlayTarget) {
                    path.addRoundRect(hole, corner, corner, Path.Direction.CW);
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
                canvas.drawPath(path, paint);
                super.dispatchDraw(canvas);
            }
        };
        if (!builder.outsideTouchable) {
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        for (Component c : builder.components) {
            View view = c.getView(inflater);
            view.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.AT_MOST));
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            int anchor = c.getAnchor();
            int fit = c.getFitPosition();
            float x, y;
            if (anchor == 1 || anchor == 3) {// 左右两侧：fit 定竖直位置
                x = anchor == 1 ? hole.left - w : hole.right;
                y = fit == 16 ? hole.top : fit == 48 ? hole.bottom - h : hole.centerY() - h / 2f;
            } else {// 上、下、覆盖：fit 定水平位置
                x = fit == 16 ? hole.left : fit == 48 ? hole.right - w : hole.centerX() - w / 2f;
                y = anchor == 2 ? hole.top - h : anchor == 4 ? hole.bottom : hole.top;
            }
            // Kept on the screen, so a tip beside a target at the edge stays readable.
            view.setTranslationX(Math.max(0, Math.min(x + c.getXOffset() * density, decor.getWidth() - w)));
            view.setTranslationY(y + c.getYOffset() * density);
            maskView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        decor.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        // Also reached after a tap has dismissed the guide, or when show() never ran.
        if (maskView == null || maskView.getParent() == null) {
            return;
        }
        ((ViewGroup) maskView.getParent()).removeView(maskView);
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }
}
