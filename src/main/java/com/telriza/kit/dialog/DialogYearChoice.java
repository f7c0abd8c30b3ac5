/*
 * Shows a five-column grid of the 100 years before the current one and reports the tapped year as
 * a string. The public constructor builds the year list once. Then onCreate inflates the layout
 * and binds the list through YearAdapter. A tap passes the year to the listener and dismisses the
 * dialog, while the close icon dismisses it without a callback.
 */
package com.telriza.kit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telriza.kit.R;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.tools.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择年弹出层
 */
public class DialogYearChoice extends BaseDialog implements View.OnClickListener {

    private Context context;
    /**
     * Set only by the public constructor; the protected constructors leave both it and data null.
     */
    private onChoiceClickListener choiceClickListener;
    private List<String> data;

    private RecyclerView lv_content;
    private ImageView iv_close;

    public DialogYearChoice(Context context, onChoiceClickListener choiceClickListener) {
        super(context);
        this.context = context;
        this.choiceClickListener = choiceClickListener;
        initData(); //数据
    }

    /**
     * 向前推一百年增加选择数据
     */
    private void initData() {
        // With current year Y, the loop subtracts before adding, so data runs Y-1, Y-2 down to
        // Y-100, newest first, and never includes Y itself.
        int year = DateUtils.getYear();
        data = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            year = year - 1;
            data.add(year + "");
        }
    }

    protected DialogYearChoice(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    protected DialogYearChoice(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_year);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        lv_content = (RecyclerView) findViewById(R.id.lv_content);
        iv_close.setOnClickListener(this);

        YearAdapter adapter = new YearAdapter(context, data);
        // Five columns over 100 entries give 20 rows, scrolling vertically.
        lv_content.setLayoutManager(new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false));
        lv_content.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    class YearAdapter extends RecyclerView.Adapter<YearAdapter.ViewHolder> {
        private Context context;
        private List<String> list;

        public YearAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching it, so the grid honours the item
            // layout's size attributes.
            View view = LayoutInflater.from(context).inflate(R.layout.item_only_text, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            String string = list.get(position);
            holder.tv_title.setText(string);
            // Each bind sets a fresh listener that captures position and reads the dialog's data,
            // which is the same list the adapter shows, so the reported year matches the tapped
            // cell.
            holder.tv_title.setOnClickListener(new MClickListener() {
                @Override
                protected void onSingleClick() {
                    String s = DialogYearChoice.this.data.get(position);
                    DialogYearChoice.this.choiceClickListener.onClick(s);
                    DialogYearChoice.this.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.list == null ? 0 : this.list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;

            public ViewHolder(View itemView) {
                super(itemView);
                this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }

    }

    /**
     * Callback that receives the chosen year as text, such as Y-1 for the first cell.
     */
    public interface onChoiceClickListener {

        void onClick(String selected);
    }


}
