/*
 * Shows read-only name/value pairs, one row per ShapeFeatureEntity, with no click handling. Each
 * row is filled from the caller's list when it is bound, so edits to the list appear only after
 * the adapter is notified.
 */
package com.telriza.wydh.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telriza.wydh.Entity.ShapeFeatureEntity;
import com.telriza.wydh.R;

import java.util.List;

public class FeatureDetailAdapter extends RecyclerView.Adapter<FeatureDetailAdapter.MyViewHolder> {

    private Context context;

    private List<ShapeFeatureEntity> list;

    public FeatureDetailAdapter(List<ShapeFeatureEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_title_value, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Binding happens only for positions below getItemCount, so when the list is null this
        // line is never reached.
        ShapeFeatureEntity entity = list.get(position);
        holder.tv_title.setText(entity.getName());
        holder.tv_value.setText(entity.getValue());
    }

    @Override
    public int getItemCount() {

        // A null list yields zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_value;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }

}
