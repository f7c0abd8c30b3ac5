/*
 * Stand-in for TitleBar (com.hjq:titlebar): a bar with a left part, a centred title and a right
 * part, their texts taken from the layout attributes app:leftTitle, app:title, app:rightTitle
 * (declared in res/values/attrs_titlebar.xml). A click on a part reaches the OnTitleBarListener.
 */
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telriza.wydh.R;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private TextView leftView;
    private TextView titleView;
    private OnTitleBarListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String left = array.getString(R.styleable.TitleBar_leftTitle);
        // Like the library's default back arrow, the left part is there even without a text.
        leftView = addPart(left == null ? "返回" : left, Gravity.START | Gravity.CENTER_VERTICAL, 15);
        titleView = addPart(array.getString(R.styleable.TitleBar_title), Gravity.CENTER, 18);
        addPart(array.getString(R.styleable.TitleBar_rightTitle), Gravity.END | Gravity.CENTER_VERTICAL, 15);
        array.recycle();
    }

    private TextView addPart(String text, int gravity, int textSize) {
        TextView view = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setText(text);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftView) {
            listener.onLeftClick(v);
        } else if (v == titleView) {
            listener.onTitleClick(v);
        } else {
            listener.onRightClick(v);
        }
    }
}
