/*
 * Lists backup records as title/value rows, with each record's time as the title and its size plus
 * an "M" suffix as the value, and forwards row taps by position to an optional listener. The list
 * is held by reference and is never null-checked, so it must be non-null and the caller must
 * notify the adapter after changing it.
 */
package com.telriza.wydh.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriza.kit.listener.MClickListener;
import com.telriza.wydh.Entity.BackupEntity;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;

import java.util.List;

public class BackupAdapter extends RecyclerView.Adapter<BackupAdapter.MyViewHolder> {

    private Context context;
    private List<BackupEntity> datas;
    private RecyclerViewItemClickListener itemClickListener;
    private View currentView;

    public BackupAdapter(List<BackupEntity> backupEntities, Context context, RecyclerViewItemClickListener itemClickListener) {
        this.datas = backupEntities;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_title_content, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        BackupEntity entity = datas.get(position);

        holder.tv_title.setText(entity.getTime());
        // The size is appended to "M" as returned, with no conversion or rounding, so a size of 12
        // shows as 12M.
        holder.tv_value.setText(entity.getSize() + "M");
        holder.ll_parent.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                // The early return lets the adapter be built without a listener; taps are then
                // ignored.
                if(itemClickListener == null){
                    return;
                }
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_value;
        private LinearLayout ll_parent;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
        }
    }


}
