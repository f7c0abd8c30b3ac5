/*
 * Lists feature elements as rows in the form "code--name" and passes the tapped position to the
 * item click listener. Each element's isSearch flag decides whether its row is shown or hidden.
 * Hidden entries still count as positions, so the positions passed to the listener always index
 * featureRootEntities directly.
 */
package com.telriza.wydh.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;

import java.util.List;

public class PhotoFeatureAdapter extends RecyclerView.Adapter<PhotoFeatureAdapter.MyViewHolder> {

    private RecyclerViewItemClickListener itemClickListener;
    private Context context;
    private List<FeatureRootEntity> featureRootEntities;

    public PhotoFeatureAdapter(RecyclerViewItemClickListener itemClickListener, Context context,List<FeatureRootEntity> featureRootEntities) {
        this.itemClickListener = itemClickListener;
        this.context = context;
        this.featureRootEntities = featureRootEntities;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_normal_only_text, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // RecyclerView does not pass a null holder, so this check only guards direct calls.
        if (holder==null){
            return;
        }
        FeatureRootEntity featureRootEntity = featureRootEntities.get(position);
        // For example, code "A01" and name "Pole" show as "A01--Pole".
        String name = featureRootEntity.getCode()+"--"+featureRootEntity.getName();
        // Hiding ll_view does not remove the position, so positions stay aligned with
        // featureRootEntities even while rows are filtered out.
        if (!featureRootEntity.isSearch()){
            holder.ll_view.setVisibility(View.GONE);
        } else {
            // recycled holders may have been hidden before
            holder.ll_view.setVisibility(View.VISIBLE);
        }
        holder.tv_content.setText(name);
        holder.ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts every entity, hidden ones included. The list must not be null.
        return featureRootEntities.size();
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
