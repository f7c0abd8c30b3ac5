/*
 * Radio button whose compound icons can all be given one explicit size; the method below sets the
 * bounds of each icon and then installs them.
 */
package com.telriza.wydh.Views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 可指定图标大小的菜单按钮
 */
public class DrawableRadioButton extends RadioButton {

    public DrawableRadioButton(Context context) {
        super(context);
    }

    public DrawableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置左、上、右、下四个图标(null为无)，统一为width x height像素
     */
    public void setDrawable(Drawable[] drawables, int width, int height) {
        // Bounds must be set first, because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, uses the bounds a drawable already has.
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setBounds(0, 0, width, height);
            }
        }
        // The array needs at least four entries, in left, top, right, bottom order; a shorter
        // array throws here.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
