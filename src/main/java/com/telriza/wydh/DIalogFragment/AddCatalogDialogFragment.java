/*
 * A dialog that cannot be cancelled, asking for a single catalog name and handing the trimmed text
 * to a registered SaveListener. onCreateView configures the dialog before inflating the layout,
 * initView binds the views and wires the save and close buttons, and onResume sizes the window to
 * its content. Saving does not close the dialog: the fragment passes itself to onSave so the
 * listener can dismiss it, while the close icon dismisses directly.
 */
package com.telriza.wydh.DIalogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.telriza.kit.view.FromTextView;
import com.telriza.wydh.R;

public class AddCatalogDialogFragment extends BaseDialogFragment {

    private Button btn_save;
    private SaveListener saveListener;
    private ImageView ic_frag_close;
    private FromTextView ftv_catalog_name;

    /**
     * name may be an empty string when nothing was typed, since it is only trimmed and not
     * checked.
     */
    public interface SaveListener {
        public void onSave(BaseDialogFragment frag, String name);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation because requestWindowFeature has to be called before the dialog's
        // content is set; it also relies on getDialog() being non-null, which holds only when the
        // fragment is shown as a dialog.
        setDialog();
        View view = getActivity().getLayoutInflater().inflate(R.layout.window_add_catalog, null);
        initView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume because the dialog window is showing by then, so this layout replaces
        // the window's default size.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(View view) {
        super.initView();
        btn_save = (Button) view.findViewById(R.id.btn_save);
        ic_frag_close = (ImageView) view.findViewById(R.id.iv_frag_close);
        ftv_catalog_name = (FromTextView) view.findViewById(R.id.ftv_catalog_name);
        initListener();
    }

    private void initListener() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping save does nothing and the dialog stays open.
                if (saveListener != null) {
                    String name = ftv_catalog_name.getValue().toString().trim();
                    saveListener.onSave(AddCatalogDialogFragment.this, name);
                }
            }
        });

        ic_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCatalogDialogFragment.this.dismiss();
            }
        });
    }

    private Dialog setDialog() {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        dialog.setCanceledOnTouchOutside(false);//点击不外部消失
        dialog.setCancelable(false); // 设置为false，点击屏幕和点击返回键Dialog都不会消失
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key; together with setCancelable(false), the
                // close icon or the listener is the only way to dismiss.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }

    public SaveListener getSaveListener() {
        return saveListener;
    }

    public void setSaveListener(SaveListener saveListenerVal) {
        saveListener = saveListenerVal;
    }
}
