/*
 * A drawing pad: finger strokes are drawn as straight segments into an off-screen bitmap, which
 * onDraw then paints centred in the view. onSizeChanged creates that bitmap if none was supplied
 * through drawBitmap, scales it to fit and wraps it in mCanvas; the touch handlers draw into
 * mCanvas and call invalidate. clear rebuilds a blank bitmap at the view size, and the two save
 * methods compress the current bitmap to a file. onDraw and onTouchEvent read mBitmap directly, so
 * a bitmap must exist, from drawBitmap or a size change, before the first draw or touch.
 */
package com.telriza.kit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 画板控件(默认背景色为灰色,画笔颜色为红色)
 */

public class DrawView extends ImageView {
    //绘图背景
    private Bitmap mBitmap;
    //画布
    private Canvas mCanvas;
    //绘图图片绘制
    private Paint mBitmapPaint;
    //画笔
    private Paint mPaint;
    /**
     * Last point of the current stroke, in bitmap coordinates; set on ACTION_DOWN and advanced on
     * each ACTION_MOVE.
     */
    private float preX;
    private float preY;
    private final float TOUCH_TOLERANCE = 4;
    //上下文
    private Context mContext;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 外部添加背景
     *
     * @param aBitmap 背景图片
     */
    public void drawBitmap(Bitmap aBitmap) {
        // A null argument is ignored and the current bitmap is kept. mCanvas is not rebuilt here,
        // so strokes keep going to the previous bitmap until the next onSizeChanged or clear wraps
        // the new one.
        if (aBitmap == null) return;
        System.out.println("-----------drawBitmap--");
        mBitmap = aBitmap;
    }

    private void initView(Context context) {
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.parseColor("#FF0000"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5); //画笔宽度

        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mBitmapPaint.setColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        System.out.println("-----------onSizeChanged--");
        boolean isNeedSetDefaultBackgroud = false;
        // Only a missing bitmap with a real size gets a fresh one; a bitmap given through
        // drawBitmap is kept and only rescaled below, and only the fresh one receives the default
        // background.
        if (w > 0 && h > 0 && mBitmap == null) {
            // 创建图片 ，如果夹带图片则无需建立新的图片
            isNeedSetDefaultBackgroud = true;
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // Runs for both a fresh and a supplied bitmap; the arguments go height first, then width,
        // matching resizeBitmap's parameter order.
        mBitmap = resizeBitmap(mBitmap, h, w);
        //创建画布
        mCanvas = new Canvas(mBitmap);
        if (isNeedSetDefaultBackgroud) {
            //默认背景。默认为灰色
            setBackgound();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // After fit-scaling the bitmap can be smaller than the view, so it is offset to the
        // centre: a 400x300 view with a 300x300 bitmap draws it at left 50, top 0.
        float width = getWidth();
        float height = getHeight();
        // 图片居中绘制
        canvas.drawBitmap(mBitmap, width / 2 - mBitmap.getWidth() / 2, height / 2 - mBitmap.getHeight() / 2, mBitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 偏移量。将触摸坐标换算为居中图片上的坐标
        float x = event.getX() - (getWidth() / 2 - mBitmap.getWidth() / 2);
        float y = event.getY() - (getHeight() / 2 - mBitmap.getHeight() / 2);
        // x and y are now bitmap coordinates using the same centring offset as onDraw; with a
        // 400x300 view and a 300x300 bitmap, a touch at (60, 10) becomes (10, 10).
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                actionUp(x, y);
                break;
        }
        // Every event is consumed, including actions not handled above, so the view keeps
        // receiving the rest of the gesture.
        return true;
    }

    private void actionDown(float x, float y) {
        preX = x;
        preY = y;
    }

    private void actionMove(float x, float y) {
        // mCanvas exists only after onSizeChanged or clear; before that, movement is ignored and
        // preX/preY stay unchanged.
        if (mCanvas == null) return;
        //连接上一点和当前点
        mCanvas.drawLine(preX, preY, x, y, mPaint);
        preX = x;
        preY = y;
        // The bitmap changed behind the view's back, so a redraw has to be requested for the
        // stroke to appear.
        invalidate();
    }

    private void actionUp(float x, float y) {
        if (mCanvas == null) return;
        // Closes the stroke with a last segment to the lift point; preX/preY are not advanced
        // because the next ACTION_DOWN resets them.
        mCanvas.drawLine(preX, preY, x, y, mPaint);
        invalidate();
    }

    /**
     * 清除画板,并绘制默认背景色为灰色
     */
    public void clear() {
        // Skipped while the view has no width yet; otherwise the old bitmap and its strokes are
        // replaced by a new one rather than erased in place.
        if (getWidth() > 0) {
            // 创建图片
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            // 创建画布
            mCanvas = new Canvas(mBitmap);
            setBackgound();
            invalidate();
        }
    }

    /**
     * 释放内存
     */
    public void destory() {
        // Frees the bitmap's pixels; after this the view should not be drawn or touched until
        // clear creates a new bitmap.
        if (!mBitmap.isRecycled()) mBitmap.recycle();
    }

    /**
     * 设置默认背景。默认:灰色
     */
    private void setBackgound() {
        if (mCanvas != null) {
            // Fills the whole bitmap and so wipes any strokes; does nothing before a canvas
            // exists.
            mCanvas.drawColor(0xFF888888);
        }
    }

    /**
     * 保存签名到指定目录和图片名。支持.jpg/.png
     *
     * @param path     签名图片路径
     * @param fileName 文件名(xxx.jpg/.png)
     */
    public void saveDraw(String path, String fileName, Bitmap.CompressFormat format) {
        try {
            // path is treated as a directory and created with its parents if missing; the image
            // then goes to path + "/" + fileName.
            File file = new File(path);
            if (!file.exists()) file.mkdirs();
            file = new File(path + "/" + fileName);
            // 存在签名则覆盖
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            // The image is compressed fully into memory and then written in one go; the stream is
            // closed in finally even if writing fails, and IO errors are only printed, so the
            // caller gets no failure signal.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 80 affects lossy formats such as JPEG; PNG is lossless and ignores the
            // quality value.
            mBitmap.compress(format, 80, baos);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存签名到指定目录和图片名。支持.jpg/.png
     *
     * @param path 签名图片保存路径(完整路径,包括文件名)
     */
    public void saveDrawWithPath(String path, Bitmap.CompressFormat format) {
        // Same write sequence as saveDraw, but path here names the target file itself rather than
        // a directory.
        try {
            File file = new File(path);
            if (!file.exists()) file.mkdirs();
            file = new File(path);
            // 存在签名则覆盖
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mBitmap.compress(format, 80, baos);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 缩放图片
     *
     * @param bitmap    原图
     * @param newHeight 目标高度
     * @param newWidth  目标宽度
     * @return 缩放后的图片
     */
    public Bitmap resizeBitmap(Bitmap bitmap, float newHeight, float newWidth) {
        //获得图片原始的大小
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //计算压缩的比率
        float scaleWidth = (float) newWidth / width;
        // The smaller ratio is used so the whole image fits while keeping its aspect: a 200x100
        // bitmap into width 400, height 100 gives ratios 2 and 1, so the scale is 1 and the result
        // stays 200x100.
        float scaleHeight = (float) newHeight / height;
        //获取想要缩放的matrix
        Matrix matrix = new Matrix();
        //按照固定比率缩放(不变形): 选择宽和高缩放比较小的,这样保证图片可以全部显示
        if (scaleWidth > scaleHeight) matrix.postScale(scaleHeight, scaleHeight);
        else matrix.postScale(scaleWidth, scaleWidth);
        //获取缩放后的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
