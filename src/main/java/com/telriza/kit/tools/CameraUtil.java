/*
 * Camera helpers. The static methods create timestamped output files in the external cache dir for
 * the system camera, record their paths in imagePath and videoPath, and wrap them in FileProvider
 * Uris. The instance methods pick a video size capped at 1280x720, preview or picture sizes whose
 * aspect ratio best matches a target, and the clockwise display rotation for a camera.
 */
package com.telriza.kit.tools;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.List;

/**
 * 相机工具类
 */
public class CameraUtil {
    /**
     * 系统相机拍照、录像的输出文件，在应用的外部缓存目录里；MainActivity收到结果后从这里复制到数据目录
     */
    public static String imagePath;
    /**
     * Like imagePath, overwritten on every call to getOutputVideFileUri, so it holds only the
     * latest recording.
     */
    public static String videoPath;
    private static CameraUtil instance;

    /**
     * Lazily creates a single shared instance; the class keeps no per-instance state.
     */
    public static CameraUtil getInstance() {
        if (instance == null) {
            instance = new CameraUtil();
        }
        return instance;
    }

    /**
     * 系统相机拍照的输出Uri，同时记下imagePath
     */
    public static Uri getOutputMediaFileUri(Context context) {
        // The millisecond timestamp keeps successive photos from reusing a file name.
        File file = new File(context.getExternalCacheDir(), "PH" + System.currentTimeMillis() + ".jpg");
        imagePath = file.getPath();
        return getUri(context, file);
    }

    /**
     * 系统相机录像的输出Uri，同时记下videoPath
     */
    public static Uri getOutputVideFileUri(Context context) {
        File file = new File(context.getExternalCacheDir(), "VD" + System.currentTimeMillis() + ".mp4");
        videoPath = file.getPath();
        return getUri(context, file);
    }

    /**
     * content:// Uri from the FileProvider "<package>.fileprovider" (res/xml/file_paths.xml); a
     * file:// Uri in an intent throws FileUriExposedException from Android 7.
     */
    private static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * 录像尺寸：不超过720P(1280x720)的尺寸中面积最大的
     */
    public Camera.Size getPropPictureSize(List<Camera.Size> sizes) {
        Camera.Size result = null;
        for (Camera.Size size : sizes) {
            // Example: from 1920x1080, 1280x720 and 640x480 it returns 1280x720; null when no size
            // fits within 1280x720.
            if (size.width <= 1280 && size.height <= 720
                    && (result == null || size.width * size.height > result.width * result.height)) {
                result = size;
            }
        }
        return result;
    }

    /**
     * 预览尺寸{宽,高}：宽高比最接近屏幕(长边/短边)的尺寸中最大的
     */
    public int[] getPreviewSize1(List<Camera.Size> sizes, Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Long side over short side, so a 1080x2160 screen gives 2.0 in either orientation.
        float ratio = (float) Math.max(dm.widthPixels, dm.heightPixels) / Math.min(dm.widthPixels, dm.heightPixels);
        return getBestSize(sizes, ratio);
    }

    /**
     * 照片尺寸{宽,高}：宽高比最接近预览尺寸width/height的尺寸中最大的
     */
    public int[] getPreviewSize(int width, int height, List<Camera.Size> sizes) {
        return getBestSize(sizes, (float) width / height);
    }

    /**
     * Camera sizes are landscape (width > height). Sizes within 0.05 of the closest ratio count
     * as matching, and the widest of them wins.
     */
    private int[] getBestSize(List<Camera.Size> sizes, float ratio) {
        // First pass finds the smallest ratio difference; the second keeps the widest size within
        // 0.05 of it, and sizes must not be empty.
        float minDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            minDiff = Math.min(minDiff, Math.abs((float) size.width / size.height - ratio));
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // Example: ratio 2.0 with 1920x1080, 1280x720 and 1440x1080 gives minDiff 0.222; both
            // 16:9 sizes pass and 1920x1080 wins.
            if (Math.abs((float) size.width / size.height - ratio) <= minDiff + 0.05f
                    && (best == null || size.width > best.width)) {
                best = size;
            }
        }
        return new int[]{best.width, best.height};
    }

    /**
     * 相机画面需要顺时针旋转的角度(与屏幕方向一致)，供Camera.setDisplayOrientation和照片旋转使用
     */
    public int setCameraDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Display rotation 0..3 stands for 0, 90, 180, 270 degrees.
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        // Front example: orientation 270 at rotation 0 gives (360 - 270) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back example: orientation 90 at rotation 0 gives 90; at rotation 90 it gives 0.
        return (info.orientation - degrees + 360) % 360;
    }
}
