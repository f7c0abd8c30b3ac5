/*
 * Shows a titled list of strings where each row can be toggled on or off, and hands the checked
 * texts to a listener on save. Checked positions are kept in map, while results holds the matching
 * texts. The row click handler, getView and onStart all write to results, each working from map or
 * from the row it touches. Close dismisses without calling the listener; save passes a copy of
 * results and then dismisses. Because map survives dismissal, showing the same instance again
 * restores the earlier checks.
 */
package com.telriza.kit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telriza.kit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选弹出层：标题、关闭、保存，列表内容可多选
 */

public class DialogMultiChoice extends BaseDialog implements View.OnClickListener {
    /**
     * Kept so the adapter can inflate list rows.
     */
    private Context context;
    private ListView lv_content;
    private ImageView iv_close;
    private TextView tv_save;
    private TextView tv_title;

    private String title;
    private List<String> data;

    //选中的条目位置
    private Map<Integer,Boolean> map = new HashMap<>();

    private onChoiceClickListener choiceClickListener;
    /**
     * Texts of the checked rows; each toggle appends or removes one entry, while onStart rebuilds
     * the whole list in data order.
     */
    private List<String> results;

    protected DialogMultiChoice(Context context) {
        super(context);
        this.context = context;
    }

    protected DialogMultiChoice(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public DialogMultiChoice(Context context, String title, List<String> data, onChoiceClickListener choiceClickListener) {
        super(context);
        this.context = context;
        this.title = title;
        this.data = data;
        this.choiceClickListener = choiceClickListener;
        this.results = new ArrayList<>();
    }

    protected DialogMultiChoice(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice);
        init();
    }

    @Override
    protected void onStart() {
        // Rebuilds the selection text from the checked positions kept in map on every show.
        results.clear();
        for (int i = 0; i < data.size(); i++) {
            if (map.containsKey(i)) results.add(data.get(i));
        }
        super.onStart();
    }

    private void init() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_content = (ListView) findViewById(R.id.lv_content);

        iv_close.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        tv_title.setText(title);

        // The adapter reads the same data list, so its positions line up with the keys in map.
        SingleChoiceAdapter adapter = new SingleChoiceAdapter(this.data);
        lv_content.setAdapter(adapter);

        lv_content.setOnItemClickListener(new ItemOnClick());

    }


    class ItemOnClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The CheckBox is flipped here by hand, and map is updated to match so that getView
            // can restore the state when the row is rebound.
            CheckBox cb_item = ((CheckBox) view.findViewById(R.id.cb_item));
            cb_item.setChecked(!cb_item.isChecked());
            // The text is read from the row view; for example, checking position 2 of
            // ["a","b","c"] appends "c" and stores map entry 2 -> true.
            String s = ((TextView) view.findViewById(R.id.tv_title)).getText().toString();
            if (cb_item.isChecked()) {
                results.add(s);
                DialogMultiChoice.this.map.put(position,true);
            } else {
                removeItem(s);
                DialogMultiChoice.this.map.remove(position);
            }
        }
    }

    /**
     * Removes only the first entry equal to s and then stops, so if data holds the same text
     * twice, unchecking one row drops one copy.
     */
    private void removeItem(String s) {
        int size = results.size();
        for (int i = 0; i < size; i++) {
            if (results.get(i).equals(s)) {
                results.remove(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on anything other than close and save fall through both checks and do nothing.
        if (v.getId() == R.id.iv_close) {
            DialogMultiChoice.this.dismiss();
            return;
        }
        if (v.getId()==R.id.tv_save) {
            // Passes a copy of results, so the next onStart does not touch what the listener
            // holds. The listener must be non-null.
            choiceClickListener.onClick(new ArrayList<>(this.results));
            DialogMultiChoice.this.dismiss();
            return;
        }
    }


    private class SingleChoiceAdapter extends BaseAdapter {
        private List<String> list;

        public SingleChoiceAdapter(List<String> list) {
            this.list = list;
        }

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reused; every bind resets both the text and the
            // checked state, so a recycled row never keeps another position's check.
            if (convertView == null) {
                convertView = LayoutInflater.from(DialogMultiChoice.this.context)
                        .inflate(R.layout.item_normal_list_check, null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            String s = list.get(position);
            tv_title.setText(s);
            CheckBox cb_item = (CheckBox) convertView.findViewById(R.id.cb_item);
            cb_item.setTag(position);
            // A bind of a row whose position is in map sets it checked and puts its text back in
            // results if it is missing.
            if(DialogMultiChoice.this.map!=null && DialogMultiChoice.this.map.containsKey(position)){
                cb_item.setChecked(true);
                if (!results.contains(s)) results.add(s);
            }else{
                cb_item.setChecked(false);
            }
            return convertView;
        }

    }

    /**
     * Callback for the save button; it receives the checked texts.
     */
    public interface onChoiceClickListener {

        void onClick(List<String> result);
    }

}
