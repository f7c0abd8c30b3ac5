/*
 * A form row whose inherited edit field cannot take keyboard focus; a tap opens a DialogCalendar,
 * and the picked date, formatted by DateUtils.getDbDate, replaces the field text. Setup happens in
 * the initView override, which relies on super.initView() having built editText.
 */
package com.telriza.kit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telriza.kit.dialog.DialogCalendar;
import com.telriza.kit.listener.CalendarClickListener;
import com.telriza.kit.tools.DateUtils;

import java.util.Date;

/**
 * 表单-日期输入框
 */
public class FormDateView extends FromTextView {
    public FormDateView(Context context) {
        this(context, null);
    }

    public FormDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Both focus flags are cleared so a tap raises onClick instead of opening the soft
        // keyboard; the value then changes only through the dialog or from code.
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getDate();
            }
        });
    }

    /**
     * 获取日期
     */
    public void getDate() {
        // A new dialog is built on each call, and the field text changes only when the listener
        // fires with a date.
        DialogCalendar dialogCalendar = new DialogCalendar(context, new CalendarClickListener() {
            @Override
            public void onCalendarClickListener(Date aDate) {
                String dateString = DateUtils.getDbDate(aDate);
                editText.setText(dateString);
            }
        });
        dialogCalendar.show();
    }
}
