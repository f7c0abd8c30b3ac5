/*
 * A numeric stepper row: a title label, a minus button, a non-focusable edit field and a plus
 * button laid out horizontally. initView builds the whole row itself instead of calling
 * super.initView(), reusing the inherited textView, editText, title, hintMessage and defaultValue
 * fields, then wires the buttons. Each button parses the current field text as an int, steps it by
 * one and writes it back, so on screen the field changes only through the buttons.
 */
package com.telriza.kit.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriza.kit.tools.DensityUtil;

/**
 * 表单-数字输入框
 */
public class FormNumberView extends FromTextView {

    private Button btnReduce;
    private Button btnAdd;

    public FormNumberView(Context context) {
        this(context, null);
    }

    public FormNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Padding is in raw pixels, while the label and button sizes below are converted from dp
        // through DensityUtil.dipToPx.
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

        // 减少按钮
        btnReduce = new Button(context);
        // One params object serves both buttons, giving each a fixed 50x40 dp box.
        LayoutParams buttonParams = new LayoutParams(DensityUtil.dipToPx(50, context), DensityUtil.dipToPx(40, context));
        btnReduce.setText("-");
        btnReduce.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        addView(btnReduce, buttonParams);

        // 输入框
        editText = new EditText(context);
        // Width 0 with weight 1 lets the field take whatever width the 120 dp label and the two
        // buttons leave over.
        LayoutParams editParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        editText.setTextColor(Color.parseColor("#000000"));
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
        setHintMessage(hintMessage);
        // The default applied here is the text the first button press parses.
        setDefaultValue(defaultValue);
        addView(editText, editParams);

        // 增加按钮
        btnAdd = new Button(context);
        btnAdd.setText("+");
        btnAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        addView(btnAdd, buttonParams);

        initListener();
    }

    private void initListener() {
        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.parseInt throws NumberFormatException when the text is empty or not an
                // integer, so the field must already hold a whole number.
                int num = Integer.parseInt(editText.getText().toString());
                // There is no upper bound; past Integer.MAX_VALUE the int wraps to
                // Integer.MIN_VALUE.
                num++;
                setNum(num);
            }
        });
        btnReduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(editText.getText().toString());
                // Counting down stops at zero: from 2 it goes to 1, then 0, then stays 0. Only
                // exactly 0 is checked, so a negative value set from code keeps decreasing.
                if (num == 0) return;
                num--;
                setNum(num);
            }
        });
    }

    private void setNum(int num) {
        // num + "" gives the plain decimal form, e.g. 7 becomes "7", which parseInt reads back on
        // the next press.
        editText.setText(num + "");
    }
}
