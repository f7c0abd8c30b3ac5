/*
 * Shows the voice recordings of one category as icons in a RecyclerView, followed by one
 * placeholder entry that acts as an add button. The constructor builds realList by filtering the
 * given list against subItem and appending the placeholder. onBindViewHolder picks the icon for
 * each entry, and setListener routes taps: the placeholder opens the recording dialog, a recorded
 * entry opens the playback dialog, and the delete icon asks for confirmation before posting a
 * MessageEvent on the default EventBus. The adapter never changes realList itself, so removal is
 * left to whoever handles that event.
 */
package com.telriza.wydh.Adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telriza.kit.entity.Event.MessageEvent;
import com.telriza.kit.entity.VoiceEntity;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Fragment.VoicePlayDialogFragment;
import com.telriza.wydh.Fragment.VoiceRecodDialogFragment;
import com.telriza.wydh.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VoiceSubAdapter extends RecyclerView.Adapter<VoiceSubAdapter.MyViewHolder> {
    private MainActivity activity;
    private String subItem;
    private List<VoiceEntity> realList;
    private Object point;

    public VoiceSubAdapter(MainActivity activity, String subItem, List<VoiceEntity> list, Object point) {
        this.activity = activity;
        this.subItem = subItem;
        // filetList compares each entry against subItem, so subItem must be assigned first; with
        // the two lines swapped, subItem.equals would throw a NullPointerException.
        realList = filetList(list);
        this.point = point;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_photo_sub, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final VoiceEntity entity = realList.get(position);
        // Both branches set the delete icon's visibility because holders are recycled, and a
        // reused holder would otherwise keep the visibility of the entry it showed before.
        if (entity.isNull()) {
            holder.iv_image.setImageResource(R.mipmap.ic_add);
            holder.iv_del.setVisibility(View.GONE);
        } else {
            holder.iv_del.setVisibility(View.VISIBLE);
            holder.iv_image.setImageResource(R.mipmap.voice);
        }
        // Listeners are attached again on every bind so that the captured entity is the one now at
        // this position, not the one from an earlier bind of a recycled holder.
        setListener(holder, entity);
    }

    @Override
    public int getItemCount() {
        return realList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private ImageView iv_del;

        public MyViewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            iv_del = (ImageView) view.findViewById(R.id.iv_del);
        }
    }

    private void setListener(MyViewHolder holder, final VoiceEntity entity) {
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isNull()) {
                    addVoice(entity);
                } else {
                    listenVoice(entity);
                }
            }
        });
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVoice(entity);
            }
        });
    }

    private void addVoice(VoiceEntity entity) {
        VoiceRecodDialogFragment voiceRecodDialogFragment = new VoiceRecodDialogFragment();
        // The placeholder passed here already carries subItem as its category, set in filetList.
        voiceRecodDialogFragment.setEntity(entity);
        voiceRecodDialogFragment.show(activity.getFragmentManager(),VoiceRecodDialogFragment.class.getSimpleName());
    }

    private void listenVoice(VoiceEntity entity) {
        VoicePlayDialogFragment voicePlayDialogFragment = new VoicePlayDialogFragment();
        voicePlayDialogFragment.setFilePath(entity.getPath());
        voicePlayDialogFragment.show(activity.getFragmentManager(),VoicePlayDialogFragment.class.getSimpleName());
    }

    private void deleteVoice(final VoiceEntity entity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setMessage("确定删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button posts the event; with no negative button, closing the
                // dialog any other way leaves the entry untouched.
                EventBus.getDefault().post(new MessageEvent(132, entity));
            }
        });

        builder.show();
    }

    /**
     * Example: with subItem "A" and entries in categories A, B, A, the result is the two A entries
     * plus the placeholder, so getItemCount returns 3. An empty list yields only the placeholder,
     * so the count is never below 1. Entries with a null category do not match, because equals is
     * called on subItem.
     */
    private List<VoiceEntity> filetList(List<VoiceEntity> list) {
        List<VoiceEntity> newList = new ArrayList<>();

        for (int i = 0, len = list.size(); i < len; i++) {
            VoiceEntity entity = list.get(i);
            if (subItem.equals(entity.getCata())) {
                newList.add(entity);
            }
        }

        // trailing placeholder item used as the "add" button
        VoiceEntity entity = new VoiceEntity();
        entity.setCata(subItem);
        // This flag is what makes isNull true in onBindViewHolder and in the click handler, giving
        // this entry the add icon and the record action.
        entity.setNull(true);
        newList.add(entity);

        return newList;
    }
}
