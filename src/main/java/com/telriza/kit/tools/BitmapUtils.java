/*
 * Bitmap helpers: load a file, render red text to an image for map labels, and rotate an image.
 * creatBitmapFromTextView measures and lays out an off-screen TextView by hand before drawing it,
 * because the view is never attached to a window.
 */
package com.telriza.kit.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class BitmapUtils {

    /**
     * 读取图片文件；文件不存在或无法解码时返回null
     */
    public static Bitmap getBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 把文字画成图片，用作地图文字注记。textSize的单位是pt(调用方传5、7)。
     */
    public static Bitmap creatBitmapFromTextView(String text, Context context, float textSize) {
        // The TextView is never attached to a window, so the following lines measure and lay it
        // out by hand.
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.RED);
        // One pt is 1/72 inch, so size 7 comes out about 7/72 inch tall at the device dpi.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSize);
        // UNSPECIFIED lets the view take its natural text size; the 0 size argument is ignored in
        // this mode.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(spec, spec);
        // layout() gives the view its bounds; without it, draw() would paint into a zero-size
        // area.
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        // ARGB_8888 keeps the area around the text transparent.
        Bitmap bitmap = Bitmap.createBitmap(textView.getMeasuredWidth(), textView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        textView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 顺时针旋转angle度
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A positive angle turns clockwise on screen because the y axis points down; at 90 or 270
        // degrees width and height swap.
        matrix.postRotate(angle);
        // Filtering smooths the result; the rotated image comes back as a new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
