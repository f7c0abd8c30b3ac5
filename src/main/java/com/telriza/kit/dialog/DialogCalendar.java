/*
 * Month-picker dialog with a year-month header and a 7-column grid of 42 days. The arrow buttons
 * move the shared calendar field by one month and re-render the grid. Tapping a day passes that
 * Date to the CalendarClickListener and closes the dialog. renderCalendar is the only place that
 * rebuilds the dates list and the adapter. onCreate must run initView, which finds the views and
 * renders once, before initListener wires the arrows.
 */
package com.telriza.kit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telriza.kit.R;
import com.telriza.kit.adapter.AdapterCalendar;
import com.telriza.kit.listener.CalendarClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DialogCalendar extends BaseDialog {

    private Context context;
    private CalendarClickListener onCalendarLister;
    private ImageView next_date, pre_date;
    /**
     * Month being displayed, starting at now and moved only by whole months. Its day of month is
     * never reset, so Calendar.add clamps it: 31 January plus one month becomes the last day of
     * February.
     */
    private Calendar calendar = Calendar.getInstance();
    private TextView tv_currentDate;
    private RecyclerView rv_date;
    /**
     * The 42 dates of the current grid, cleared and refilled on each render; the tap handler reads
     * it by position when the tap happens.
     */
    private ArrayList<Date> dates = new ArrayList<Date>();
    private AdapterCalendar adapter;
    private CalenderListener listener;

    public DialogCalendar(Context context, CalendarClickListener onCalendarLister) {
        super(context);
        this.context = context;
        this.onCalendarLister = onCalendarLister;
    }

    public DialogCalendar(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public DialogCalendar(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar);
        initView();
        initListener();

    }


    private void initView() {
        tv_currentDate = (TextView) findViewById(R.id.tv_currentDate);
        pre_date = (ImageView) findViewById(R.id.pre_date);
        next_date = (ImageView) findViewById(R.id.next_date);
        rv_date = (RecyclerView) findViewById(R.id.rv_date);
        rv_date.setLayoutManager(new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false));
        rv_date.setHasFixedSize(true);
        renderCalendar();
    }

    private void initListener() {
        pre_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar.add(calendar.MONTH, -1);
                renderCalendar();
            }
        });
        next_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar.add(calendar.MONTH, 1);
                renderCalendar();
            }
        });
    }

    /**
     * 渲染当前月份的日历
     */
    private void renderCalendar() {
        //设置当前日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        tv_currentDate.setText(simpleDateFormat.format(calendar.getTime()));
        dates.clear();
        // Works on a clone so that stepping back to the grid start leaves the displayed month
        // untouched.
        Calendar monthCalender = (Calendar) calendar.clone();
        // 这一个月的1号是周几
        monthCalender.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts from Sunday = 1, so this is the number of days since Sunday. If the
        // 1st is a Wednesday (4), the offset is 3 and the grid starts on the Sunday before it; a
        // month starting on Sunday gets 0.
        int offsetDayForWeek = monthCalender.get(Calendar.DAY_OF_WEEK) - 1;
        //日期倒退到第一个位置
        monthCalender.add(Calendar.DATE, -offsetDayForWeek);
        int n = 0;
        // 显示的是6周的数据，42天
        while (n < 7 * 6) {
            dates.add(monthCalender.getTime());
            monthCalender.add(Calendar.DATE, 1);
            n++;
        }
        // A new adapter is built on every render with the displayed month's time. Positions 0 to
        // 41 index into dates, and the dialog closes after a tap even when no listener is set.
        adapter = new AdapterCalendar(context, dates, calendar.getTime(), new AdapterCalendar.RecyclerViewItemListener() {
            @Override
            public void onClickListener(int position) {
                if (onCalendarLister != null) {
                    Date date = dates.get(position);
                    onCalendarLister.onCalendarClickListener(date);
                }
                dismiss();
            }
        });
        rv_date.setAdapter(adapter);
    }

    public interface CalenderListener {
        void getCalender();
    }
}
