/*
 * Loading dialog that shows a single message line, with "加载中..." as the default and a replacement
 * possible before each show.
 */
package com.telriza.wydh.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.telriza.kit.dialog.BaseDialog;
import com.telriza.wydh.R;

public class DialogWaite extends BaseDialog {

    private Context context;
    /**
     * Replaced by the message constructor or by setMessage. The other constructors keep this
     * default.
     */
    private String          message ="加载中...";
    private TextView        tv_message;

    public DialogWaite(Context context) {
        super(context);
        this.context=context;
    }

    public DialogWaite(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    public DialogWaite(Context context,String message) {
        super(context);
        this.context=context;
        this.message=message;
    }

    public DialogWaite(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_waite);
        tv_message = (TextView) findViewById(R.id.tv_message);
    }

    public void setMessage(String message){
        // Only stores the text. It reaches the screen on the next call to show.
        this.message=message;
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show because the first show runs onCreate, which is where tv_message is
        // found. Setting it before that would find no view yet.
        tv_message.setText(message);
    }
}
