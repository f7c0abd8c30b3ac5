/*
 * Builds map point-symbol Drawables by scaling a resource or bitmap to a width in dp, keeping its
 * aspect ratio.
 */
package com.telriza.kit.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 地图点符号图标
 */
public class DrawableUtil {

    /**
     * 图片资源缩放成宽size(dp)的图标。资源须是位图，矢量XML解码为null。
     */
    public static Drawable getPointBitmap(Context context, int resId, int size) {
        return getPointBitmap(context, BitmapFactory.decodeResource(context.getResources(), resId), size);
    }

    /**
     * 位图缩放成宽size(dp)的图标，高按原宽高比
     */
    public static Drawable getPointBitmap(Context context, Bitmap bitmap, int size) {
        // Example: size 20 at density 2 gives a width of 40 px; a 100x150 bitmap then gets height
        // 40 * 150 / 100 = 60.
        int width = DensityUtil.dipToPx(size, context);
        // Integer division truncates, so the height can lose up to one pixel.
        int height = width * bitmap.getHeight() / bitmap.getWidth();
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
    }
}
