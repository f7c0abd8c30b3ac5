/*
 * Shows statistic entries as rows of a title and a number, using either a main title layout or a
 * sub title layout chosen by each entry's type. getItemViewType returns the entry's type, and
 * RecyclerView passes it to onCreateViewHolder, which inflates the matching layout. The holder
 * looks up the same tv_tittle and tv_value ids in either layout, so one bind path serves both.
 */
package com.telriza.wydh.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telriza.wydh.Entity.StatisticEntity;
import com.telriza.wydh.R;

import java.util.List;

public class StatisticAdapter extends RecyclerView.Adapter<StatisticAdapter.MyViewHolder> {

    private Context context;
    private List<StatisticEntity> list;

    /**
     * The list order is the row order, and the list must not be null, since getItemCount reads its
     * size directly.
     */
    public StatisticAdapter(List<StatisticEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // view type 2: sub title row, 1: main title row
        if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.item_statistic_sub_title_value, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_statistic_main_title_value, parent, false);
        }
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        setView(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void setView(MyViewHolder holder, int position) {

        StatisticEntity statisticEntity = list.get(position);
        holder.tv_tittle.setText(statisticEntity.getTitle());
        // Concatenating with "" turns the number into text before it is displayed.
        holder.tv_value.setText(statisticEntity.getNumber() + "");

    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type is the view type, so only rows of the same type share recycled
        // holders.
        StatisticEntity statisticEntity = list.get(position);
        return statisticEntity.getType();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_tittle, tv_value;

        public MyViewHolder(View view) {
            super(view);
            tv_tittle = (TextView) view.findViewById(R.id.tv_tittle);
            tv_value = (TextView) view.findViewById(R.id.tv_value);
        }
    }
}
