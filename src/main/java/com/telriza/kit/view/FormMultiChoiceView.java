/*
 * A form row that lets the user pick several entries from an @-separated option list through a
 * DialogMultiChoice and shows them joined with commas. setCata fills data; unlike the
 * single-choice rows, the constructor does not seed it, so the list must be set from code before
 * taps do anything. The dialog is created on the first tap and reused after that.
 */
package com.telriza.kit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telriza.kit.dialog.DialogMultiChoice;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单-多选输入框
 */
public class FormMultiChoiceView extends FromTextView {
    private List<String> data;
    private DialogMultiChoice dialogMultiChoice;

    public FormMultiChoiceView(Context context) {
        this(context, null);
    }

    public FormMultiChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormMultiChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
                // setCata creates a new list object, so once the dialog exists it keeps the list
                // it was constructed with, and later option changes do not reach it.
                if (dialogMultiChoice == null) {
                    dialogMultiChoice = new DialogMultiChoice(context, "请选择", data, new DialogMultiChoice.onChoiceClickListener() {
                        @Override
                        public void onClick(List<String> strings) {
                            // The picked entries are joined with ',' by ListUtil.listToString and
                            // replace the whole field text.
                            String value = ListUtil.listToString(strings, ',');
                            editText.setText(value);
                        }
                    });
                    dialogMultiChoice.show();
                } else {
                    dialogMultiChoice.show();
                }
            }
        });
    }

    /**
     * 设置多选的数据。
     *
     * @param cata 多行文字,以@分割
     */
    public void setCata(String cata) {
        // Empty input keeps any earlier list; otherwise the text is split on @, with trailing
        // empty parts dropped and empty middle parts kept.
        if (StringUtil.isEmpty(cata)) return;
        data = new ArrayList<>();
        String[] list = cata.split("@");
        for (String value : list) {
            data.add(value);
        }
    }

}
