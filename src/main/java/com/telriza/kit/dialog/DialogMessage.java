/*
 * Confirmation dialog with a title, a message, OK and Cancel. A missing or empty title or message
 * falls back to the fixed defaults. OK reports true with the dialog to the OnClickListener and
 * then closes. Cancel only closes and calls no listener.
 */
package com.telriza.kit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telriza.kit.R;
import com.telriza.kit.tools.StringUtil;

/**
 * 询问框
 */
public class DialogMessage extends BaseDialog implements View.OnClickListener {

    /**
     * Fallbacks used by init when StringUtil.isNotEmpty rejects the given title or message.
     */
    private final String defalutTitle = "温馨提示";
    private final String defalutMessage = "确认吗？";
    private Button btn_ok;
    private String title;
    private String message;
    private Button btn_cancel;
    private TextView tv_title;
    private TextView tv_content;

    private OnClickListener onClickListener;

    protected DialogMessage(Context context) {
        super(context);
    }

    protected DialogMessage(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The public constructor. The protected ones leave the title, message and listener null, so
     * those dialogs show the defaults.
     */
    public DialogMessage(Context context, String title, String message, OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
        this.title = title;
        this.message = message;
    }

    protected DialogMessage(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        init();

    }

    private void init() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        if (StringUtil.isNotEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setText(defalutTitle);
        }

        if (StringUtil.isNotEmpty(message)) {
            tv_content.setText(message);
        } else {
            tv_content.setText(defalutMessage);
        }


        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            // The listener call and dismiss both sit inside this null check, so OK closes the
            // dialog only when a listener is set.
            if (onClickListener != null) {
                onClickListener.onClickListener(DialogMessage.this, true);
                dismiss();
            }
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }

    }

    public interface OnClickListener {
        /**
         * isClick is always true here, because only OK calls the listener.
         */
        void onClickListener(DialogMessage dialog, boolean isClick);
    }
}
