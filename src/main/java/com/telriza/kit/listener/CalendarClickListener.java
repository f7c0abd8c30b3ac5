/*
 * Callback interface that receives the date the user picked in a calendar.
 */
package com.telriza.kit.listener;

import java.util.Date;

/**
 * 日历选择回调，参数为点中的日期。
 */
public interface CalendarClickListener {
    void onCalendarClickListener(Date date);
}
