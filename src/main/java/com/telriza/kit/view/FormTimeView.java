/*
 * A form row whose field opens the platform TimePickerDialog in 24-hour mode, starting at the
 * current hour and minute in the GMT+8 zone, and writes the picked time as HH:mm:00. The field is
 * not focusable, so on screen the picker is its only input.
 */
package com.telriza.kit.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 表单-时间输入框
 */
public class FormTimeView extends FromTextView {
    public FormTimeView(Context context) {
        this(context, null);
    }

    public FormTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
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
                getTime();
            }
        });
    }

    /**
     * 获取时间。格式:hh:mi:ss
     */
    public void getTime() {
        Calendar c = Calendar.getInstance();
        // The zone is fixed, so the picker starts at GMT+8 wall-clock time whatever the device
        // zone is; at 01:30 UTC it opens at 09:30.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        c.get(Calendar.SECOND);
        // The final true selects the 24-hour layout, matching the HOUR_OF_DAY value passed in.
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                // Seconds are always 00 because the picker only offers hours and minutes; %02d
                // pads single digits, so 9 and 5 give "09:05:00".
                String value = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minuteOfHour) + ":00";
                editText.setText(value);
            }
        }, hour, minute, true);

        dialog.show();
    }
}
