/*
 * Shows each AboutFragment message as a row with its title and content text, one row per list
 * entry.
 */
package com.telriza.wydh.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telriza.wydh.Fragment.Set.AboutFragment;
import com.telriza.wydh.Listener.RecyclerViewItemClickListener;
import com.telriza.wydh.R;

import java.util.List;

public class SetAboutAdapter extends RecyclerView.Adapter<SetAboutAdapter.MyViewHolder> {

    private List<AboutFragment.BaseMessage> messages;
    private View currentView;
    private Context context;
    private RecyclerViewItemClickListener itemClickListener;

    /**
     * The list must not be null, since getItemCount reads its size directly; its order is the row
     * order.
     */
    public SetAboutAdapter(List<AboutFragment.BaseMessage> messages,  Context context,  RecyclerViewItemClickListener itemClickListener){
        this.messages=messages;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_normal_with_right_text holds the tv_title and tv_content views that MyViewHolder
        // looks up.
        View view = LayoutInflater.from(context).inflate(R.layout.item_normal_with_right_text, parent, false);
        final MyViewHolder newsItemViewHolder = new MyViewHolder(view);
        return newsItemViewHolder;
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each bind sets both texts, so a recycled row never keeps the text of the message it
        // showed before.
        AboutFragment.BaseMessage message=messages.get(position);
        holder.tv_content.setText(message.getContent());
        holder.tv_title.setText(message.getTitle());


    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Finds the two text views once per inflated row, so each bind only sets text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_content;

        public MyViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content=(TextView) view.findViewById(R.id.tv_content);
        }

    }

}
