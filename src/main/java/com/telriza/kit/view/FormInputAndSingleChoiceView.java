/*
 * A form row whose field opens a DialogInputAndSingleChoice over the entries of data and writes
 * the returned string into the field. data comes from setCata, which splits an @-separated string;
 * the constructor seeds it from the inherited value field, and a tap does nothing while data is
 * still null.
 */
package com.telriza.kit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telriza.kit.dialog.DialogInputAndSingleChoice;
import com.telriza.kit.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单-单选输入框
 */
public class FormInputAndSingleChoiceView extends FromTextView {
    private List<String> data;

    public FormInputAndSingleChoiceView(Context context) {
        this(context, null);
    }

    public FormInputAndSingleChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormInputAndSingleChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the inherited value field as the option list; if it is empty, data stays null and
        // taps do nothing until setCata is called with real options.
        setCata(value);
    }

    @Override
    protected void initView() {
        super.initView();
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) return;
                // A fresh dialog is built on each tap, and the string it returns is written to the
                // field as given.
                DialogInputAndSingleChoice dialog = new DialogInputAndSingleChoice(context, "请选择或输入", data, new DialogInputAndSingleChoice.onChoiceClickListener() {
                    @Override
                    public void onClick(String result) {
                        editText.setText(result);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 设置单选的数据。
     *
     * @param cata 多行文字,以@分割
     */
    public void setCata(String cata) {
        // Empty input keeps any earlier list; non-empty input replaces it. split drops trailing
        // empty parts, so "a@b@" gives [a, b], while "a@@b" keeps an empty middle entry: [a, , b].
        if (StringUtil.isEmpty(cata)) return;
        data = new ArrayList<>();
        String[] list = cata.split("@");
        for (String value : list) {
            data.add(value);
        }
    }
}
