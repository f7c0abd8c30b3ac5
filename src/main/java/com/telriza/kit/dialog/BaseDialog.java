/*
 * Base for the kit's dialogs: it drops the title bar on create and, on every show(), wraps the
 * platform show in NavigationBarUtil calls and then restyles the window. Each subclass calls this
 * onCreate first and then sets its own content view.
 */
package com.telriza.kit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.telriza.kit.R;
import com.telriza.kit.tools.DensityUtil;
import com.telriza.kit.tools.NavigationBarUtil;

/**
 * Dialog基类
 */
public class BaseDialog extends Dialog {
    protected Context context;

    protected BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    protected BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title bar must happen before any content is set, and subclasses keep that
        // order by calling super.onCreate before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        NavigationBarUtil.focusNotAle(getWindow());
        super.show();
        NavigationBarUtil.hideNavigationBar(getWindow());
        NavigationBarUtil.clearFocusNotAle(getWindow());
        getWindow().setDimAmount(0.1f);// 0为完全透明 1为完全黑暗
        getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        getWindow().setBackgroundDrawableResource(R.drawable.bg_white_corner);  // 设置窗口背景
        // These run after super.show(), which runs onCreate on the first show, so this width
        // replaces any window size a subclass set there. With bottom gravity, y is the offset up
        // from the bottom edge.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.y = DensityUtil.dipToPx(55, context); // 新位置Y坐标
        lp.width = DensityUtil.dipToPx(300, context); // 宽度
        getWindow().setAttributes(lp);
    }
}
