/*
 * Groups videos into sections, one per "@"-separated name in the title. Each section holds a
 * four-column grid backed by its own VideoSubAdapter, built from that name and the shared video
 * list. The activity, list and point object are passed unchanged to every sub-adapter.
 */
package com.telriza.wydh.Adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telriza.kit.entity.VideoEntity;
import com.telriza.kit.tools.StringUtil;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.R;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    private MainActivity activity;
    private String[] subItems;
    private List<VideoEntity> list;
    private Object point;

    public VideoAdapter(MainActivity activity, String title, List<VideoEntity> list, Object point) {
        this.activity = activity;
        this.list = list;
        this.point = point;
        subItems = getSubTitles(title);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView rv_photos;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            rv_photos = (RecyclerView) itemView.findViewById(R.id.rv_photos);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_photo, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position indexes subItems directly, so both the row count and the headings come from the
        // split title.
        String title = subItems[position];
        holder.title.setText(title);
        // A new sub-adapter and grid layout manager are made on every bind, so each rebind
        // rebuilds that section's grid from the current list.
        VideoSubAdapter adapter = new VideoSubAdapter(activity, title, list,point);
        holder.rv_photos.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
        holder.rv_photos.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return subItems.length;
    }

    private String[] getSubTitles(String title) {
        String[] subTitles = new String[0];
        if (StringUtil.isEmpty(title)) {
            return subTitles;
        }
        // String.split drops trailing empty strings: "A@B" and "A@B@" both give two sections, and
        // a null or empty title gives none.
        return title.split("@");
    }
}
