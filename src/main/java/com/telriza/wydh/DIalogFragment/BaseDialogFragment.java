/*
 * Common base for the app's dialog fragments. It keeps a typed reference to the host when that
 * host is MainActivity, offers helpers that hide the soft keyboard and set up a dialog without a
 * title that ignores the back key, and stores a single result listener that subclasses call to
 * report a value.
 */
package com.telriza.wydh.DIalogFragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.telriza.kit.tools.SystemUtil;
import com.telriza.wydh.Activity.MainActivity;

public class BaseDialogFragment extends DialogFragment {
    public MainActivity activity;
    private OnReusltListener onReusltListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity stays null when the fragment is hosted by any other activity.
        if (getActivity() instanceof MainActivity) {
            activity = (MainActivity) getActivity();
        }
    }

    protected void initView() {
        // Needs getDialog() to be non-null, so subclasses call it from their own view setup while
        // the fragment is shown as a dialog.
        SystemUtil.hideKey(getDialog().getWindow());
    }

    protected Dialog resetDialog() {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false); // 设置为false，点击屏幕和点击返回键Dialog都不会消失
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    public interface OnReusltListener {
        public void onReuslt(Object object);
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    public void setResultListener(OnReusltListener l) {
        onReusltListener = l;
    }

    public OnReusltListener getOnReusltListener() {
        return onReusltListener;
    }
}
