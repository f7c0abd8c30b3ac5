/*
 * Renders form names as centred buttons, colouring chosen forms #1096F5 and the others grey, and
 * reports taps by position through its nested listener interface. The chosen flag lives on each
 * FormEntity; the adapter never changes it. To change the selection, the caller updates the
 * entities and notifies the adapter.
 */
package com.telriza.wydh.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telriza.kit.entity.Config.FormEntity;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.view.TFButton;
import com.telriza.wydh.R;

import java.util.List;

public class FormTitleAdapter extends RecyclerView.Adapter<FormTitleAdapter.MyViewHolder> {

    private List<FormEntity> forms;

    private Context context;

    private LayerItemClickListenr layerItemClickListenr;

    public FormTitleAdapter(List<FormEntity> forms, Context context, LayerItemClickListenr layerItemClickListenr) {
        this.forms = forms;
        this.context = context;
        this.layerItemClickListenr = layerItemClickListenr;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_normal_only_text_center, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Binding is delegated to setView, which sets the colour and text and captures the
        // position for the click handler.
        setView(holder, position);
    }

    @Override
    public int getItemCount() {

        // There is no null check, so the forms list passed to the constructor must be non-null.
        return forms.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TFButton btn_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            btn_title = (TFButton) itemView.findViewById(R.id.btn_title);
        }
    }

    private void setView(MyViewHolder holder, final int position) {

        final FormEntity entity = forms.get(position);
        // Both branches set a colour because holders are recycled; otherwise a reused button could
        // keep the chosen colour for an unchosen form.
        if (entity.isChoiced()) {
            holder.btn_title.setTextColor(Color.parseColor("#1096F5"));
        } else {
            holder.btn_title.setTextColor(Color.parseColor("#666666"));
        }
        holder.btn_title.setText(entity.getName());
        holder.btn_title.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                if (layerItemClickListenr != null) {
                    // Only the position is passed back, so the receiver must look up the form in
                    // its own copy of the same list.
                    layerItemClickListenr.onLayerItemClickListern(position);
                }
            }
        });

    }


    /**
     * This is separate from LayerAdapter's interface of the same name; that one passes the entity,
     * while this one passes a position.
     */
    public interface LayerItemClickListenr {

        void onLayerItemClickListern(int position);

    }
}
