package com.telriza.wydh;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Views.PopWindowBuild.PointAttrPopWindow;
import com.telriza.wydh.Views.PopWindowBuild.WindowContorler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: a gathered point's content through its attribute window (J18-J25). */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends AppFlow {

    private MainActivity main;
    private PointAttrPopWindow window;
    private long pointId;

    /** J11 as a user does it: first point button, 手动采集, a tap on the map; then the point's window. */
    private void gatherPoint() throws Exception {
        clearStatic(WindowContorler.class, "instance"); // holds the window of the test before
        main = start("样例", "任务一");
        gatherAnother();
    }

    private void gatherAnother() throws Exception {
        ((ViewGroup) main.findViewById(R.id.rg_menu)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        clickItem(main.findViewById(R.id.frag_content).findViewById(R.id.rv_list), "手动采集", R.id.ll_view);
        View touch = main.findViewById(R.id.rl_line_touch);
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 800, 0));
        ShadowLooper.idleMainLooper();
        java.lang.reflect.Field f = WindowContorler.class.getDeclaredField("pointAttrPopWindow");
        f.setAccessible(true);
        window = (PointAttrPopWindow) f.get(WindowContorler.getInstance());
        assertNotNull(window);
        java.util.List<PointEntity> points = PointDataDao.getPointDataDao(main).getAllList();
        pointId = points.get(points.size() - 1).getID();
    }

    private PointEntity point() {
        return PointDataDao.getPointDataDao(main).get(pointId);
    }

    /** Taps the window's button with that name (属性, 随记, 拍照, 录音, 视频, 表单). */
    private void button(String name) {
        idle(600);
        clickItem(window.getContentView().findViewById(R.id.rv_attr), name, R.id.ll_info);
    }

    @Test
    public void pickAttributeValue() throws Exception {
        gatherPoint();
        button("属性");
        clickItem(lastDialogRoot().findViewById(R.id.rc_data), "待核实", R.id.ll_view);
        assertEquals("待核实", point().getValue());
    }

    @Test
    public void sketchDiarySavedAsPng() throws Exception {
        gatherPoint();
        button("随记");
        View draw = lastDialogRoot().findViewById(R.id.dv_diary);
        draw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        draw.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
        draw.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 300, 0));
        lastDialogRoot().findViewById(R.id.rl_save).performClick();
        String name = point().getDiary();
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(Config.imagePath + "/" + name)) {
            in.read(head);
        }
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
    }

    /** Lays out the view and clicks what shows the text, as a finger would: the first clickable view around it. */
    private static void tap(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View v = findText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof android.widget.ListView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            android.widget.ListView list = (android.widget.ListView) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        }
        idle(600);
    }

    /** The input of the form field with that title. */
    private static android.widget.EditText field(View form, String title) {
        return (android.widget.EditText) ((ViewGroup) findText(form, title).getParent()).getChildAt(1);
    }

    @Test
    public void formSavedAsJsonAndKeepsMarkedValues() throws Exception {
        gatherPoint();
        button("表单");
        View form = lastDialogRoot();
        field(form, "编号").setText("YD-1");
        field(form, "调查员").setText("张三");
        field(form, "调查日期").performClick();
        tap(lastDialogRoot(), "15");
        field(form, "调查时间").performClick();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        tap(form, "详细信息");
        field(form, "类型").performClick();
        tap(lastDialogRoot(), "人工");
        field(form, "特征").performClick();
        tap(lastDialogRoot(), "植被");
        tap(lastDialogRoot(), "积水");
        tap(lastDialogRoot(), "确定");
        field(form, "状态").performClick();
        tap(lastDialogRoot(), "损坏");
        field(form, "建成年份").performClick();
        tap(lastDialogRoot(), "2020");
        tap(form, "保存");
        java.util.Map<String, Object> saved = com.telriza.kit.tools.JsonUtil.getHashMapFormJson(point().getForm());
        assertEquals("YD-1", saved.get("bh"));
        assertEquals("张三", saved.get("dcy"));
        assertTrue(saved.get("dcrq").toString(), saved.get("dcrq").toString().matches("\\d{4}-\\d{2}-15"));
        assertEquals("09:05:00", saved.get("dcsj"));
        assertEquals("人工", saved.get("lx"));
        assertEquals("植被,积水", saved.get("tz"));
        assertEquals("损坏", saved.get("zt"));
        assertEquals("2020", saved.get("nf"));
        // A new point's form: the fields marked isSave show the last values, the others are empty.
        form.findViewById(R.id.iv_frag_close).performClick();
        gatherAnother();
        button("表单");
        form = lastDialogRoot();
        assertEquals("张三", field(form, "调查员").getText().toString());
        assertEquals(saved.get("dcrq"), field(form, "调查日期").getText().toString());
        assertEquals("", field(form, "编号").getText().toString());
    }

    /** Taps the "+" cell (the last) of the photo dialog's first category, 现场照. */
    private static void addPhotoCell(View photos) {
        photoCell(photos, -1).performClick();
        idle(600);
    }

    /** The image of a cell of the 现场照 grid; -1 for the last. */
    private static View photoCell(View photos, int index) {
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 1080, 1920);
        ViewGroup grid = ((ViewGroup) photos.findViewById(R.id.rv_data)).getChildAt(0).findViewById(R.id.rv_photos);
        return grid.getChildAt(index < 0 ? grid.getChildCount() - 1 : index).findViewById(R.id.iv_image);
    }

    /** A photo as a camera or the gallery leaves it. */
    private static void writeJpeg(java.io.OutputStream out) throws Exception {
        android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private static void registerFileProvider() {
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = "com.telriza.wydh.fileprovider";
        info.grantUriPermissions = true;
        org.robolectric.Robolectric.buildContentProvider(android.support.v4.content.FileProvider.class).create(info);
    }

    @Test
    public void photosInThreeWaysNamedStoredAndDeleted() throws Exception {
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        registerFileProvider();
        gatherPoint();
        button("拍照");
        View photos = lastDialogRoot();
        // 0: the app's own camera.
        com.telriza.kit.constants.ProjectCache.PHOTO_WAY = 0;
        addPhotoCell(photos);
        com.telriza.wydh.Activity.MCameraActivity camera = next(com.telriza.wydh.Activity.MCameraActivity.class);
        camera.findViewById(R.id.iv_photo).performClick();
        idle(600);
        assertTrue(camera.isFinishing());
        // 1: the system camera writes to the app's file URI.
        com.telriza.kit.constants.ProjectCache.PHOTO_WAY = 1;
        addPhotoCell(photos);
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        android.net.Uri uri = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // (Written through the descriptor: closing the provider's stream needs java.io opened on Java 17.)
        writeJpeg(new java.io.FileOutputStream(app.getContentResolver().openFileDescriptor(uri, "w").getFileDescriptor()));
        shadowOf(main).receiveResult(capture.intent, android.app.Activity.RESULT_OK, null);
        idle(600);
        // 2: two pictures from the gallery.
        com.telriza.kit.constants.ProjectCache.PHOTO_WAY = 2;
        addPhotoCell(photos);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            java.io.File file = new java.io.File(app.getExternalFilesDir(null), name);
            writeJpeg(new java.io.FileOutputStream(file));
            picked.add(file.getPath());
        }
        shadowOf(main).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra("selectedPhotos", picked));
        idle(600);
        java.util.List<com.telriza.kit.entity.PhotoEntity> stored = com.alibaba.fastjson.JSON.parseArray(point().getPhotoMsg(), com.telriza.kit.entity.PhotoEntity.class);
        assertEquals(4, stored.size());
        StringBuilder names = new StringBuilder();
        for (com.telriza.kit.entity.PhotoEntity photo : stored) {
            // attribute.xml names p_yd photos 前缀 YD, 编号 001, 时间 (14), 方位角 (3).
            assertTrue(photo.getName(), photo.getName().matches("YD001\\d{14}\\d{3}\\.jpg"));
            assertEquals("现场照", photo.getCata());
            assertTrue(new java.io.File(Config.imagePath, photo.getName()).exists());
            names.append(names.length() == 0 ? "" : ",").append(photo.getName());
        }
        assertEquals(names.toString(), point().getPhoto());
        // Delete the first, after confirming.
        ((View) photoCell(photos, 0).getParent()).findViewById(R.id.iv_del).performClick();
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        idle(600);
        assertTrue(!new java.io.File(Config.imagePath, stored.get(0).getName()).exists());
        assertEquals(3, com.alibaba.fastjson.JSON.parseArray(point().getPhotoMsg()).size());
        assertTrue(!point().getPhoto().contains(stored.get(0).getName()));
    }

    /** A photo taken with the app's camera (PHOTO_WAY 0) from the point's photo dialog. */
    private View takePhoto(boolean doodle, boolean details) throws Exception {
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        gatherPoint();
        // The photo settings (设置 - 拍照) as the user turned them on.
        com.telriza.kit.constants.ProjectCache.isDrawImageDiary = doodle;
        com.telriza.kit.constants.ProjectCache.isGetImageDetail = details;
        button("拍照");
        View photos = lastDialogRoot();
        addPhotoCell(photos);
        next(com.telriza.wydh.Activity.MCameraActivity.class).findViewById(R.id.iv_photo).performClick();
        idle(600);
        return photos;
    }

    /** The screen went back to MainActivity, which the manifest keeps as the one running instance. */
    private void backToMain() throws Exception {
        android.content.Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK,
                app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
    }

    @Test
    public void doodleOverwritesPhotoAndBackDiscardsIt() throws Exception {
        View photos = takePhoto(true, false);
        com.telriza.wydh.Activity.CameraDrawActivity draw = next(com.telriza.wydh.Activity.CameraDrawActivity.class);
        String path = Config.imagePath + "/" + new java.io.File(Config.imagePath).list()[0];
        long before = new java.io.File(path).length();
        View canvas = draw.findViewById(R.id.dv_diary);
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 200, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 200, 0));
        draw.findViewById(R.id.rl_saveDirary).performClick();
        idle(600);
        backToMain();
        assertTrue(new java.io.File(path).length() != before);
        assertEquals(new java.io.File(path).getName(), point().getPhoto());
        // 返回 on the doodle screen throws the new photo away.
        java.io.File[] kept = new java.io.File(Config.imagePath).listFiles();
        addPhotoCell(photos);
        next(com.telriza.wydh.Activity.MCameraActivity.class).findViewById(R.id.iv_photo).performClick();
        idle(600);
        draw = next(com.telriza.wydh.Activity.CameraDrawActivity.class);
        draw.findViewById(R.id.rl_back).performClick();
        assertTrue(draw.isFinishing());
        assertEquals(kept.length, new java.io.File(Config.imagePath).listFiles().length);
        assertEquals(new java.io.File(path).getName(), point().getPhoto());
    }

    @Test
    public void photoDetailsNameAndAzimuth() throws Exception {
        takePhoto(false, true);
        com.telriza.wydh.Activity.CameraDetailActivity detail = next(com.telriza.wydh.Activity.CameraDetailActivity.class);
        String oldName = field(detail.findViewById(R.id.et_name), "").getText().toString();
        ((com.telriza.kit.view.FromTextView) detail.findViewById(R.id.et_dist)).setValue("12");
        ((com.telriza.kit.view.FromTextView) detail.findViewById(R.id.et_discribe)).setValue("东侧墙面");
        // The name, field by field (PhotoNameFragment): 编号 001 -> 007.
        field(detail.findViewById(R.id.et_name), "").performClick();
        idle(600);
        View names = detail.findViewById(R.id.frag_content);
        field(names, "编号").setText("007");
        names.findViewById(R.id.btn_save).performClick();
        idle(600);
        // The azimuth on its map screen comes back as event 8.
        field(detail.findViewById(R.id.et_azimuth), "").performClick();
        com.telriza.wydh.Activity.AzimuthSetActivity azimuth = next(com.telriza.wydh.Activity.AzimuthSetActivity.class);
        ((android.widget.SeekBar) azimuth.findViewById(R.id.sb_azimuth)).setProgress(135);
        azimuth.findViewById(R.id.rl_save).performClick();
        idle(600);
        detail.findViewById(R.id.rl_save).performClick();
        idle(600);
        backToMain();
        com.telriza.kit.entity.PhotoEntity photo = com.alibaba.fastjson.JSON.parseArray(point().getPhotoMsg(), com.telriza.kit.entity.PhotoEntity.class).get(0);
        assertEquals("YD007" + oldName.substring(5), photo.getName());
        assertTrue(new java.io.File(Config.imagePath, photo.getName()).exists());
        assertTrue(!new java.io.File(Config.imagePath, oldName).exists());
        assertEquals("12", photo.getDistance());
        assertEquals("东侧墙面", photo.getDescribe());
        assertEquals("135.0", photo.getAzimuthAngle());
    }

    /** The service the app started last, run as the system would. */
    private <S extends android.app.Service> org.robolectric.android.controller.ServiceController<S> runService(Class<S> type) {
        android.content.Intent started;
        do { // (the positioning service started with the map comes first)
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(type.getName()));
        return org.robolectric.Robolectric.buildService(type, started).create().startCommand(0, 1);
    }

    @Test
    public void voiceRecordListenPlayDelete() throws Exception {
        final java.util.List<org.robolectric.shadows.ShadowMediaPlayer> players = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        gatherPoint();
        button("录音");
        View voices = lastDialogRoot();
        addPhotoCell(voices);
        View recorder = lastDialogRoot();
        recorder.findViewById(R.id.fab_recod).performClick();
        org.robolectric.android.controller.ServiceController<com.telriza.wydh.Service.RecodingService> recording =
                runService(com.telriza.wydh.Service.RecodingService.class);
        String path = recording.getIntent().getStringExtra("fileName");
        recorder.findViewById(R.id.fab_recod).performClick();
        assertEquals(com.telriza.wydh.Service.RecodingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        recording.destroy();
        // What the microphone gave: MediaRecorder's shadow writes no file.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(path),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        // 试听 plays the recording through VoicePlayService.
        recorder.findViewById(R.id.btn_voiceListen).performClick();
        runService(com.telriza.wydh.Service.VoicePlayService.class);
        idle(100);
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        recorder.findViewById(R.id.btn_voiceSave).performClick();
        idle(600);
        String name = new java.io.File(path).getName();
        assertEquals(name, point().getVoice());
        assertTrue(point().getVoiceMsg().contains(name));
        // A tap on the voice plays it.
        photoCell(voices, 0).performClick();
        idle(600);
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        lastDialogRoot().findViewById(R.id.iv_close).performClick();
        idle(600);
        // Delete, after confirming.
        ((View) photoCell(voices, 0).getParent()).findViewById(R.id.iv_del).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(600);
        assertTrue(!new java.io.File(path).exists());
        assertTrue(!point().getVoiceMsg().contains(name));
    }

    @Test
    public void videoInAppOrSystemDeletePlay() throws Exception {
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        registerFileProvider();
        gatherPoint();
        button("视频");
        View videos = lastDialogRoot();
        // 自定义摄像: VideoRecodActivity, record and stop after more than a second.
        addPhotoCell(videos);
        tap(lastDialogRoot(), "自定义摄像");
        com.telriza.wydh.Activity.VideoRecodActivity recorder = next(com.telriza.wydh.Activity.VideoRecodActivity.class);
        recorder.findViewById(R.id.iv_recod).performClick();
        idle(2500);
        recorder.findViewById(R.id.iv_recod).performClick();
        idle(600);
        assertTrue(recorder.isFinishing());
        // 系统摄像: the system's recorder writes to the app's file URI.
        addPhotoCell(videos);
        tap(lastDialogRoot(), "系统摄像");
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        android.net.Uri uri = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.io.FileOutputStream out = new java.io.FileOutputStream(app.getContentResolver().openFileDescriptor(uri, "w").getFileDescriptor());
        out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        out.close();
        shadowOf(main).receiveResult(capture.intent, android.app.Activity.RESULT_OK, null);
        idle(600);
        java.util.List<com.telriza.kit.entity.VideoEntity> stored = com.alibaba.fastjson.JSON.parseArray(point().getVideoMsg(), com.telriza.kit.entity.VideoEntity.class);
        assertEquals(2, stored.size());
        for (com.telriza.kit.entity.VideoEntity video : stored) {
            assertTrue(video.getName(), video.getName().matches("VD\\d+\\.mp4"));
            assertEquals(Config.videoPath + "/" + video.getName(), video.getPath());
        }
        assertTrue(new java.io.File(stored.get(1).getPath()).exists());
        // Delete the first, after confirming.
        ((View) photoCell(videos, 0).getParent()).findViewById(R.id.iv_del).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(600);
        assertEquals(stored.get(1).getName(), point().getVideo());
        // A tap on the video hands it to the system's player.
        photoCell(videos, 0).performClick();
        android.content.Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertTrue(play.getData().toString(), play.getData().toString().startsWith("content://com.telriza.wydh.fileprovider/"));
        assertTrue(play.getData().toString().endsWith(stored.get(1).getName()));
    }
}
