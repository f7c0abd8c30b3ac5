/*
 * Green outline drawn over the photo preview; it has no state besides its paint.
 */
package com.telriza.wydh.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拍照截图框：截图时只保留此控件(在预览中居中)范围内的画面，控件本身画出边框
 */
public class DrawImageView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a stroke width of 4 centred on the path, an inset of 2 places the whole line from 0
        // to 4 px inside each edge, so no part of the line is clipped.
        canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
    }
}
