/*
 * A drawing dialog for a diary entry, built around a DrawView, with save, reset and back controls.
 * onCreate applies a light theme without a title bar, onCreateView blocks cancellation by the back
 * key before inflating the layout, and initView binds the controls. saveDiary does nothing here;
 * subclasses override it and can use getFilePath to build a path under Config.imagePath and
 * updateView to hand that path to the result listener.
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
import android.widget.RelativeLayout;

import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.view.DrawView;
import com.telriza.wydh.Config;
import com.telriza.wydh.R;

/**
 *日记
 */

public class BaseDiaryDialogFragment extends BaseDialogFragment {

    private View view;
    protected DrawView drawView;
    private RelativeLayout rl_save, rl_reset, rl_back;

    /**
     * Set by the first save tap; while it is true, further save taps return before reaching
     * saveDiary.
     */
    private boolean isSaving = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate rather than in onCreateView.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        setDialog();
        view = getActivity().getLayoutInflater().inflate(R.layout.acitivity_diary, null);
        initView(view);

        return view;
    }

    private void setDialog() {
        Dialog dialog = getDialog();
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
    }

    /**
     * Protected so that subclasses can extend the setup; super.initView hides the soft keyboard
     * for the dialog window.
     */
    protected void initView(View view) {
        super.initView();
        drawView = (DrawView) view.findViewById(R.id.dv_diary);
        rl_save = (RelativeLayout) view.findViewById(R.id.rl_save);
        rl_reset = (RelativeLayout) view.findViewById(R.id.rl_reset);
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        initListener();
    }

    private void initListener() {
        rl_save.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                if(isSaving){
                    return;
                }
                isSaving = true;
                rl_save.setEnabled(true);
                saveDiary();
            }
        });
        rl_reset.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                // Reset clears only the drawing; it leaves the isSaving flag as it is.
                drawView.clear();
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDiaryDialogFragment.this.dismiss();
            }
        });
    }

    protected void saveDiary() {

    }

    /**
     * Forwards the saved file path to the result listener when one is set; with no listener the
     * path is dropped.
     */
    protected void updateView(String filePath) {
        OnReusltListener listener = getOnReusltListener();
        if (listener != null) {
            listener.onReuslt(filePath);
        }
    }

    protected String getFilePath(String fileName) {
        // Example: fileName "a.png" gives Config.imagePath followed by "/a.png"; fileName is not
        // checked, so an empty name yields a path ending in a slash.
        return Config.imagePath + "/" + fileName;
    }
}
