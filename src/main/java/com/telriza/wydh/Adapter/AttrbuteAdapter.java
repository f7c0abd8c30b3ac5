/*
 * Displays a list of AttrbuteEntity rows, each with an icon and a name, and reports row taps by
 * adapter position. The adapter keeps the caller's list by reference and reads it on every bind
 * and size query, so the caller must notify the adapter after changing it. Rows whose entity has
 * content are drawn in the highlight colour #1096F5, and the rest are drawn in black, so filled
 * attributes stand out from empty ones.
 */
package com.telriza.wydh.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriza.kit.listener.MClickListener;
import com.telriza.wydh.Entity.AttrbuteEntity;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;

import java.util.List;

public class AttrbuteAdapter extends RecyclerView.Adapter<AttrbuteAdapter.ViewHolder> {

    private Context context;
    private RecyclerViewItemClickListener itemClickListener;
    private List<AttrbuteEntity> list;

    public AttrbuteAdapter(List<AttrbuteEntity> attrbuteEntities, Context context, RecyclerViewItemClickListener itemClickListener) {
        this.list = attrbuteEntities;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public AttrbuteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_attribute, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The list must be non-null, and RecyclerView only asks for positions below getItemCount.
        final AttrbuteEntity entity = list.get(position);
        holder.iv_icon.setImageResource(entity.iconId);
        holder.tv_attribute.setText(entity.getName());
        // Both branches set a colour because holders are reused; without the else branch, a row
        // recycled from a filled entity would keep the highlight when it shows an empty one.
        if(entity.hasContent){
            holder.tv_attribute.setTextColor(Color.parseColor("#1096F5"));
        }else{
            holder.tv_attribute.setTextColor(Color.parseColor("#000000"));
        }
        // A new listener is attached on every bind and captures that bind's position, so a tap
        // reports the index the row had when it was last bound. When no item listener was
        // supplied, taps do nothing.
        holder.ll_info.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_attribute;
        private ImageView iv_icon;
        private LinearLayout ll_info;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_info = (LinearLayout) itemView.findViewById(R.id.ll_info);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_attribute = (TextView) itemView.findViewById(R.id.tv_attribute);
        }
    }


}
