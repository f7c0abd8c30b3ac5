/*
 * A form row whose field opens a DialogSingleChoice over an @-separated option list and writes the
 * chosen entry into the field. The constructor seeds data from the inherited value field through
 * setCata, and taps are ignored while data is null.
 */
package com.telriza.kit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telriza.kit.dialog.DialogSingleChoice;
import com.telriza.kit.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单-单选输入框
 */
public class FormSingleChoiceView extends FromTextView {
    private List<String> data;

    public FormSingleChoiceView(Context context) {
        this(context, null);
    }

    public FormSingleChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormSingleChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inherited value field supplies the options; when it is empty, data stays null until
        // setCata is called.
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
                DialogSingleChoice dialog = new DialogSingleChoice(context, "请选择", data, new DialogSingleChoice.onChoiceClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The dialog reports an index, which is looked up in the data field when
                        // the callback runs, so it is read against whatever list the field holds
                        // at that moment.
                        String value = data.get(position);
                        editText.setText(value);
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
        // Empty input leaves the current list alone; otherwise a new list is built from the
        // @-separated parts, without trailing empty ones.
        if (StringUtil.isEmpty(cata)) return;
        data = new ArrayList<>();
        String[] list = cata.split("@");
        for (String value : list) {
            data.add(value);
        }
    }

}
