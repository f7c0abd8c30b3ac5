/*
 * Custom camera screen that previews through a SurfaceView, tags each shot with orientation angles
 * and location, saves it as a JPEG and passes the filled PhotoEntity on. The camera is opened in
 * onResume and released in onStop or when the surface is destroyed, and the preview starts in
 * surfaceCreated. Sensor callbacks keep realA, realP and realR current. The shutter calls
 * takePicture, whose callback runs saveIamge to rotate and optionally crop the image, fill the
 * entity and call goNextActivity. ProjectCache flags decide the next step: a drawing screen, a
 * detail screen, or an EventBus event followed by finish.
 */
package com.telriza.wydh.Activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.Config.PhotoNameFieldEntity;
import com.telriza.kit.entity.Event.MessageEvent;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.tools.BitmapUtils;
import com.telriza.kit.tools.CameraUtil;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.PermissionUtil;
import com.telriza.kit.tools.SensorUtil;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.Config;
import com.telriza.wydh.R;
import com.telriza.wydh.Tool.ConfigIdxUtils;
import com.telriza.wydh.Util.ImageNameUtil;
import com.telriza.wydh.Views.DrawImageView;
import com.telriza.wydh.Views.OverCameraView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 定制相机
 */
public class MCameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Extra key for the PhotoEntity, used both when reading the incoming intent and when passing
     * the entity on.
     */
    public static final String data = "data";
    private Camera mCamera;
    private SurfaceView sf;
    private ImageView iv_photo, iv_back, iv_page4;
    private SurfaceHolder mHolder;
    private Camera.PictureCallback callback;
    private TextView tv_azimuth;
    private TextView tv_pitch;
    private TextView tv_roll;
    private DrawImageView cutView;
    /**
     * Display rotation returned by setCameraDisplayOrientation. It is also used to rotate the
     * saved picture so it matches the preview.
     */
    private int angle;
    private PhotoEntity photoEntity;
    private OverCameraView mOverCameraView;
    /**
     * Chosen preview width at index 0 and height at index 1.
     */
    private int[] preSize;
    /**
     * Latest sensor angles as two-decimal strings. They are null until the first sensor callback.
     */
    private String realA, realP, realR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcamera);
        init();
    }

    @Override
    protected void initData() {
        // The caller passes a PhotoEntity under the data key, and this screen fills it in and
        // forwards it.
        photoEntity = (PhotoEntity) getIntent().getExtras().getSerializable(data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens a camera only when none is held; onStop and surfaceDestroyed set mCamera back to
        // null.
        if (mCamera == null) {
            mCamera = getCamera();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseCamera();
    }

    @Override
    protected void initView() {
        if (!PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            showToast("没有存储权限");
        setScreeonOrientation();
        sf = (SurfaceView) findViewById(R.id.sf);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_azimuth = findViewById(R.id.tv_a);
        tv_pitch = findViewById(R.id.tv_p);
        tv_roll = findViewById(R.id.tv_r);
        cutView = findViewById(R.id.cutView);
        iv_page4 = findViewById(R.id.iv_page4);
        mOverCameraView = findViewById(R.id.oc);
        mHolder = sf.getHolder();
        // Registers this activity for surface lifecycle callbacks, which start the preview and
        // release the camera.
        mHolder.addCallback(this);
        callback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                saveIamge(data);
            }
        };
        showCutView();
    }

    private void saveIamge(byte[] data) {
        // Decodes the JPEG bytes and rotates them by angle. When cropping is on, it scales the
        // image to the SurfaceView size and cuts out the centered cutView rectangle, so view
        // coordinates equal bitmap pixels.
        Bitmap bmpCamera = BitmapFactory.decodeByteArray(data, 0, data.length);
        Bitmap finalBitmap = BitmapUtils.rotateBitmap(angle, bmpCamera);
        if (ProjectCache.isCutImage) {
            //截图
            Bitmap bitmap = Bitmap.createScaledBitmap(finalBitmap, sf.getWidth(), sf.getHeight(), true);

            int cutImageWidth = cutView.getMeasuredWidth();
            int cutImageHeight = cutView.getMeasuredHeight();
            int screenW = sf.getMeasuredWidth();
            int screenH = sf.getMeasuredHeight();
            // The crop is centered. For example, with a 1080-wide surface and an 800-wide frame,
            // the left edge is (1080 - 800) / 2 = 140.
            finalBitmap = Bitmap.createBitmap(bitmap, (screenW - cutImageWidth) / 2, (screenH - cutImageHeight) / 2, cutImageWidth, cutImageHeight);
        }


        photoEntity.setAzimuthAngle(realA);
        photoEntity.setPitchAngle(realP);
        photoEntity.setRollAngle(realR);
        // The same timestamp feeds setlTime and the phid, so they match. The id takes a later
        // reading of currentTimeMillis.
        long l = System.currentTimeMillis();
        photoEntity.setlTime(l);
        // The file name is built from the configured name fields and this entity, so the angles
        // and time are set before this call.
        List<PhotoNameFieldEntity> list = ConfigIdxUtils.getPhotoNameFields();

        String fileName = ImageNameUtil.getImageName(photoEntity, list);
        FileUtil.saveBitmap(Config.imagePath, fileName, finalBitmap, Bitmap.CompressFormat.JPEG);
        photoEntity.setId(System.currentTimeMillis());
        photoEntity.setAZIMP("0");
        photoEntity.setDistance("0");
        photoEntity.setName(fileName);
        photoEntity.setCREATOR(ProjectCache.userName);
        photoEntity.setPath(Config.imagePath + "/" + fileName);
        photoEntity.setPhid("" + l);
        // The GPS fields keep their previous values when no location is cached.
        if (ProjectCache.location != null) {
            photoEntity.setGPSlat(ProjectCache.location.getLatitude());
            photoEntity.setGPSLng(ProjectCache.location.getLongitude());
        }
        // Closes the dialog that the shutter click opened.
        dismissProgressDialog();
        goNextActivity();
    }

    private void goNextActivity() {
        // The drawing screen takes precedence over the detail screen. If neither flag is set, the
        // entity is marked non-null, posted as event 121 and the camera screen closes.
        if (ProjectCache.isDrawImageDiary) {
            Intent intent = new Intent(this, CameraDrawActivity.class);
            intent.putExtra(data, photoEntity);
            startActivity(intent);
        } else if (ProjectCache.isGetImageDetail) {
            Intent intent = new Intent(this, CameraDetailActivity.class);
            intent.putExtra(data, photoEntity);
            startActivity(intent);
        } else {
            photoEntity.setNull(false);
            EventBus.getDefault().post(new MessageEvent(121, photoEntity));
            finish();
        }
    }

    @Override
    protected void initListener() {
        iv_photo.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                showProgressDialog("保存中...");
                // Only the JPEG callback is given, so saveIamge receives JPEG bytes; the shutter
                // and raw callbacks are null.
                mCamera.takePicture(null, null, callback);
            }
        });
        iv_back.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                finish();
            }
        });

        sf.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch down, the point goes to OverCameraView to focus there, and
                // autoFocusCallback clears the drawn rectangle when focusing ends. Returning false
                // leaves the event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float x = event.getX();
                    float y = event.getY();
                    //手动对焦
                    mOverCameraView.setTouchFoucusRect(mCamera, autoFocusCallback, x, y);
                }
                return false;
            }
        });


        SensorUtil.getInstance(this).registerSensorListener(new SensorUtil.SensorListener() {
            @Override
            public void onResult(double angle1, double angle2, double angle3) {
                // Locale.US keeps a dot as the decimal separator; for example, 12.3456 is shown as
                // 12.35.
                realA = String.format(Locale.US, "%.2f", angle1);
                realP = String.format(Locale.US, "%.2f", angle2);
                realR = String.format(Locale.US, "%.2f", angle3);
                tv_azimuth.setText("方位角:" + realA);
                tv_pitch.setText("俯仰角:" + realP);
                tv_roll.setText("横滚角:" + realR);
            }
        });
        SensorUtil.getInstance(this).updateCoordinate();

        iv_page4.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                // The toggle lives in ProjectCache, so later camera screens share it, and
                // saveIamge reads it when cropping.
                ProjectCache.isCutImage = !ProjectCache.isCutImage;
                showCutView();
            }
        });
    }

    private void showCutView() {
        if (ProjectCache.isCutImage) {
            cutView.setVisibility(View.VISIBLE);
        } else {
            cutView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the default camera and picks a preview size from the supported list through
     * CameraUtil. It then picks a picture size based on that preview size and sets the display
     * orientation, keeping angle for rotating saved pictures.
     */
    private Camera getCamera() {
        releaseCamera();
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);
        List<Camera.Size> elements = parameters.getSupportedPreviewSizes();
        CameraUtil instance = CameraUtil.getInstance();
        preSize = instance.getPreviewSize1(elements, this);
        parameters.setPreviewSize(preSize[0], preSize[1]);
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        CameraUtil cameraUtil = CameraUtil.getInstance();
        int[] previewSize = cameraUtil.getPreviewSize(preSize[0], preSize[1], supportedPictureSizes);
        parameters.setPictureSize(previewSize[0], previewSize[1]);
        camera.setParameters(parameters);

        CameraUtil mInstance = CameraUtil.getInstance();
        angle = mInstance.setCameraDisplayOrientation(this, 0);
        camera.setDisplayOrientation(angle);
        return camera;
    }

    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            mOverCameraView.disDrawTouchFocusRect();
        }
    };

    private void startPreview(SurfaceHolder surfaceHolder) {
        // Skipped when no camera is open. An IOException from attaching the surface is only
        // logged.
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(surfaceHolder);
                mCamera.startPreview();
                // Runs one autofocus right after the preview starts.
                mCamera.autoFocus(autoFocusCallback);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // Clears callbacks and stops the preview before release, then sets the field to null
            // so onResume opens a new camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }
}
