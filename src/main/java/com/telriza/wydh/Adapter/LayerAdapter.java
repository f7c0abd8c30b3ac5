/*
 * Lists map layers with a name and an eye icon, showing two independent flags from each
 * LayerEntity. If the layer has been added to the map, its name is black; otherwise it is light
 * grey. If the layer is shown, the eye is open; otherwise it is closed. Tapping a row hands the
 * LayerEntity itself to the nested listener, not its position. Any change to those flags becomes
 * visible only after the adapter is notified and the row is bound again.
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

import com.telriza.kit.entity.Task.LayerEntity;
import com.telriza.wydh.R;

import java.util.List;

public class LayerAdapter extends RecyclerView.Adapter<LayerAdapter.MyViewHolder> {

    private List<LayerEntity> layers;

    private Context context;

    private LayerItemClickListenr layerItemClickListenr;

    public LayerAdapter(List<LayerEntity> layers, Context context, LayerItemClickListenr layerItemClickListenr) {
        this.layers = layers;
        this.context = context;
        this.layerItemClickListenr = layerItemClickListenr;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_layer, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        setView(holder, position);
    }

    @Override
    public int getItemCount() {

        // There is no null check, so the layers list given to the constructor must be non-null.
        return layers.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_layerName;
        private LinearLayout ll_layer;
        private ImageView iv_eye;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_layerName = (TextView) itemView.findViewById(R.id.tv_layerName);
            ll_layer = (LinearLayout) itemView.findViewById(R.id.ll_layer);
            iv_eye = (ImageView) itemView.findViewById(R.id.iv_eye);
        }
    }

    private void setView(MyViewHolder holder, int position) {

        // The entity is final so the anonymous click handler can capture it; a tap therefore
        // refers to the object bound to the row at that time.
        final LayerEntity entity = layers.get(position);

        holder.tv_layerName.setText(entity.getLayerName());
        // The flags are read separately, so a layer with isAddToMap false and isShowLayer true
        // gets a grey name and an open eye.
        if (entity.isAddToMap()) {
            holder.tv_layerName.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.tv_layerName.setTextColor(Color.parseColor("#bbbbbb"));
        }

        // Both icon branches are set on each bind, so a recycled row never keeps the previous
        // layer's eye state.
        if (entity.isShowLayer()) {
            holder.iv_eye.setImageResource(R.mipmap.icon_eye_open);
        } else {
            holder.iv_eye.setImageResource(R.mipmap.icon_eye_close);
        }

        // The whole row layout takes the tap; there is no separate handler for the eye icon.
        holder.ll_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layerItemClickListenr != null) {
                    layerItemClickListenr.onLayerItemClickListern(entity);
                }
            }
        });
    }


    /**
     * Receivers get the tapped LayerEntity directly, so they need no position lookup and may
     * change its flags in place.
     */
    public interface LayerItemClickListenr {

        void onLayerItemClickListern(LayerEntity entity);

    }
}
