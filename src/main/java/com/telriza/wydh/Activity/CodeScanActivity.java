/*
 * Scans QR codes from live camera frames. onResume opens the camera and sets continuous focus and
 * display rotation, surfaceCreated attaches the preview and registers this activity as the frame
 * callback, and onPreviewFrame tries each frame with ZXing until one decodes. A decoded text is
 * opened in WebViewActivity and the activity finishes; releaseCamera runs on success, in onStop
 * and when the surface goes away, and the null check makes repeat calls do nothing.
 */
package com.telriza.wydh.Activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telriza.kit.tools.CameraUtil;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.R;

import java.io.IOException;

/**
 * 扫描二维码：从相机预览帧中识别二维码，识别到地址后用WebViewActivity打开
 */
public class CodeScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera mCamera;
    private SurfaceView sf;
    private Camera.Size previewSize;
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_scan);
        init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        sf = findViewById(R.id.sf);
        sf.getHolder().addCallback(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check stops a second open when onResume runs again while the camera is still
        // held.
        if (mCamera == null) {
            // Camera.open() with no id opens the first back-facing camera, which matches id 0 used
            // for the rotation below.
            mCamera = Camera.open();
            Camera.Parameters parameters = mCamera.getParameters();
            // Continuous picture focus is set only when supported; otherwise the default focus
            // mode stays.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // The preview size is never changed, so the default one is kept for reading frame
            // dimensions in onPreviewFrame.
            previewSize = parameters.getPreviewSize();
            // Rotates only what is shown on screen; the frames passed to onPreviewFrame keep the
            // sensor orientation.
            mCamera.setDisplayOrientation(CameraUtil.getInstance().setCameraDisplayOrientation(this, 0));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseCamera();
    }

    /**
     * 预览帧为NV21格式，取其亮度部分识别；识别不到时等下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // An NV21 frame begins with the width x height luminance plane, so the source reads
        // exactly those bytes as a full-frame crop with no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            // The hybrid binarizer turns luminance into black and white; decode throws
            // ReaderException when no code is found.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Released before starting the next screen so no further frames arrive during
            // finish().
            releaseCamera();
            startActivity(WebViewActivity.getInentInstance(this, result.getText()));
            finish();
        } catch (ReaderException e) {
            // Clears the reader's state before the next frame is tried.
            reader.reset();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared first so no frame reaches a camera that is being released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            // Setting null marks the camera as released, so later calls from onStop or
            // surfaceDestroyed skip it.
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the preview only if onResume has already opened the camera.
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.setPreviewCallback(this);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases here too because the preview display is invalid once its surface is gone.
        releaseCamera();
    }
}
