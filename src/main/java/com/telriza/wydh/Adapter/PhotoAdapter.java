/*
 * Splits catalogName on "@" into section titles and shows one row per section. Each row contains a
 * four-column grid driven by a PhotoSubAdapter, which filters the full photo list down to that
 * title. The same list and map point are passed on to every section.
 */
package com.telriza.wydh.Adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.tools.StringUtil;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.R;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.MyViewHolder> {

    private MainActivity activity;
    private List<PhotoEntity> list;
    private String[] subItems;
    private double[] pointXY;

    public PhotoAdapter(MainActivity activity, String catalogName, List<PhotoEntity> list, double[] pointXY) {

        this.activity = activity;
        this.list = list;
        this.pointXY = pointXY;

        // Computed once, so the number of sections is fixed when the adapter is created.
        subItems = getSubTitles(catalogName);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_photo, parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);

        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        String catalog_item = subItems[position];
        holder.title.setText(catalog_item);

        // A new sub-adapter is built on every bind. It filters the whole list again and converts
        // pointXY again, so list changes show up when a section is rebound.
        PhotoSubAdapter adapter = new PhotoSubAdapter(activity, catalog_item, list, pointXY);
        // Setting a new GridLayoutManager each time is allowed because a RecyclerView accepts a
        // replacement layout manager.
        holder.rv_photos.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
        holder.rv_photos.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {

        return subItems.length;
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

    /**
     * Example: "Front@Side" gives two sections, "Front" and "Side". String.split drops trailing
     * empty parts, so "Front@" gives only one. An empty name gives zero sections.
     */
    private String[] getSubTitles(String catalogName) {
        String[] items = new String[0];
        if (StringUtil.isEmpty(catalogName)) {
            return items;
        }
        String[] split = catalogName.split("@");
        return split;
    }

}
