/*
 * Base for the map drawing tools. It binds to the views of one MainActivity held statically and
 * wires the touch area and the pause, reset, undo, save and close buttons to this tool's methods.
 * It also shows or hides the drawing views. init must be called first, because every constructor
 * runs initView, which looks up views through getActivity. Subclasses supply touch, revoke and
 * save, and override initGraphic and removeGrahpic to clear their own points and graphics.
 */
package com.telriza.wydh.Tool.Gather;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telriza.kit.entity.Config.AttributeEntity;
import com.telriza.kit.entity.Config.FeatureRootEntity;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.view.TFImageButton;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.R;

/**
 * @description : 数据采集基础抽象类
 */
public abstract class BaseGatherTool {

    /**
     * While true, the subclass touch handlers return false at once without adding points.
     */
    protected boolean isPause = false;
    protected TFImageButton tf_imagebtn_pause;//暂停
    protected TFImageButton tf_imagebtn_reset;//删除
    protected TFImageButton tf_imagebtn_revoke;//撤销
    protected TFImageButton tf_imagebtn_save;//保存
    protected TFImageButton tf_imagebtn_close;//关闭
    /**
     * Static, so all tools share one activity; after destory, building a tool fails in initView.
     */
    private static MainActivity activity;
    protected ImageView iv_choose_line;
    protected LinearLayout ll_menu;
    protected RelativeLayout rl_line_touch;
    protected RelativeLayout rl_line;
    protected String isSample;
    protected AttributeEntity attributeEntity;
    protected String mainCatalog;
    protected FeatureRootEntity featureRootEntity;

    /**
     * Marker image the line and polygon tools show for snapped points.
     */
    public Drawable pointerDrawable;

    /**
     * Calls the overridable initView, so a subclass override runs before that subclass's field
     * initializers and constructor body.
     */
    public BaseGatherTool(String isSample) {
        this.isSample = isSample;
        initView();
    }

    public BaseGatherTool() {
        initView();
    }

    public static void init(MainActivity activity) {
        BaseGatherTool.activity = activity;
    }

    public static void destory() {
        activity = null;
    }

    /**
     * Shows the crosshair and the reset, undo and save buttons. A subclass that hides any of them
     * must do so after calling super.initView.
     */
    protected void initView() {
        rl_line = (RelativeLayout) getActivity().findViewById(R.id.rl_line);
        rl_line_touch = (RelativeLayout) getActivity().findViewById(R.id.rl_line_touch);
        iv_choose_line = (ImageView) getActivity().findViewById(R.id.iv_choose_line);
        ll_menu = (LinearLayout) getActivity().findViewById(R.id.ll_menu);
        tf_imagebtn_pause = (TFImageButton) getActivity().findViewById(R.id.tf_imagebtn_pause);
        tf_imagebtn_reset = (TFImageButton) getActivity().findViewById(R.id.tf_imagebtn_reset);
        tf_imagebtn_revoke = (TFImageButton) getActivity().findViewById(R.id.tf_imagebtn_revoke);
        tf_imagebtn_save = (TFImageButton) getActivity().findViewById(R.id.tf_imagebtn_save);
        tf_imagebtn_close = (TFImageButton) getActivity().findViewById(R.id.tf_imagebtn_close);
        iv_choose_line.setVisibility(View.VISIBLE);
        tf_imagebtn_reset.setVisibility(View.VISIBLE);
        tf_imagebtn_revoke.setVisibility(View.VISIBLE);
        tf_imagebtn_save.setVisibility(View.VISIBLE);
        initListener();
    }

    protected void initListener() {
        // These views belong to the activity and are shared. Each new tool, and each start of
        // drawing, replaces the listeners, so the tool that draws receives all touches and clicks.
        rl_line_touch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return touch(view, event);
            }
        });
        tf_imagebtn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        tf_imagebtn_reset.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                reset();
            }
        });
        tf_imagebtn_revoke.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                revoke();
            }
        });
        tf_imagebtn_save.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                save(true);
            }
        });
        tf_imagebtn_close.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                close();
            }
        });
    }

    public MainActivity getActivity() {
        return activity;
    }

    protected void pause() {
        // XOR with true flips the flag; the button icon is then swapped to match the new state.
        isPause = isPause ^ true;
        if (isPause) {
            tf_imagebtn_pause.setImageSrc(R.mipmap.icon_graphic_start);
        } else {
            tf_imagebtn_pause.setImageSrc(R.mipmap.icon_graphic_pause);
        }
    }

    protected void reset() {
        // Removes the tool's graphics, then clears its points, leaving drawing open for new taps.
        removeGrahpic();
        //清空点集合
        initGraphic();
    }

    public void close() {
        // Unlike reset, this also hides the drawing views.
        removeGrahpic();
        stopDraw();
    }

    protected void initGraphic() {
    }

    public void removeGrahpic() {
    }

    /**
     * 初始化
     */
    public void startDraw() {
        // Clears old points and rebinds the shared listeners to this tool before showing the
        // drawing area and the menu.
        initGraphic();
        initListener();
        rl_line.setVisibility(View.VISIBLE);
        ll_menu.setVisibility(View.VISIBLE);
    }

    /**
     * Like startDraw, but the button menu stays hidden, so only taps drive the tool.
     */
    public void startDraw2() {
        initGraphic();
        initListener();
        rl_line.setVisibility(View.VISIBLE);
        ll_menu.setVisibility(View.GONE);
    }

    /**
     * Hides the views and clears points but leaves graphics on the map; close removes them first.
     */
    public void stopDraw() {
        rl_line.setVisibility(View.GONE);
        ll_menu.setVisibility(View.GONE);
        initGraphic();
    }

    /**
     * Empty here; the line base stores the entity and builds its symbol from it.
     */
    public void setFeatureRootEntity(FeatureRootEntity featureRootEntity) {
    }

    public void setAttributeEntity(AttributeEntity attributeEntity) {
        this.attributeEntity = attributeEntity;
    }

    public void setMainCatalog(String mainCatalog) {
        this.mainCatalog = mainCatalog;
    }

    /**
     * 屏幕触摸事件
     *
     * @param v
     * @param event
     */
    abstract boolean touch(View v, MotionEvent event);

    /**
     * 图形撤销事件
     */
    abstract void revoke();

    /**
     * 图形保存事件，有一定的限制
     */
    public abstract void save(boolean isClose);
}
