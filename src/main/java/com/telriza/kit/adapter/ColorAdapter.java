/*
 * Shows a list of colour strings as clickable swatches and remembers one chosen index. Tapping a
 * swatch stores its position in chooseIdx, rebinds every row so that only that row shows its
 * vChoose marker, then passes the position to the RecyclerViewItemClickListener.
 */
package com.telriza.kit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telriza.kit.R;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> colors;
    private RecyclerViewItemClickListener itemClickListener;
    /**
     * -1 means nothing is chosen yet, because adapter positions start at 0.
     */
    private int chooseIdx = -1;

    public ColorAdapter(ArrayList<String> colors,  Context context, RecyclerViewItemClickListener itemClickListener) {
        this.colors = colors;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String color = colors.get(position);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // entry in colors must be a valid colour string.
        holder.colorView.setBackgroundColor(Color.parseColor(color));
        if (chooseIdx == position) {
            holder.vChoose.setVisibility(View.VISIBLE);
        } else {
            holder.vChoose.setVisibility(View.GONE);
        }
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseIdx = position;
                // A full refresh is needed because the previously chosen row must also rebind to
                // hide its marker. For example, moving the choice from 2 to 5 changes both rows.
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout colorView;
        private ImageView vChoose;

        public ViewHolder(View itemView) {
            super(itemView);
            colorView = (LinearLayout) itemView.findViewById(R.id.vColor);
            vChoose = (ImageView) itemView.findViewById(R.id.vChoose);
        }
    }

}
