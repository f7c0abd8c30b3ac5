/*
 * A wrap-content popup for a text graphic on the map, offering delete and close. `tim` identifies
 * the stored text record and `gID` its graphic on "textLayer". Delete removes both the record and
 * the graphic and then dismisses. Close hides the drawing tool and then dismisses. `initView` runs
 * before `initListener` because the listeners attach to views that `initView` finds.
 */
package com.telriza.wydh.Views.PopWindowBuild;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Fragment.FragmentController;
import com.telriza.wydh.R;
import com.telriza.wydh.Util.DataUtil;

public class TextPopWindow extends PopupWindow {
    private LinearLayout ll_delete, ll_close;
    private View rootView,ll_title;
    private long tim;
    private int gID;
    private MainActivity activity;

    public TextPopWindow(MainActivity context, long id, int guid) {
        super(context);
        activity = context;
        tim = id;
        gID = guid;
        this.setTouchable(true);
        this.setOutsideTouchable(true);//pop失去焦距可以消失
        this.setBackgroundDrawable(new ColorDrawable(0x0000));//要使有效，必须pop有背景颜色，
        // Both dimensions wrap the inflated layout, so the popup is only as large as its two
        // buttons.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initListener();
    }

    private void initView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.window_normal_delete, null);
        ll_close = (LinearLayout) rootView.findViewById(R.id.ll_close);
        ll_delete = (LinearLayout) rootView.findViewById(R.id.ll_delete);
        ll_title =  rootView.findViewById(R.id.ll_title);
        // The shared layout has a title row that this window does not use, so it is hidden and
        // takes no space.
        ll_title.setVisibility(View.GONE);
        this.setContentView(rootView);
    }


    private void initListener() {
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database record is deleted by `tim` and the map graphic by `gID`; both are
                // removed so the map and storage stay in step.
                DataUtil.deleteText(activity, tim);
                MainMapManager.getInstance().removeGraphic("textLayer", gID);
                dismiss();
            }
        });
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the drawing tool and the popup; the text record and graphic
                // are kept.
                FragmentController.getInstance().hideDraw();
                dismiss();
            }
        });
    }

}
