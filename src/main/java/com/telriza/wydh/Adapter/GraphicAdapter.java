/*
 * Lists graphic attribute groups by name and marks those that already have values, using a map
 * from group name to that group's selected strings. A tap first reports the position to the
 * listener, then moves a grey background highlight onto the tapped row. It remembers that row's
 * layout in lastLl so the next tap can reset it to white. The highlight is tracked by view rather
 * than by position and is set only in the click handler, never during binding.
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

import com.telriza.kit.entity.Config.AttrGraphicRootEntity;
import com.telriza.kit.tools.ListUtil;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;

import java.util.HashMap;
import java.util.List;

public class GraphicAdapter extends RecyclerView.Adapter<GraphicAdapter.MyViewHolder> {

    private List<AttrGraphicRootEntity> featureRootEntityList;
    private Context context;
    private RecyclerViewItemClickListener itemClickListener;
    /**
     * This is the layout of the row highlighted by the most recent tap; it stays null until the
     * first tap.
     */
    private LinearLayout lastLl;


    /**
     * The map is keyed by group name and only read here; a group counts as filled when its list is
     * non-empty.
     */
    private HashMap<String , List<String>> values;

    public GraphicAdapter(List<AttrGraphicRootEntity> attrEntities, HashMap<String, List<String>> values, Context context, RecyclerViewItemClickListener itemClickListener) {
        this.featureRootEntityList = attrEntities;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.values = values;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_normal_with_right_img, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        String key = featureRootEntityList.get(position).getName();
        holder.tv_title.setText(key);
        // A group is highlighted when its name maps to a non-empty list. For example, a group
        // mapped to [a] is drawn in #1096F5, while a group mapped to an empty list is drawn in
        // black.
        if(ListUtil.isNotEmpty(values.get(key))){
            holder.tv_title.setTextColor(Color.parseColor("#1096F5"));
        }else {
            holder.tv_title.setTextColor(Color.parseColor("#000000"));
        }
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so one must be supplied, and it
                // runs before the highlight moves.
                itemClickListener.onItemClick(position);
                // Resetting the previous row to white first means this handler leaves at most one
                // row grey at a time.
                if(lastLl != null){
                    lastLl.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                holder.ll_view.setBackgroundColor(Color.parseColor("#bbbbbb"));
                lastLl = holder.ll_view;
            }
        });
    }

    @Override
    public int getItemCount() {
        return featureRootEntityList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private LinearLayout ll_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);
        }
    }
}
