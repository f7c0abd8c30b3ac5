/*
 * Shows a title, a text field, a save button and a list of strings. Tapping a row or save hands
 * text to the listener through choose, which then dismisses the dialog. The close icon dismisses
 * without calling the listener. The list reuses DialogSingleChoice.ChoiceAdapter and overrides
 * onChoice to turn a position into its string.
 */
package com.telriza.kit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telriza.kit.R;

import java.util.List;

/**
 * 输入或单选弹出层：点中一项回调该项文字，或输入文字后点确定回调输入的文字，然后关闭
 */
public class DialogInputAndSingleChoice extends BaseDialog implements View.OnClickListener {
    private String title;
    private List<String> data;
    private onChoiceClickListener choiceClickListener;
    /**
     * Assigned in onCreate, so it is null until the dialog has been created.
     */
    private EditText et_content;

    public DialogInputAndSingleChoice(Context context, String title, List<String> data, onChoiceClickListener choiceClickListener) {
        super(context);
        this.title = title;
        this.data = data;
        this.choiceClickListener = choiceClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_choice);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        ((ListView) findViewById(R.id.lv_content)).setAdapter(new DialogSingleChoice.ChoiceAdapter(context, data) {
            @Override
            void onChoice(int position) {
                // data is the list given to the constructor and the adapter, so the position
                // indexes it directly.
                choose(data.get(position));
            }
        });
    }

    /**
     * The listener runs before dismiss, while the dialog is still showing; choiceClickListener
     * must be non-null.
     */
    private void choose(String result) {
        choiceClickListener.onClick(result);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_save) {
            // Save passes the text as typed, even when it is empty.
            choose(et_content.getText().toString());
        }
    }

    public interface onChoiceClickListener {

        void onClick(String result);
    }
}
