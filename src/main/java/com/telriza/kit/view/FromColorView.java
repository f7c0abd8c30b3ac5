/*
 * A form row pairing a title label with a coloured block; tapping the block opens a DialogColor,
 * and the chosen colour string becomes both the stored value and the block's background. Title and
 * starting colour come from the FormView styleable attributes in the constructor, which then calls
 * initView to build the views. value holds the string last applied to the block and is what
 * getValue returns. Colour strings go through Color.parseColor, which throws
 * IllegalArgumentException for text it cannot read.
 */
package com.telriza.kit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriza.kit.R;
import com.telriza.kit.dialog.DialogColor;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.tools.DensityUtil;
import com.telriza.kit.tools.StringUtil;

/**
 * 表单-颜色选择控件
 */
public class FromColorView extends LinearLayout {
    protected Context context;

    /**描述*/
    protected TextView textView;
    /**编辑区*/
    protected View colorView;

    /**描述*/
    protected String title;
    /**是否允许编辑(默认不允许)*/
    protected boolean isAllowEdit;
    /**默认值*/
    protected String value = "#ff0000";

    public FromColorView(Context context) {
        this(context, null);
    }

    public FromColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FromColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes are read through the theme so styles and defStyleAttr apply; the array is
        // recycled before initView, so everything needed is copied into fields first.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FormView, defStyleAttr, 0);
        // Null when the attribute is absent; setTitle then leaves the label empty.
        title = ta.getString(R.styleable.FormView_title);
        // 未设置颜色时保留默认值
        String attrValue = ta.getString(R.styleable.FormView_value);
        if (!StringUtil.isEmpty(attrValue)) {
            value = attrValue;
        }
        ta.recycle();
        // initView has to run last because it reads title and value.
        initView();
    }

    protected void initView() {
        // Padding is in raw pixels; the label width and block height below are dp converted by
        // DensityUtil.dipToPx.
        this.setPadding(20, 10, 20, 10);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(HORIZONTAL);

        // 描述
        textView = new TextView(context);
        LayoutParams params = new LayoutParams(DensityUtil.dipToPx(120, context), LayoutParams.MATCH_PARENT);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.parseColor("#000000"));
        setTitle(title);
        addView(textView, params);

        // 编辑区
        colorView = new View(context);
        // A new params object with width 0 and weight 1 lets the block fill the rest of the row at
        // a fixed 40 dp height.
        params = new LayoutParams(0, DensityUtil.dipToPx(40, context), 1);
        colorView.setBackgroundColor(Color.parseColor(value));
        addView(colorView, params);
        // MClickListener is passed as the block's click listener, and its onSingleClick override
        // opens the colour dialog.
        colorView.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                showColorDialog();
            }
        });
    }


    /**
     * 获取控件值
     *
     * @return 控件值
     */
    public String getValue() {
        return value;
    }

    /**
     * 设置控件默认值
     * @param aValue 文本
     */
    public void setValue(String aValue) {
        // Empty input is ignored and the current colour stays.
        if (StringUtil.isEmpty(aValue)) return;
        value = aValue;
        // colorView exists once the constructor has run initView, so this is usable on any
        // constructed view.
        colorView.setBackgroundColor(Color.parseColor(value));
    }

    /**
     * 设置描述文本
     * @param strTitle 描述文本
     */
    public void setTitle(String strTitle) {
        // An empty title leaves the label text unchanged.
        if (StringUtil.isEmpty(strTitle)) return;
        textView.setText(strTitle);
    }

    /**
     * 颜色选择弹出框
     */
    private void showColorDialog() {
        // A new dialog is created for each tap.
        DialogColor dialogColor = new DialogColor(context, new DialogColor.OnClickListener() {
            @Override
            public void onClickListener(DialogColor dialog, String s) {
                // A null result changes nothing; otherwise the stored value and the block's colour
                // are updated together, e.g. "#00ff00" is both stored and painted.
                if (s == null) return;
                value = s;
                colorView.setBackgroundColor(Color.parseColor(value));
            }
        });
        dialogColor.show();
    }
}
