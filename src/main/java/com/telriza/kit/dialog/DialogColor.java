/*
 * Color picker with a 7-column grid of 66 hex color strings. A tap records the chosen color, and
 * OK reports it with the dialog to the OnClickListener before closing. Cancel and the close icon
 * just dismiss, and back presses and outside touches are turned off. init must call initData
 * first, because the adapter and the tap handler both read the colors list.
 */
package com.telriza.kit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telriza.kit.R;
import com.telriza.kit.adapter.ColorAdapter;
import com.telriza.kit.adapter.RecyclerViewItemClickListener;
import com.telriza.kit.tools.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 颜色选择Dialog
 */
public class DialogColor extends BaseDialog {

    private ImageView ic_frag_close;
    private RecyclerView rlv_color;
    private Context context;
    private Button btn_ok;
    private Button btn_cancel;
    private ArrayList<String> colors;
    /**
     * Last tapped color; it stays null until a tap lands on a real position, and OK reads it.
     */
    private String currentColor = null;

    private OnClickListener onClickListener;

    protected DialogColor(Context context) {
        super(context);
        this.context = context;
    }

    protected DialogColor(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public DialogColor(Context context, OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.onClickListener = onClickListener;
    }

    protected DialogColor(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color);
        init();
    }

    private void init() {
        getWindow().setLayout(DensityUtil.dipToPx(350, context), FrameLayout.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        // With both flags off, only the OK, Cancel and close controls can end the dialog.
        setCancelable(false);
        initData();

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        ic_frag_close = (ImageView) findViewById(R.id.iv_frag_close);
        rlv_color = (RecyclerView) findViewById(R.id.rlv_color);
        // LinearLayoutManager.VERTICAL is the same orientation constant as
        // GridLayoutManager.VERTICAL. 66 colors in 7 columns give 10 rows, the last one holding 3
        // colors.
        final GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 7, LinearLayoutManager.VERTICAL, false);
        rlv_color.setLayoutManager(linearLayoutManager);
        ColorAdapter colorAdapter = new ColorAdapter(colors, context, new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A position of -1 is skipped and keeps the previous choice; any other position
                // replaces it, so only the latest tap counts.
                if (position == -1) {
                    return;
                }
                currentColor = colors.get(position);
            }
        });

        rlv_color.setAdapter(colorAdapter);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // With a listener but no color chosen, OK returns before dismiss and the
                    // dialog stays open until a color is tapped. Without a listener, OK simply
                    // closes it.
                    if (currentColor == null) {
                        return;
                    }
                    onClickListener.onClickListener(DialogColor.this, currentColor);
                }
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ic_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initData() {
        // Each entry is a #rrggbb string handed to the listener unchanged. List order is grid
        // order, filled seven per row.
        colors = new ArrayList<String>(Arrays.asList(
                "#000000", "#434343", "#666666", "#cccccc", "#d9d9d9", "#ffffff",
                "#980000", "#ff0000", "#ff9900", "#ffff00", "#00ff00",
                "#00ffff", "#4a86e8", "#0000ff", "#9900ff", "#ff00ff",
                "#e6b8af", "#f4cccc", "#fce5cd", "#fff2cc", "#d9ead3",
                "#d0e0e3", "#c9daf8", "#cfe2f3", "#d9d2e9", "#ead1dc",
                "#dd7e6b", "#ea9999", "#f9cb9c", "#ffe599", "#b6d7a8",
                "#a2c4c9", "#a4c2f4", "#9fc5e8", "#b4a7d6", "#d5a6bd",
                "#cc4125", "#e06666", "#f6b26b", "#ffd966", "#93c47d",
                "#76a5af", "#6d9eeb", "#6fa8dc", "#8e7cc3", "#c27ba0",
                "#a61c00", "#cc0000", "#e69138", "#f1c232", "#6aa84f",
                "#45818e", "#3c78d8", "#3d85c6", "#674ea7", "#a64d79",
                "#5b0f00", "#660000", "#783f04", "#7f6000", "#274e13",
                "#0c343d", "#1c4587", "#073763", "#20124d", "#4c1130"));
    }

    public interface OnClickListener {
        void onClickListener(DialogColor dialog, String text);
    }
}
