/*
 * A form row whose field opens a DialogYearChoice on tap and puts the returned year string into
 * the field as given. The field is made non-focusable, so on screen only the dialog changes it.
 */
package com.telriza.kit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telriza.kit.dialog.DialogYearChoice;

/**
 * 表单-年份控件
 */
public class FormYearView extends FromTextView {
    public FormYearView(Context context) {
        this(context, null);
    }

    public FormYearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormYearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getYear();
            }
        });
    }

    /**
     * 获取年。格式:yyyy
     */
    public void getYear() {
        // A new dialog is created and shown on each call; the year string is neither checked nor
        // reformatted here.
        new DialogYearChoice(context, new DialogYearChoice.onChoiceClickListener() {
            @Override
            public void onClick(String year) {
                editText.setText(year);
            }
        }).show();
    }
}
