/*
 * Shows a list of strings as plain text rows and passes the tapped position to the item click
 * listener. There is no selection state, and nothing in this class changes the list.
 */
package com.telriza.wydh.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;

import java.util.List;

public class NormalContentAdapter extends RecyclerView.Adapter<NormalContentAdapter.MyViewHolder> {
    private List<String> items;
    private Context context;

    private RecyclerViewItemClickListener itemClickListener;

    public NormalContentAdapter(RecyclerViewItemClickListener itemClickListener, Context context, List<String> items) {
        this.itemClickListener = itemClickListener;
        this.context = context;
        this.items = items;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_normal_only_text, parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each bind replaces the click listener, so a recycled view reports its new position
        // instead of the old one.
        holder.tv_content.setText(items.get(position));
        holder.ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    // A null listener turns taps into no-ops.
                    itemClickListener.onItemClick(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // items must not be null. Because the list reference is kept, changes the caller makes to
        // it appear only after the caller notifies the adapter.
        return items.size();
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
