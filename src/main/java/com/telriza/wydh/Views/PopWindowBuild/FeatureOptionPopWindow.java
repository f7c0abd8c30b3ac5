/*
 * Shows a small popup with delete and close actions and an optional title. Each button first calls
 * the matching OnFeatureOptaionListener method and then dismisses the popup. The constructor
 * stores the title and listener before initView, because initView reads the title.
 */
package com.telriza.wydh.Views.PopWindowBuild;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telriza.kit.tools.StringUtil;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.R;

public class FeatureOptionPopWindow extends PopupWindow
{
    private MainActivity activity;
    private View rootView;
    private LinearLayout ll_close, ll_delete,ll_title;
    private OnFeatureOptaionListener onFeatureOptaionListener;
    private String title;
    private TextView tv_title;

    public FeatureOptionPopWindow(MainActivity activity, String title, OnFeatureOptaionListener onFeatureOptaionListener)
    {
        super(activity);
        this.activity = activity;
        this.onFeatureOptaionListener = onFeatureOptaionListener;
        this.title = title;

        initView();
        initListener();

    }

    private void initView()
    {
        // Together with the non-null background set next, a touch outside the popup can dismiss
        // it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        rootView = LayoutInflater.from(activity).inflate(R.layout.window_normal_delete, null);
        setContentView(rootView);

        ll_close = (LinearLayout) rootView.findViewById(R.id.ll_close);
        ll_delete = (LinearLayout) rootView.findViewById(R.id.ll_delete);
        ll_title = (LinearLayout)rootView.findViewById(R.id.ll_title);
        tv_title = (TextView)rootView.findViewById(R.id.tv_title);

        // A null or empty title hides the whole title row rather than showing a blank label.
        if (StringUtil.isEmpty(title))
        {
            ll_title.setVisibility(View.GONE);
        } else
        {
            tv_title.setText(title);
        }

    }

    private void initListener()
    {

        ll_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A null listener is allowed; the popup still dismisses.
                if (onFeatureOptaionListener != null)
                {
                    onFeatureOptaionListener.onDelete();
                }
                dismiss();
            }
        });
        ll_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if (onFeatureOptaionListener != null)
                {
                    onFeatureOptaionListener.onClose();
                }
                dismiss();
            }
        });
    }


    /**
     * Callbacks run on the UI click, before the popup dismisses itself.
     */
    public interface OnFeatureOptaionListener
    {
        void onDelete();

        void onClose();
    }
}
