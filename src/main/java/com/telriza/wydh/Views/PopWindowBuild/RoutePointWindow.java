/*
 * A small popup, 100 dp wide, offering two text entries that mark a route point as start or end. A
 * click dismisses the window and then calls the matching `RouteActionListener` method. If no
 * listener has been set, clicks are ignored and the window stays open. The transparent background
 * together with outside-touchable lets a tap outside close the window.
 */
package com.telriza.wydh.Views.PopWindowBuild;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telriza.kit.tools.DensityUtil;
import com.telriza.wydh.R;

public class RoutePointWindow extends PopupWindow {
    private Context context;
    private View rootView;
    private TextView llStart;
    private TextView llEnd;
    private RouteActionListener routeListener;
    public RoutePointWindow(Context context){
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent, so its root layout parameters are not applied;
        // the width is therefore set explicitly below.
        rootView = LayoutInflater.from(context).inflate(R.layout.window_popup,null);
        setContentView(rootView);
        //window属性
        setWidth(DensityUtil.dipToPx(100, context));
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        llStart = (TextView) rootView.findViewById(R.id.ll_start);
        llEnd = (TextView) rootView.findViewById(R.id.ll_end);

        llStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click is dropped before `dismiss`, so the window remains
                // visible.
                if(routeListener == null){
                    return;
                }
                // The window is dismissed before the callback, so any UI the callback opens is not
                // covered by this popup.
                dismiss();
                routeListener.setStart();
            }
        });

        llEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(routeListener == null){
                    return;
                }
                dismiss();
                routeListener.setEnd();
            }
        });
    }


    public void setRouteListener(RouteActionListener listener) {
        this.routeListener = listener;
    }

    /**
     * Receives the user's choice. `setStart` fires for the start entry and `setEnd` for the end
     * entry, each only once per click.
     */
    public interface RouteActionListener{
        void setStart();
        void setEnd();
    }


}
