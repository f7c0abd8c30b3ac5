/*
 * Shows a title, a close icon and a list of strings, and hides the layout's save button. Tapping a
 * row reports its position to the listener and dismisses the dialog. Row views come from
 * ChoiceAdapter, which a subclass completes by implementing onChoice; DialogInputAndSingleChoice
 * reuses the same adapter with its own onChoice.
 */
package com.telriza.kit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telriza.kit.R;
import com.telriza.kit.listener.MClickListener;

import java.util.List;

/**
 * 单选弹出层：标题、关闭，点中一项即回调其位置并关闭
 */
public class DialogSingleChoice extends BaseDialog implements View.OnClickListener {
    private String title;
    private List<String> data;
    private onChoiceClickListener choiceClickListener;

    public DialogSingleChoice(Context context, String title, List<String> data, onChoiceClickListener choiceClickListener) {
        super(context);
        this.title = title;
        this.data = data;
        this.choiceClickListener = choiceClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // 单选不需要保存按钮
        findViewById(R.id.tv_save).setVisibility(View.GONE);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        ((ListView) findViewById(R.id.lv_content)).setAdapter(new ChoiceAdapter(context, data) {
            @Override
            void onChoice(int position) {
                // Reports the index into data, not the text; the caller maps it back to its own
                // list.
                choiceClickListener.onClick(position);
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * 只显示文字的列表，点中一行时调用 onChoice。
     */
    abstract static class ChoiceAdapter extends BaseAdapter {
        private Context context;
        /**
         * Kept by reference, so a change to the caller's list shows only after
         * notifyDataSetChanged.
         */
        private List<String> list;

        ChoiceAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Receives the tapped row's position; it is package-private, so only subclasses in this
         * package can implement it.
         */
        abstract void onChoice(int position);

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position also serves as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows skip inflation; the text and the click listener are set again below on
            // every call, so a reused view never keeps an old position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_only_text, parent, false);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_title.setText(list.get(position));
            // A new listener per bind captures this row's final position; only the text view gets
            // it, so a tap reaches onChoice only through that view.
            tv_title.setOnClickListener(new MClickListener() {
                @Override
                protected void onSingleClick() {
                    onChoice(position);
                }
            });
            return convertView;
        }
    }

    public interface onChoiceClickListener {

        /**
         * position is the tapped row's index into the list the dialog was given.
         */
        void onClick(int position);
    }
}
