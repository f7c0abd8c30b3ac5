/*
 * Shows a fixed array of strings as single-choice rows, marking the selected row with a blue
 * background. selectedPosition records which position is chosen, and currentView points to the
 * view that is showing that highlight. Binding and clicks keep both fields in step, so a recycled
 * view is reset to white. Each click also passes the position to the listener. itemIcons is stored
 * but never read here.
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

public class NormalAdapter extends RecyclerView.Adapter<NormalAdapter.MyViewHolder> {
    private String[] items;
    private int[] itemIcons;
    private Context context;

    private RecyclerViewItemClickListener itemClickListener;

    private View currentView;

    /**
     * -1 means no row is selected, so every row starts white.
     */
    private int selectedPosition = -1;

    public NormalAdapter(String[] items, int[] itemIcons, Context context, RecyclerViewItemClickListener itemClickListener) {
        this.items = items;
        this.itemIcons = itemIcons;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_normal_only_text, parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_content.setText(items[position]);
        // The color comes from the position rather than from the view. For example, after position
        // 3 is selected, scrolling it away and back makes it blue again, and the view that now
        // holds another position turns white.
        holder.ll_view.setBackgroundColor(Color.parseColor(position == selectedPosition ? "#7dc5eb" : "#ffffff"));
        if (position == selectedPosition) {
            currentView = holder.ll_view;
        } else if (currentView == holder.ll_view) {
            // Clears currentView when its view has been recycled for another position, so a later
            // click does not turn that unrelated row white.
            currentView = null;
        }
        holder.ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    // The first click only highlights. Later clicks reset the previous row to
                    // white before highlighting the new one. currentView is the view bound to the
                    // selected position, or null when that row is not bound.
                    selectedPosition = position;
                    if (currentView==null){
                        currentView = holder.ll_view;
                        currentView.setBackgroundColor(Color.parseColor("#7dc5eb"));
                    }else{
                        currentView.setBackgroundColor(Color.parseColor("#ffffff"));

                        holder.ll_view.setBackgroundColor(Color.parseColor("#7dc5eb"));

                        currentView = holder.ll_view;
                    }
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // items must not be null, because this reads its length with no check.
        return items.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_content;
        private LinearLayout ll_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);
        }
    }
}
