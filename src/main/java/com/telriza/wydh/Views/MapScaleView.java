/*
 * Draws a black scale bar 4 px thick that stretches to the view's size and has no state besides
 * its paint.
 */
package com.telriza.wydh.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 地图比例尺：只画一条带两端刻度的标尺，不标距离
 */
public class MapScaleView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The array holds three segments as x1, y1, x2, y2: a baseline 2 px above the bottom edge,
        // and end ticks 2 px in from each side running from half height to the bottom. For
        // example, a 200×40 view draws (0,38)-(200,38), (2,20)-(2,40) and (198,20)-(198,40).
        canvas.drawLines(new float[]{0, h - 2, w, h - 2, 2, h / 2, 2, h, w - 2, h / 2, w - 2, h}, paint);
    }
}
