/*
 * A form row whose field shows text but cannot be focused or typed into; a tap is passed on to an
 * MClickListener supplied through setmClickListener, and until one is set, taps do nothing.
 */
package com.telriza.kit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telriza.kit.listener.MClickListener;

/**
 * 表单-只读输入框
 */

public class FormReadonlyTextView extends FromTextView {
    // 输入框的点击回调
    private MClickListener mClickListener;

    public FormReadonlyTextView(Context context) {
        this(context, null);
    }

    public FormReadonlyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormReadonlyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // With focus disabled, a tap fires the click listener instead of opening the keyboard.
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
        // 点击时转发给外部设置的回调
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set or replaced after construction
                // takes effect on the next tap, and null turns forwarding off.
                if (mClickListener != null)
                    mClickListener.onClick(view);
            }
        });
    }

    // 设置输入框的点击回调
    public void setmClickListener(MClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
}
