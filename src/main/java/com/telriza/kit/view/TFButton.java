/*
 * Draws a button whose background is a GradientDrawable with an optional fill colour and corner
 * radius taken from TFButton attributes. A touch listener dims the button to half opacity while it
 * is pressed or dragged and restores it on release or cancel. The listener's return value decides
 * whether the button's own touch handling still runs.
 */
package com.telriza.kit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.telriza.kit.R;

public class TFButton extends Button {
    private Context context;
    private String backColor;
    private float radius;
    /**
     * Returned by the touch listener. It is only ever assigned false, so touches are never
     * consumed there.
     */
    private boolean isCost;

    public TFButton(Context context) {
        this(context, null);
    }

    public TFButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Without the backColor attribute the background keeps no fill colour.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TFButton, defStyleAttr, 0);
        backColor = array.getString(R.styleable.TFButton_backColor);
        radius = array.getDimensionPixelOffset(R.styleable.TFButton_radius, 0);
        array.recycle();
        initView();
    }

    private void initView() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException if the attribute holds a string it
        // cannot parse.
        if (backColor != null) gradientDrawable.setColor(Color.parseColor(backColor));
        gradientDrawable.setCornerRadius(radius);
        setBackgroundDrawable(gradientDrawable);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return setTouchStyle(event.getAction());
            }
        });
    }

    /**
     * DOWN and MOVE set alpha 0.5 and UP and CANCEL set it back to 1; any other action leaves the
     * alpha unchanged. Returning false passes the event on to Button's own handling, which
     * performs the click.
     */
    private boolean setTouchStyle(int Action) {
        if (Action == MotionEvent.ACTION_DOWN) {
            setAlpha(0.5f);
        } else if (Action == MotionEvent.ACTION_UP) {
            setAlpha(1f);
        } else if (Action == MotionEvent.ACTION_MOVE) {
            setAlpha(0.5f);
        } else if (Action == MotionEvent.ACTION_CANCEL) {
            setAlpha(1f);
        }
        return isCost;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        isCost = false;

    }
}
