/*
 * A text view for calendar cells that, when the public isToDay flag is true, draws a stroked
 * circle centred on the view after the normal text drawing, so the ring sits on top of the day
 * number. The paint is built once in initControl, which each of the three constructors calls, and
 * onDraw only reads it.
 */
package com.telriza.kit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 日期专用textview 可标注今天
 */
public class CalenderTextView extends AppCompatTextView {

    private Context context;

    /**
     * Read on every onDraw; assigning it does not redraw the view by itself, so a caller that
     * flips it on a view already on screen needs invalidate() to see the change.
     */
    public boolean isToDay = false;// 是否是今天

    private Paint paint;

    public CalenderTextView(Context context) {
        super(context);
        this.initControl();
    }

    public CalenderTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initControl();
    }

    public CalenderTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initControl();
    }

    private void initControl() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);//空心
        paint.setStrokeWidth(3);//宽度
        paint.setColor(Color.parseColor("#ff0000"));//画笔颜色
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isToDay) {
            //设置画布中心为原点
            canvas.translate(getWidth() / 2, getHeight() / 2);
            // The radius is a third of the width in integer division, so a 90 px wide cell gets
            // radius 30 (a 60 px ring); the height does not affect the radius.
            canvas.drawCircle(0, 0, getWidth() / 3, paint);
        }
    }
}
