/*
 * Exercises each kind of content in a gathered point's attribute window: the attribute value, the
 * sketch diary, the form, photos taken three ways with doodle and detail screens, voice recordings
 * and videos. Every test first calls gatherPoint, which starts the 样例 task and records the new
 * point's id. point() re-reads that point from storage, so the assertions check what was saved
 * rather than what the views show. Camera, media player, recorder, services and activity results
 * are driven through Robolectric shadows, and idle gives posted work time to run.
 */
package com.telriza.wydh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.esri.core.geometry.Point;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.entity.VideoEntity;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.view.FromTextView;
import com.telriza.mapbuild.Views.ArcgisMap;
import com.telriza.wydh.Activity.AzimuthSetActivity;
import com.telriza.wydh.Activity.CameraDetailActivity;
import com.telriza.wydh.Activity.CameraDrawActivity;
import com.telriza.wydh.Activity.MCameraActivity;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Activity.VideoRecodActivity;
import com.telriza.wydh.Service.RecodingService;
import com.telriza.wydh.Service.VoicePlayService;
import com.telriza.wydh.Views.PopWindowBuild.PointAttrPopWindow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A gathered point's content through its attribute window. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends AppFlow {

    /**
     * Set by gatherPoint; gatherAnother and the intent checks against main rely on it.
     */
    private MainActivity main;
    /**
     * Id of the point gathered most recently; gatherAnother replaces it, so point() always follows
     * the newest point.
     */
    private long pointId;

    /** Point gathering as a user does it: first point button, 手动采集, a tap on the map; then the point's window. */
    private void gatherPoint() throws Exception {
        main = start("样例", "任务一");
        gatherAnother();
    }

    private void gatherAnother() throws Exception {
        // Gathers at screen position 500,800 and requires that the attribute window opened for it.
        assertTrue(gatherPoint(main, "样点", 500, 800) instanceof PointAttrPopWindow);
        List<PointEntity> points = points();
        // The new point is taken to be the last one in the order points() returns.
        pointId = points.get(points.size() - 1).getID();
    }

    private PointEntity point() {
        // Reads the point again on each call, so every value comes from storage.
        return point(pointId);
    }

    @Test
    public void pickAttributeValue() throws Exception {
        gatherPoint();
        attrButton("属性");
        // Picks the entry showing 待核实 in the value list by clicking its ll_view row.
        clickItem(lastDialogRoot().findViewById(R.id.rc_data), "待核实", R.id.ll_view);
        assertEquals("待核实", point().getValue());
    }

    @Test
    public void sketchDiarySavedAsPng() throws Exception {
        gatherPoint();
        attrButton("随记");
        // Draws a stroke from 10,10 to 200,300 so the diary has content to save.
        drag(lastDialogRoot().findViewById(R.id.dv_diary), 10, 10, 200, 300);
        lastDialogRoot().findViewById(R.id.rl_save).performClick();
        String name = point().getDiary();
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(Config.imagePath + "/" + name)) {
            in.read(head);
        }
        // A PNG file starts with byte 0x89 and then "PNG"; ISO-8859-1 maps each byte to the char
        // of the same value, so the four bytes compare as text.
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
    }

    /** Lays out the view and clicks what shows the text, as a finger would: the first clickable view around it. */
    private static void tap(View root, String text) {
        // Laying out first gives the views their sizes and text before the search.
        View v = findText(layout(root), text);
        assertNotNull(text, v);
        // Climbs until a view that handles clicks or a ListView row; rows get no click listener of
        // their own.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            ListView list = (ListView) v.getParent();
            // A row is clicked through its list, at the position the list reports for it, with id
            // 0.
            list.performItemClick(v, list.getPositionForView(v), 0);
        }
        // Lets the click's dialogs and posted work settle before the next step.
        idle(600);
    }

    /** The input of the form field with that title. */
    private static EditText field(View form, String title) {
        // A field's title and input share a parent, with the input as the second child: a parent
        // holding the 编号 label and its EditText returns the EditText.
        return (EditText) ((ViewGroup) findText(form, title).getParent()).getChildAt(1);
    }

    @Test
    public void formSavedAsJsonAndKeepsMarkedValues() throws Exception {
        gatherPoint();
        attrButton("表单");
        View form = lastDialogRoot();
        field(form, "编号").setText("YD-1");
        field(form, "调查员").setText("张三");
        field(form, "调查日期").performClick();
        // Picks day 15 in the date picker; year and month stay at today's, so the stored date must
        // match yyyy-MM-15.
        tap(lastDialogRoot(), "15");
        field(form, "调查时间").performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:05 is stored with seconds as "09:05:00".
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Switches to the tab that holds 类型, 特征, 状态 and 建成年份.
        tap(form, "详细信息");
        field(form, "类型").performClick();
        tap(lastDialogRoot(), "人工");
        field(form, "特征").performClick();
        tap(lastDialogRoot(), "植被");
        // Two choices for 特征 are stored joined by a comma in the order tapped, "植被,积水".
        tap(lastDialogRoot(), "积水");
        tap(lastDialogRoot(), "确定");
        field(form, "状态").performClick();
        tap(lastDialogRoot(), "损坏");
        field(form, "建成年份").performClick();
        tap(lastDialogRoot(), "2020");
        tap(form, "保存");
        Map<String, Object> saved = JsonUtil.getHashMapFormJson(point().getForm());
        assertEquals("YD-1", saved.get("bh"));
        assertEquals("张三", saved.get("dcy"));
        assertTrue(saved.get("dcrq").toString(), saved.get("dcrq").toString().matches("\\d{4}-\\d{2}-15"));
        assertEquals("09:05:00", saved.get("dcsj"));
        assertEquals("人工", saved.get("lx"));
        assertEquals("植被,积水", saved.get("tz"));
        assertEquals("损坏", saved.get("zt"));
        assertEquals("2020", saved.get("nf"));
        // Reopened, one field of the first tab changed: the other fields keep their stored values.
        attrButton("表单");
        field(lastDialogRoot(), "编号").setText("YD-2");
        tap(lastDialogRoot(), "保存");
        Map<String, Object> again = JsonUtil.getHashMapFormJson(point().getForm());
        assertEquals("YD-2", again.get("bh"));
        // With bh updated, comparing the whole map shows every other stored value is unchanged.
        saved.put("bh", "YD-2");
        assertEquals(saved, again);
        // A new point's form: the fields marked isSave show the last values, the others are empty.
        form.findViewById(R.id.iv_frag_close).performClick();
        gatherAnother();
        attrButton("表单");
        form = lastDialogRoot();
        assertEquals("张三", field(form, "调查员").getText().toString());
        assertEquals(saved.get("dcrq"), field(form, "调查日期").getText().toString());
        assertEquals("", field(form, "编号").getText().toString());
    }

    @Test
    public void photosInThreeWaysNamedStoredAndDeleted() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        gatherPoint();
        attrButton("拍照");
        View photos = lastDialogRoot();
        // 0: the app's own camera.
        ProjectCache.PHOTO_WAY = 0;
        addCell(photos);
        MCameraActivity camera = next(MCameraActivity.class);
        camera.findViewById(R.id.iv_photo).performClick();
        idle(600);
        // The capture finishes the camera screen and the photo is expected to be added to the
        // dialog.
        assertTrue(camera.isFinishing());
        // 1: the system camera writes to the app's file URI (a second later: a name holds the second).
        Thread.sleep(1000);
        ProjectCache.PHOTO_WAY = 1;
        addCell(photos);
        // The system camera is asked for through startActivityForResult on main; its intent
        // carries the output URI.
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri uri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // (Written through the descriptor: closing the provider's stream needs java.io opened on Java 17.)
        writeJpeg(new FileOutputStream(app.getContentResolver().openFileDescriptor(uri, "w").getFileDescriptor()));
        // RESULT_OK with no data intent is how the system camera answers once it has written to
        // the output URI.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle(600);
        // 2: a picture from the gallery.
        Thread.sleep(1000);
        ProjectCache.PHOTO_WAY = 2;
        addCell(photos);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        File gallery = new File(app.getExternalFilesDir(null), "a.jpg");
        writeJpeg(new FileOutputStream(gallery));
        picked.add(gallery.getPath());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectedPhotos", picked));
        idle(600);
        // photoMsg holds the photos' details as a JSON array, one entry per photo.
        List<PhotoEntity> stored = JSON.parseArray(point().getPhotoMsg(), PhotoEntity.class);
        assertEquals(3, stored.size());
        StringBuilder names = new StringBuilder();
        for (PhotoEntity photo : stored) {
            // attribute.xml names p_yd photos 前缀 YD, 编号 001, 时间 (14), 方位角 (3).
            assertTrue(photo.getName(), photo.getName().matches("YD001\\d{14}\\d{3}\\.jpg"));
            assertEquals("现场照", photo.getCata());
            assertTrue(new File(Config.imagePath, photo.getName()).exists());
            // Comma-joined names in stored order; the point's photo field must equal this list.
            names.append(names.length() == 0 ? "" : ",").append(photo.getName());
        }
        assertEquals(names.toString(), point().getPhoto());
        // Delete the first, after confirming.
        ((View) photoCell(photos, 0).getParent()).findViewById(R.id.iv_del).performClick();
        // Confirms the delete in the dialog that opens.
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        idle(600);
        assertFalse(new File(Config.imagePath, stored.get(0).getName()).exists());
        assertTrue(new File(Config.imagePath, stored.get(1).getName()).exists());
        // Both the details list and the name list lose the first photo, and only its file is
        // removed.
        assertEquals(2, JSON.parseArray(point().getPhotoMsg()).size());
        assertFalse(point().getPhoto().contains(stored.get(0).getName()));
    }

    /** A photo taken with the app's camera (PHOTO_WAY 0) from the point's photo dialog. */
    private View takePhoto(boolean doodle, boolean details) throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        gatherPoint();
        // The photo settings (设置 - 拍照) as the user turned them on.
        ProjectCache.isDrawImageDiary = doodle;
        ProjectCache.isGetImageDetail = details;
        attrButton("拍照");
        View photos = lastDialogRoot();
        // Adds a photo through the app's own camera, which opens next; the dialog view is returned
        // so a caller can add more.
        addCell(photos);
        next(MCameraActivity.class).findViewById(R.id.iv_photo).performClick();
        idle(600);
        return photos;
    }

    /** The screen went back to MainActivity, which the manifest keeps as the one running instance. */
    private void backToMain() throws Exception {
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // singleTask comes from the manifest's entry for the activity named in the intent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
    }

    @Test
    public void doodleOverwritesPhotoAndBackDiscardsIt() throws Exception {
        View photos = takePhoto(true, false);
        // With the doodle setting on, the captured photo opens the drawing screen.
        CameraDrawActivity draw = next(CameraDrawActivity.class);
        // The single photo is the only file in the image folder at this point.
        String path = Config.imagePath + "/" + new File(Config.imagePath).list()[0];
        long before = new File(path).length();
        drag(draw.findViewById(R.id.dv_diary), 5, 5, 150, 200);
        // Saving the drawing writes over the same file, so its size changes while the point keeps
        // the same photo name.
        draw.findViewById(R.id.rl_saveDirary).performClick();
        idle(600);
        backToMain();
        assertTrue(new File(path).length() != before);
        assertEquals(new File(path).getName(), point().getPhoto());
        // 返回 on the doodle screen throws the new photo away.
        File[] kept = new File(Config.imagePath).listFiles();
        Thread.sleep(1000); // a photo's name holds the second it was taken in
        addCell(photos);
        next(MCameraActivity.class).findViewById(R.id.iv_photo).performClick();
        idle(600);
        draw = next(CameraDrawActivity.class);
        draw.findViewById(R.id.rl_back).performClick();
        assertTrue(draw.isFinishing());
        // Same file count as before the second capture: the photo that went to the drawing screen
        // was deleted.
        assertEquals(kept.length, new File(Config.imagePath).listFiles().length);
        assertEquals(new File(path).getName(), point().getPhoto());
    }

    @Test
    public void photoDetailsNameAndAzimuth() throws Exception {
        // With the details setting on and doodle off, the captured photo opens the detail screen.
        takePhoto(false, true);
        CameraDetailActivity detail = next(CameraDetailActivity.class);
        // With an empty title, field is used on the FromTextView to reach its input.
        String oldName = field(detail.findViewById(R.id.et_name), "").getText().toString();
        ((FromTextView) detail.findViewById(R.id.et_dist)).setValue("12");
        ((FromTextView) detail.findViewById(R.id.et_discribe)).setValue("东侧墙面");
        // The name, field by field (PhotoNameFragment): 编号 001 -> 007.
        field(detail.findViewById(R.id.et_name), "").performClick();
        idle(600);
        View names = detail.findViewById(R.id.frag_content);
        // Changes only the number part of the name.
        field(names, "编号").setText("007");
        names.findViewById(R.id.btn_save).performClick();
        idle(600);
        // The azimuth on its map screen comes back as event 8.
        field(detail.findViewById(R.id.et_azimuth), "").performClick();
        AzimuthSetActivity azimuth = next(AzimuthSetActivity.class);
        // Read before the dial is moved, then compared with the photo's stored coordinates at the
        // end.
        Point centre = ((ArcgisMap) azimuth.findViewById(R.id.map)).getCenter();
        ((SeekBar) azimuth.findViewById(R.id.sb_azimuth)).setProgress(135);
        // The dial shows two decimals; the value handed back and stored is "135.0".
        assertEquals("方位角：135.00", ((TextView) azimuth.findViewById(R.id.tv_azimuth)).getText().toString());
        azimuth.findViewById(R.id.rl_save).performClick();
        idle(600);
        assertTrue(azimuth.isFinishing());
        assertEquals("135.0", field(detail.findViewById(R.id.et_azimuth), "").getText().toString());
        detail.findViewById(R.id.rl_save).performClick();
        idle(600);
        backToMain();
        PhotoEntity photo = JSON.parseArray(point().getPhotoMsg(), PhotoEntity.class).get(0);
        // Only the first five characters change, prefix YD and number 001 becoming YD007; the rest
        // of the old name, including .jpg, is kept.
        assertEquals("YD007" + oldName.substring(5), photo.getName());
        assertTrue(new File(Config.imagePath, photo.getName()).exists());
        // The file was renamed, not copied.
        assertFalse(new File(Config.imagePath, oldName).exists());
        assertEquals("12", photo.getDistance());
        assertEquals("东侧墙面", photo.getDescribe());
        assertEquals("135.0", photo.getAzimuthAngle());
        // The dial's map was centred on the photo's place.
        assertEquals(photo.getLONG(), centre.getX(), 1e-9);
        assertEquals(photo.getLAT(), centre.getY(), 1e-9);
    }

    /** The service the app started last, run as the system would. */
    private <S extends Service> ServiceController<S> runService(Class<S> type) {
        Intent started;
        do { // (the positioning service started with the map comes first)
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(type.getName()));
        // Builds the service from the intent the app used, then runs onCreate and onStartCommand
        // with flags 0 and start id 1.
        return Robolectric.buildService(type, started).create().startCommand(0, 1);
    }

    @Test
    public void voiceRecordListenPlayDelete() throws Exception {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer shadow in creation order: the first is the 试听 player and the
        // second is the one started by tapping the saved voice.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        gatherPoint();
        attrButton("录音");
        View voices = lastDialogRoot();
        addCell(voices);
        View recorder = lastDialogRoot();
        // The first press starts recording through RecodingService; the file path travels in that
        // intent's fileName extra.
        recorder.findViewById(R.id.fab_recod).performClick();
        ServiceController<RecodingService> recording =
                runService(RecodingService.class);
        String path = recording.getIntent().getStringExtra("fileName");
        // The second press stops it, and the app must have stopped the service.
        recorder.findViewById(R.id.fab_recod).performClick();
        assertEquals(RecodingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        recording.destroy();
        recorded(path); // MediaRecorder's shadow writes no file
        // Tells the player shadow about the file: 3000 ms long and prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // 试听 plays the recording through VoicePlayService.
        recorder.findViewById(R.id.btn_voiceListen).performClick();
        runService(VoicePlayService.class);
        idle(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Saving stores the recording's file name on the point and lists it in voiceMsg.
        recorder.findViewById(R.id.btn_voiceSave).performClick();
        idle(600);
        String name = new File(path).getName();
        assertEquals(name, point().getVoice());
        assertTrue(point().getVoiceMsg().contains(name));
        // A tap on the voice plays it.
        photoCell(voices, 0).performClick();
        idle(600);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // Closes the playback dialog before the delete.
        lastDialogRoot().findViewById(R.id.iv_close).performClick();
        idle(600);
        // Delete, after confirming.
        ((View) photoCell(voices, 0).getParent()).findViewById(R.id.iv_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(600);
        // Deleting removes the file and its entry from voiceMsg.
        assertFalse(new File(path).exists());
        assertFalse(point().getVoiceMsg().contains(name));
    }

    /** What a camera or the microphone recorded to the path: MediaRecorder's shadow writes nothing, the retriever's has no frames. */
    private static void recorded(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // An 8-byte box header with size 24 and type ftyp, the start of an MP4 file.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // Gives the retriever one 32×24 frame at time 1 for this path, so a thumbnail can be taken
        // from the video.
        ShadowMediaMetadataRetriever.addFrame(path, 1,
                Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void videoInAppOrSystemDeletePlay() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // The device's camera has a 720P recording profile.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
                ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_720P, 2, 2, 5000000, 30, 1280, 720, 3, 96000, 44100, 1));
        gatherPoint();
        attrButton("视频");
        View videos = lastDialogRoot();
        // 自定义摄像 left by home, then by the back icon, without recording: the camera is let go.
        addCell(videos);
        tap(lastDialogRoot(), "自定义摄像");
        VideoRecodActivity left = next(VideoRecodActivity.class);
        SurfaceView preview = left.findViewById(R.id.surfaceView);
        SurfaceHolder surface = preview.getHolder();
        // Private field read by reflection to get each opened camera.
        Field camera = left.getClass().getDeclaredField("camera");
        camera.setAccessible(true);
        // Each surface callback opens a camera when the surface is created, and that camera must
        // be released when the surface is destroyed.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface);
            Camera opened = (Camera) camera.get(left);
            callback.surfaceDestroyed(surface);
            assertTrue(shadowOf(opened).isReleased());
        }
        // Leaving without recording finishes the screen; no video is stored for this visit.
        left.findViewById(R.id.iv_back).performClick();
        assertTrue(left.isFinishing());
        // 自定义摄像: VideoRecodActivity, record and stop after more than a second.
        addCell(videos);
        tap(lastDialogRoot(), "自定义摄像");
        VideoRecodActivity recorder = next(VideoRecodActivity.class);
        // (Robolectric does not tell the clock its window is visible, so it would not tick.)
        recorder.findViewById(R.id.chr_time).dispatchWindowVisibilityChanged(View.VISIBLE);
        // Starts recording; the file is written at the private filePath because the recorder
        // shadow writes nothing.
        recorder.findViewById(R.id.iv_recod).performClick();
        Field output = recorder.getClass().getDeclaredField("filePath");
        output.setAccessible(true);
        recorded((String) output.get(recorder));
        // 2.5 s of idle time lets the chronometer pass one second before the stop.
        idle(2500);
        recorder.findViewById(R.id.iv_recod).performClick();
        idle(600);
        assertTrue(recorder.isFinishing());
        // 系统摄像: the system's recorder writes to the app's file URI.
        addCell(videos);
        tap(lastDialogRoot(), "系统摄像");
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        Uri uri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The system recorder would write the file behind the URI; the test writes it in the
        // external cache folder, under the URI's last segment.
        recorded(new File(app.getExternalCacheDir(), uri.getLastPathSegment()).getPath());
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle(600);
        List<VideoEntity> stored = JSON.parseArray(point().getVideoMsg(), VideoEntity.class);
        // Two videos: the in-app one and the system one.
        assertEquals(2, stored.size());
        for (VideoEntity video : stored) {
            assertTrue(video.getName(), video.getName().matches("VD\\d+\\.mp4"));
            // Each name is VD followed by digits, and each path is that name in the video folder.
            assertEquals(Config.videoPath + "/" + video.getName(), video.getPath());
        }
        assertTrue(new File(stored.get(1).getPath()).exists());
        // Delete the first, after confirming.
        ((View) photoCell(videos, 0).getParent()).findViewById(R.id.iv_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(600);
        assertFalse(new File(stored.get(0).getPath()).exists());
        // After the delete, the point's video list holds only the second name.
        assertEquals(stored.get(1).getName(), point().getVideo());
        // A tap on the video hands it to the system's player.
        photoCell(videos, 0).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertTrue(play.getData().toString(), play.getData().toString().startsWith("content://com.telriza.wydh.fileprovider/"));
        assertTrue(play.getData().toString().endsWith(stored.get(1).getName()));
    }
}
