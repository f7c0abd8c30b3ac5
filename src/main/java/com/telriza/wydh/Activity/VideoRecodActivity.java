/*
 * Records camera video into an MP4 under Config.videoPath, then posts the filled VideoEntity, with
 * a thumbnail path, over EventBus. The screen is locked to the orientation it started in, which
 * also sets the angle used for the preview rotation and the recorder's orientation hint. The
 * surface callbacks open and release the camera for preview. A tap on the record button starts or
 * stops recording according to isRecoding. Stopping after more than minVideoTime seconds saves and
 * finishes, while the back icon stops, deletes the file and finishes.
 */
package com.telriza.wydh.Activity;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import com.telriza.kit.entity.Event.MessageEvent;
import com.telriza.kit.entity.VideoEntity;
import com.telriza.kit.tools.CameraUtil;
import com.telriza.kit.tools.DateUtils;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.PermissionUtil;
import com.telriza.wydh.BaseActivity;
import com.telriza.wydh.Config;
import com.telriza.wydh.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoRecodActivity extends BaseActivity {
    private ImageView iv_recod;
    private ImageView iv_back;
    private SurfaceView surfaceView;
    private Chronometer chr_time;
    private SurfaceHolder surfaceHolder;

    private MediaRecorder mediaRecorder;
    private Camera camera;

    private int isRecoding = 0;// 0未开始录制,1录制,2未保存
    private String filePath;// MediaRecorder 录制视频输出路径
    /**
     * Measured in seconds against DateUtils.getSecodesFromChronometer: a stop tap is ignored while
     * elapsed time is at or below it, and onBackPressed acts only once it is reached.
     */
    private final int minVideoTime = 1;
    /**
     * Chosen in initCamera and read by initMediaRecod, so the camera must be configured before the
     * recorder is built.
     */
    private Camera.Size videoSize;


    private VideoEntity videoEntity;
    public static final String DATA = "data";
    /**
     * Read once in onCreate; setOrientation maps landscape to angle 0 and portrait to angle 90,
     * and any other value leaves angle at 0.
     */
    int ori;
    int angle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Orientation is read and locked before init so that angle is ready when the camera and
        // recorder are set up later.
        getOrientation();
        setOrientation();
        init();
    }

    private void getOrientation() {
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        ori = mConfiguration.orientation; //获取屏幕方向
    }

    /**
     * Keeps the screen in its starting orientation. For example, portrait gives angle 90, which
     * rotates the preview in initCamera and becomes the recorder's orientation hint.
     */
    private void setOrientation() {
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            angle = 0;
            VideoRecodActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            angle = 90;
            VideoRecodActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public void onBackPressed() {
        // Once the chronometer shows at least minVideoTime seconds, a recording in progress is
        // stopped and its file deleted, so nothing is posted. Below that time the back press is
        // swallowed.
        if (DateUtils.getSecodesFromChronometer(chr_time) >= minVideoTime) {
            if (isRecoding == 1) {
                stopRecod();
                FileUtil.deleteFileWithPath(filePath);
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void initData() {
        // The starting Intent must carry a VideoEntity under DATA. saveData later fills in this
        // same object and posts it.
        videoEntity = (VideoEntity) getIntent().getExtras().getSerializable(DATA);

    }

    @Override
    protected void initView() {
        surfaceView = findViewById(R.id.surfaceView);
        chr_time = findViewById(R.id.chr_time);
        iv_recod = findViewById(R.id.iv_recod);
        iv_back = findViewById(R.id.iv_back);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);

        // The camera's lifetime follows the surface: it opens when the surface appears and is
        // released when the surface goes away.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                initCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // surfaceCreated opens the camera again when the screen comes back.
                relaseCamera();
            }
        });
    }

    @Override
    protected void initListener() {
        iv_recod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording starts only when camera permission is held; without it, a toast asks
                // the user to grant it in settings.
                if (PermissionUtil.hasPermission(VideoRecodActivity.this, Manifest.permission.CAMERA)) {
                    startorStop();
                } else {
                    showToast("请在系统设置设置摄像头权限");
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopRecod skips a recorder or camera that is null, so this path also runs when
                // nothing was recorded. The file at filePath is deleted either way.
                stopRecod();
                FileUtil.deleteFileWithPath(filePath);
                finish();
            }
        });

    }

    // 控制录制按钮
    private void startorStop() {
        // State 2, set by stopRecod, matches neither branch, so later taps do nothing.
        if (isRecoding == 0) {
            // 开始录制
            startRecod();
        } else if (isRecoding == 1) {
            // 结束录制
            if (DateUtils.getSecodesFromChronometer(chr_time) <= minVideoTime) {
                // For example, at exactly 1 second the tap returns here and recording continues. A
                // stop is accepted only after more than minVideoTime seconds.
                return;
            }
            stopRecod();
            saveData();
            finish();


        }
    }


    /**
     * 开始录制
     */
    private void startRecod() {
        iv_recod.setImageResource(R.mipmap.recordvideo_stop);
        // Each recording gets a new timestamped path before the recorder is built, because
        // initMediaRecod writes to filePath.
        filePath = createFolder();
        // Reopens the camera so it is freshly configured and videoSize is current. If no camera
        // opens, the method returns with the stop icon shown and isRecoding still 0.
        initCamera();
        if (camera == null) return;
        // The camera must be unlocked before MediaRecorder.setCamera can use it; stopRecod locks
        // it again.
        camera.unlock();
        initMediaRecod();
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The base is reset only after start succeeds, so elapsed seconds count actual
            // recording. isRecoding becomes 1 only here, so after an IOException the state stays 0
            // and the next tap tries again.
            chr_time.setBase(SystemClock.elapsedRealtime());
            chr_time.start();
            isRecoding = 1;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * 关闭录制
     */
    private void stopRecod() {
        // The state is set first, so further record taps are ignored even when no recorder was
        // created.
        isRecoding = 2;
        if (mediaRecorder != null) {
            // The recorder is stopped, reset and released before the camera is locked and
            // released, and mediaRecorder is nulled so a second call skips this block.
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) camera.lock();
        relaseCamera();
        chr_time.stop();
    }


    /**
     * 保存视频数据
     */
    private void saveData() {
        // The file name minus .mp4 becomes phid, which also names the thumbnail. For example,
        // VD123.mp4 gives phid VD123 and thumbnail VD123.jpg.
        String videoName = FileUtil.getFileName(filePath);
        videoEntity.setName(videoName);
        videoEntity.setPath(filePath);
        videoEntity.setNull(false);
        videoEntity.setPhid(videoName.replace(".mp4", ""));

        videoEntity.setImgPath(saveVideoThumb(videoEntity.getPhid(), filePath));
        // Subscribers receive this entity with event code 141.
        EventBus.getDefault().post(new MessageEvent(141, videoEntity));
    }


    /**
     * 生成缩略图并返回缩略图路径
     */
    public static String saveVideoThumb(String phid, String path) {
        // Writes a representative frame as a JPEG into Config.videoPath and builds the returned
        // path from the same folder and name, so it points at the saved file.
        String thumbName = phid + ".jpg";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        FileUtil.saveBitmap(Config.videoPath, thumbName, retriever.getFrameAtTime(), Bitmap.CompressFormat.JPEG);
        return Config.videoPath + "/" + thumbName;
    }


    /**
     * 初始化相机
     */
    private void initCamera() {
        // Any open camera is released first, because opening one again without releasing it fails.
        // startRecod relies on this to reopen the camera that the surface callback opened.
        if (camera != null) relaseCamera();
        // Camera.open() with no argument opens the first back-facing camera and returns null when
        // there is none.
        camera = Camera.open();
        if (camera == null) {
            showToast("未能获取到相机！");
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            Camera.Parameters params = camera.getParameters();
            // Rotates the preview by angle, 0 or 90, to match the locked screen orientation.
            camera.setDisplayOrientation(angle);

            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            params.setRecordingHint(true);

            // The chosen size is later passed to MediaRecorder.setVideoSize, so it must come from
            // the supported video sizes, or the preview sizes when the camera lists none (null).
            List<Camera.Size> sizes = params.getSupportedVideoSizes() != null
                    ? params.getSupportedVideoSizes() : params.getSupportedPreviewSizes();
            videoSize = CameraUtil.getInstance().getPropPictureSize(sizes);
            System.out.println("--------video" + videoSize.width + "---" + videoSize.height);
            if (params.isVideoStabilizationSupported())
                params.setVideoStabilization(true);
            camera.setParameters(params);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化MediaRecoder
     */
    private void initMediaRecod() {
        // The calls follow MediaRecorder's required order: camera and sources, then output format,
        // then encoders, size, file and rates. prepare and start are left to startRecod.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setOrientationHint(angle);

        mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
        mediaRecorder.setOutputFile(filePath);
        // 5 * 1024 * 1024 gives 5,242,880 bits per second.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);

        // Only the frame rate comes from the 720p profile; size and bit rate are set above.
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
    }


    /**
     * 释放相机
     */
    private void relaseCamera() {
        // Does nothing when no camera is open, so stopRecod and surfaceDestroyed can both call it.
        // Setting camera to null lets initCamera and stopRecod see that it is closed.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 创建文件夹
     */
    private String createFolder() {
        // Returns the full path of a new file, VD plus the current milliseconds plus .mp4, under
        // Config.videoPath. Only the folder is created here; MediaRecorder writes the file itself.
        String folderPath = Config.videoPath;
        String videoName = "VD" + System.currentTimeMillis() + ".mp4";
        String videoPath = folderPath + "/" + videoName;
        File folder = new File(folderPath);
        if (!folder.exists()) folder.mkdirs();
        return videoPath;
    }

}
