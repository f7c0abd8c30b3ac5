/*
 * Shows one text row per element of a generic list, labelled only with a fixed prefix and the
 * row's one-based number. The elements themselves are never read; only the list's size matters. A
 * tap on a row's text is passed to the kit's item click listener with the zero-based position.
 */
package com.telriza.wydh.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telriza.kit.adapter.RecyclerViewItemClickListener;
import com.telriza.kit.listener.MClickListener;
import com.telriza.wydh.R;

import java.util.List;

public class FeatureChoiceAdapter extends RecyclerView.Adapter<FeatureChoiceAdapter.MyViewHolder> {

    private Context context;

    private RecyclerViewItemClickListener itemClickListener;
    private List<Object> list;

    public FeatureChoiceAdapter(List<Object> objects, Context context, RecyclerViewItemClickListener itemClickListener) {
        this.list = objects;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_normal_only_text, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The label uses position + 1 while the click reports position itself, so the first row
        // reads as the prefix followed by 1 but reports 0.
        holder.tv_content.setText("点" + (position + 1));
        holder.tv_content.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                // This runs without a null check, so the adapter expects a non-null listener from
                // its constructor.
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the view shows no rows.
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

}
