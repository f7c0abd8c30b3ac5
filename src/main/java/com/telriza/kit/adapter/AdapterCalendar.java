/*
 * Fills a RecyclerView with the day numbers of a list of dates, greying days outside the month of
 * curDate and showing the current day in red. onCreateViewHolder inflates one item_calender_text
 * cell per holder. onBindViewHolder styles that cell from dates and passes clicks to the optional
 * RecyclerViewItemListener as the adapter position. The list is held by reference, so the caller
 * owns its contents and must notify the adapter after changing it.
 */
package com.telriza.kit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telriza.kit.R;
import com.telriza.kit.view.CalenderTextView;

import java.util.ArrayList;
import java.util.Date;

public class AdapterCalendar extends RecyclerView.Adapter<AdapterCalendar.ViewHolder> {

    private Context context;
    private ArrayList<Date> dates;
    /**
     * Reference date whose month decides which cells are drawn in black; only the month is
     * compared, so a date in the same month of another year also counts.
     */
    private Date curDate;

    /**
     * Taken once when the adapter is built, so the today check compares against that moment rather
     * than the time of each bind.
     */
    private Date now = new Date();

    public AdapterCalendar(Context context, ArrayList<Date> dates,Date curDate,RecyclerViewItemListener ItemListener) {
        this.context = context;
        this.dates = dates;
        this.curDate = curDate;
        itemListener = ItemListener;
    }

    private RecyclerViewItemListener itemListener;


    @Override
    public AdapterCalendar.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        View inflate = LayoutInflater.from(context).inflate(
                R.layout.item_calender_text, parent,false);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(AdapterCalendar.ViewHolder holder, int position) {
        Date date = dates.get(position);
        holder.textView.setText((date.getDate()) + "");
        if(curDate.getMonth() == date.getMonth()){
            holder.textView.setTextColor(Color.parseColor("#000000"));
        }else{
            holder.textView.setTextColor(Color.parseColor("#bbbbbb"));
        }
        // Runs after the month colour is set, so today's cell ends up red whether it was black or
        // grey; day, month and year must all match.
        if (now.getDate() == date.getDate() && now.getMonth() == date.getMonth() && now.getYear() == date.getYear()) {
            holder.textView.isToDay = true;
            holder.textView.setTextColor(Color.parseColor("#ff0000"));
        }else{
            holder.textView.isToDay = false;
        }
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // Sends the position captured at bind time; nothing is sent when no listener
                    // was given.
                    itemListener.onClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CalenderTextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (CalenderTextView) itemView.findViewById(R.id.tv_date);

        }
    }

    public interface RecyclerViewItemListener {
        public void onClickListener(int position);
    }


}
