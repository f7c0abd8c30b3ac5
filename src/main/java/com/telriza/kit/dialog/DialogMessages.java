/*
 * Shows a modal message with a title, a body and three buttons, and reports which button was
 * pressed. The public constructor stores the texts and the listener. Then onCreate inflates the
 * layout, and init copies those texts into the views, so they must be set before the dialog is
 * first shown. Each button press dismisses the dialog and then passes a zero-based index to the
 * listener.
 */
package com.telriza.kit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telriza.kit.R;
import com.telriza.kit.tools.StringUtil;

/**
 * 类描述：消息提示弹出层<br>
 */
public class DialogMessages extends BaseDialog implements View.OnClickListener {
    /**
     * Fallback title shown when StringUtil.isNotEmpty rejects the given title; defalutMessage
     * plays the same role for the body.
     */
    private final String defalutTitle = "温馨提示";
    private final String defalutMessage = "确认吗？";
    private TextView tv_title;
    private TextView tv_content;
    private Button btn_item1;
    private Button btn_item2;
    private Button btn_item3;
    private OnClickListener onClickListener;

    private String title;
    private String message;
    private String item1;
    private String item2;
    private String item3;

    protected DialogMessages(Context context) {
        super(context);
    }

    protected DialogMessages(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DialogMessages(Context context, String title, String message, String item1, String item2, String item3, OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
        this.title = title;
        this.message = message;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
    }

    protected DialogMessages(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_messages);
        init();
    }


    private void init() {
        this.tv_title = (TextView) findViewById(R.id.tv_title);
        this.tv_content = (TextView) findViewById(R.id.tv_content);
        this.btn_item1 = (Button) findViewById(R.id.btn_item1);
        this.btn_item2 = (Button) findViewById(R.id.btn_item2);
        this.btn_item3 = (Button) findViewById(R.id.btn_item3);
        // Button labels are applied exactly as given, with no fallback, unlike the title and the
        // message.
        this.btn_item1.setText(this.item1);
        this.btn_item2.setText(this.item2);
        this.btn_item3.setText(this.item3);


        if (StringUtil.isNotEmpty(this.title)) {
            this.tv_title.setText(this.title);
        } else {
            this.tv_title.setText(this.defalutTitle);
        }
        if (StringUtil.isNotEmpty(this.message)) {
            this.tv_content.setText(this.message);
        } else {
            this.tv_content.setText(this.defalutMessage);
        }
        this.btn_item1.setOnClickListener(this);
        this.btn_item2.setOnClickListener(this);
        this.btn_item3.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Maps btn_item1, btn_item2 and btn_item3 to 0, 1 and 2, so tapping the third button
        // reports which = 2.
        int buttonIndex = 0;
        if (v.getId() == R.id.btn_item1) {
            buttonIndex = 0;
        } else if (v.getId() == R.id.btn_item2) {
            buttonIndex = 1;
        } else if (v.getId() == R.id.btn_item3) {
            buttonIndex = 2;
        }

        // Dismissal is requested before the callback runs; with a null listener the press just
        // closes the dialog.
        dismiss();
        if (this.onClickListener != null) {
            this.onClickListener.onClickListener(DialogMessages.this, buttonIndex);
        }
    }

    /**
     * Callback that receives this dialog and the zero-based index of the pressed button.
     */
    public interface OnClickListener {
        public void onClickListener(DialogMessages dialog, int which);
    }
}
