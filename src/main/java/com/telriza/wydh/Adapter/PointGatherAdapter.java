/*
 * Shows a fixed list of text labels as clickable rows, highlights the row tapped last and passes
 * the tapped position to the click listener. Each holder is inflated once, and its label is filled
 * from the items array on bind. The row at position 0 also gets a user guide anchored on it. The
 * highlighted row is held as a view in currentView, which all click handlers share, so a tap
 * clears the old row's color before coloring the new one.
 */
package com.telriza.wydh.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;
import com.telriza.wydh.UserActionComponent.ManualPointGatherComponent;
import com.telriza.wydh.UserActionComponent.UserGuideManager;

public class PointGatherAdapter extends RecyclerView.Adapter<PointGatherAdapter.MyViewHolder> {


    private Context context;
    private RecyclerViewItemClickListener itemClickListener;
    private String[] items;
    private int[] itemIcons;
    /**
     * The row view that is highlighted now; it stays null until the first tap made while a
     * listener is set.
     */
    private View currentView;

    /**
     * items gives both the labels and the row count; the listener is optional, and without it taps
     * neither highlight nor report anything.
     */
    public PointGatherAdapter(String[] items, int[] itemIcons, Context context, RecyclerViewItemClickListener itemClickListener) {
        this.items = items;
        this.itemIcons = itemIcons;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_normal_only_text, parent, false);
        MyViewHolder automatic_pointGaterViewHolder = new MyViewHolder(view);
        return automatic_pointGaterViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_content.setText(items[position]);
        holder.ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    if (currentView == null) {
                        currentView = holder.ll_view;
                        currentView.setBackgroundColor(Color.parseColor("#7dc5eb"));
                    } else {
                        // Clears the old highlight to white before the tapped row takes the
                        // highlight color, so only one row is colored at a time.
                        currentView.setBackgroundColor(Color.parseColor("#ffffff"));
                        holder.ll_view.setBackgroundColor(Color.parseColor("#7dc5eb"));
                        currentView = holder.ll_view;
                    }
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // showGuide is called on every bind of position 0, including rebinds after scrolling back
        // to the top.
        if(position==0){
            UserGuideManager.showGuide(holder.ll_view,context, ManualPointGatherComponent.class,null);

        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_content;
        private LinearLayout ll_view;

        public MyViewHolder(View view) {
            super(view);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
        }
    }
}
