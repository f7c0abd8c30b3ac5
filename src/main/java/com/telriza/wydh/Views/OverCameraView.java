/*
 * Overlay for tap-to-focus. setTouchFoucusRect stores a square around the tap, sets it as the
 * camera's focus area when the camera supports focus areas, restarts autofocus and redraws. onDraw
 * outlines the square until disDrawTouchFocusRect clears it. The stored square stays in view
 * pixels for drawing, and the camera gets a copy mapped to its own coordinates.
 */
package com.telriza.wydh.Views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import com.telriza.kit.tools.CameraUtil;
import com.telriza.kit.tools.DensityUtil;

import java.util.Collections;

/**
 * 覆盖在相机预览上，点击处画对焦框并对该处对焦
 */
public class OverCameraView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect touchFocusRect;

    public OverCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.GREEN);
    }

    /**
     * 手动对焦：在(x,y)处画70dp的对焦框，相机支持对焦区域时把它设为对焦区域，然后自动对焦
     */
    public void setTouchFoucusRect(Camera camera, Camera.AutoFocusCallback autoFocusCallback, float x, float y) {
        int half = DensityUtil.dipToPx(35, getContext());
        // For example, at a density where half is 70 px, a tap at (300,400) gives the square
        // (230,330)-(370,470).
        touchFocusRect = new Rect((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            // Focus areas use the camera's unrotated -1000..1000 space: invert the driver-to-view
            // mapping (rotate by the display angle of camera 0, then scale to the view).
            Matrix matrix = new Matrix();
            matrix.setRotate(CameraUtil.getInstance().setCameraDisplayOrientation((Activity) getContext(), 0));
            matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
            matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
            Matrix inverse = new Matrix();
            // The inverse turns view pixels back into driver space. With rotation 0 in a 1000×2000
            // view, x maps to (x−500)×2 and y to y−1000, so (230,330)-(370,470) becomes
            // (-540,-670)-(-260,-530).
            matrix.invert(inverse);
            RectF area = new RectF(touchFocusRect);
            // mapRect replaces the rect with the bounding box of its mapped corners, so at 90° or
            // 270° the width and height swap.
            inverse.mapRect(area);
            // Clamping keeps every edge within the −1000..1000 range that Camera.Area uses, so a
            // tap near the border gives a smaller area.
            Rect focus = new Rect(clamp(area.left), clamp(area.top), clamp(area.right), clamp(area.bottom));
            // Weight 1000 is the top of the 1..1000 range; because there is only one area, it does
            // not compete with another.
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(focus, 1000)));
            camera.setParameters(parameters);
        }
        // Any autofocus run still in progress is cancelled before the new one starts with the
        // updated area.
        camera.cancelAutoFocus();
        camera.autoFocus(autoFocusCallback);
        invalidate();
    }

    private int clamp(float value) {
        // The value is clamped first and then cast, so fractions are truncated toward zero.
        return (int) Math.max(-1000, Math.min(1000, value));
    }

    /**
     * 对焦完成后去掉对焦框
     */
    public void disDrawTouchFocusRect() {
        touchFocusRect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (touchFocusRect != null) {
            canvas.drawRect(touchFocusRect, paint);
        }
    }
}
