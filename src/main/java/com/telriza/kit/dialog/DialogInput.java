/*
 * Text-entry dialog that shows an optional title above an EditText. OK hands the dialog and the
 * entered text to the OnClickListener, and Cancel dismisses. OK does not close the dialog itself;
 * the listener receives the dialog, so it can check the text before calling dismiss.
 */
package com.telriza.kit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telriza.kit.R;

/**
 * 输入框Dialog
 */
public class DialogInput extends BaseDialog implements View.OnClickListener {

    private Button btn_ok;
    private Button btn_cancel;
    private TextView tv_title;
    private EditText et_content;
    private Context context;
    /**
     * Applied only when it is non-null and non-empty; otherwise the title text from the layout
     * stays.
     */
    private String title;

    private OnClickListener onClickListener;

    protected DialogInput(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor sets the title and the listener. The protected ones leave both null,
     * and OK then does nothing.
     */
    public DialogInput(Context context, String title, OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.onClickListener = onClickListener;
        this.title = title;
    }

    protected DialogInput(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    protected DialogInput(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        init();

    }

    private void init() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);


        if (title != null && !title.isEmpty()) {
            tv_title.setText(title);
        }

        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            if (onClickListener != null) {
                // The text is passed exactly as typed, possibly empty, with no trimming or checks
                // here.
                String text = et_content.getText().toString();
                onClickListener.onClickListener(DialogInput.this, text);
            }
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }

    }

    public interface OnClickListener {
        void onClickListener(DialogInput dialog, String text);
    }
}
