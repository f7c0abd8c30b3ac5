package com.telriza.wydh;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.tools.DateUtils;
import com.telriza.kit.view.FormDateView;
import com.telriza.mapbuild.Views.ArcgisMap;
import com.telriza.wydh.Activity.MainActivity;

import org.apache.poi.hwpf.extractor.WordExtractor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local export (both tools), backup, restore and delete, under the trial limit of AuthorUtil. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest extends AppFlow {

    /** Export with OutputTool: the range starts today (the start day counts), db.db, doc from the template, xls, zipped. */
    @Test
    public void exportSampleTheme() throws Exception {
        MainActivity main = start("样例", "任务一");
        gatherPoint(main, "样点", 300, 400);
        fillForm(main, "bh", "YD-001");
        PointEntity media = addMedia(main);
        gatherPoint(main, "样点", 500, 600);
        File base = export(main, "样例");
        assertTrue(new File(base, "res/image/" + media.getPhoto()).exists());
        assertTrue(new File(base, "res/recode/" + media.getVoice()).exists());
        assertEquals(ids(), ids(new File(base, "db.db")));
        String doc = docText(new File(base, "doc/点记录_0.doc")) + docText(new File(base, "doc/点记录_1.doc"));
        assertTrue(doc, doc.contains("YD-001") && doc.contains("坐标：POINT("));
        assertFalse(doc, doc.contains("$"));
        Sheet sheet = Workbook.getWorkbook(new File(base, "excel/点表.xls")).getSheet(0);
        assertEquals(3, sheet.getRows());
        assertEquals("编号", sheet.getCell(0, 0).getContents());
        assertEquals("YD-001", sheet.getCell(0, 1).getContents());
    }

    /** Export with OutputToolWithForm (不动产权属): the point's form values in the doc and the xls. */
    @Test
    public void exportWithFormTheme() throws Exception {
        MainActivity main = start("不动产权属", "任务二");
        gatherPoint(main, "宗地点", 300, 400);
        fillForm(main, "qlr", "李四");
        PointEntity media = addMedia(main);
        File base = export(main, "不动产权属");
        // output.xml's photoDict: a folder per 权利人, 现场照 under 现场照片, numbered.
        assertTrue(new File(base, "res/image/李四/现场照片/现场照1.jpg").exists());
        assertTrue(new File(base, "res/recode/" + media.getVoice()).exists());
        assertEquals(ids(), ids(new File(base, "db.db")));
        String doc = docText(new File(base, "doc/权籍调查表_0.doc"));
        assertTrue(doc, doc.contains("李四"));
        assertFalse(doc, doc.contains("$"));
        Sheet sheet = Workbook.getWorkbook(new File(base, "excel/权属调查表.xls")).getSheet(0);
        assertEquals("李四", sheet.getCell(1, 1).getContents());
    }

    /** Past 10 features the export asks for the authorisation code, and a wrong code is refused. */
    @Test
    public void exportPastTrialLimitAsksForCode() throws Exception {
        MainActivity main = start("样例", "任务一");
        for (int i = 0; i < 11; i++) {
            gatherPoint(main, "样点", 100 + 20 * i, 400);
        }
        main.findViewById(R.id.rb_output).performClick();
        clickItem(currentList(main), "本地导出", R.id.ll_view);
        View input = lastDialogRoot();
        assertTrue(findText(input, "超过10个点") != null);
        ((EditText) input.findViewById(R.id.et_content)).setText("0123456789");
        input.findViewById(R.id.btn_ok).performClick();
        assertEquals("密码不正确", lastToast());
        assertTrue(lastDialogRoot() == input);
    }

    /** Backup of the task, restore after a change (same rows again), then delete of the backup. */
    @Test
    public void backupRestoreAndDelete() throws Exception {
        MainActivity main = start("样例", "任务一");
        gatherPoint(main, "样点", 300, 400);
        PointEntity media = addMedia(main);
        gatherPoint(main, "样点", 500, 600);
        List<String> before = ids();
        RecyclerView list = backup(main);
        File[] zips = new File(Config.backupFilePath).listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, zips.length);
        assertTrue(zips[0].getName(), zips[0].getName().startsWith("任务一_样例_"));
        File unzipped = new File(unzip(zips[0]), zips[0].getName().replace(".zip", ""));
        assertEquals(before, ids(new File(unzipped, "db.db")));
        assertTrue(new File(unzipped, "res/image/" + media.getPhoto()).exists());
        assertTrue(new File(unzipped, "res/recode/" + media.getVoice()).exists());

        gatherPoint(main, "样点", 700, 800);
        assertEquals(3, ids().size());
        main.findViewById(R.id.rb_history).performClick();
        final RecyclerView list2 = currentList(main);
        final View revive = restore(list2);
        waitFor(() -> findText(revive, "还原成功") != null);
        assertEquals(before, ids());
        // The map shows each restored point once and nothing else.
        idle(1500);
        assertEquals(before.size(), ((ArcgisMap) main.findViewById(R.id.map)).layerMap.get("pointLayer").getGraphicIDs().length);
        // The wipe before the restore deleted the task's media; the restore brought them back.
        assertTrue(new File(Config.imagePath, media.getPhoto()).exists());
        assertTrue(new File(Config.voicePath, media.getVoice()).exists());

        idle(1000);
        clickItem(list2, "", R.id.ll_parent);
        lastDialogRoot().findViewById(R.id.btn_item3).performClick();
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        assertFalse(zips[0].exists());
        assertEquals(0, list2.getAdapter().getItemCount());
    }

    /** Export with the range 今天: yesterday's point stays out of the export. */
    @Test
    public void exportOfTodayLeavesOutYesterday() throws Exception {
        MainActivity main = start("样例", "任务一");
        gatherPoint(main, "样点", 300, 400);
        PointEntity yesterday = lastPoint();
        yesterday.setGaterTime(yesterday.getGaterTime() - DateUtils.ONE_DAY_MILLIONS);
        PointDataDao.getPointDataDao(main).createOrUpdate(yesterday);
        gatherPoint(main, "样点", 500, 600);
        List<String> today = Collections.singletonList(String.valueOf(lastPoint().getID()));
        assertEquals(today, ids(new File(export(main, "样例", R.id.btn_today), "db.db")));
    }

    /** Restore with a backup that does not unzip: the task's points stay. */
    @Test
    public void restoreOfADamagedBackupKeepsTheData() throws Exception {
        MainActivity main = start("样例", "任务一");
        gatherPoint(main, "样点", 300, 400);
        List<String> before = ids();
        RecyclerView list = backup(main);
        File zip = new File(Config.backupFilePath).listFiles((dir, name) -> name.endsWith(".zip"))[0];
        Files.write(zip.toPath(), new byte[]{1, 2, 3});
        final View revive = restore(list);
        waitFor(() -> findText(revive, "解压失败") != null);
        assertEquals(before, ids());
    }

    /** 历史 ▸ 备份, OK, until the backup is done and listed; returns the list of backups. */
    private RecyclerView backup(MainActivity main) throws Exception {
        main.findViewById(R.id.rb_history).performClick();
        final RecyclerView list = currentList(main);
        list.getRootView().findViewById(R.id.btn_add).performClick();
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        final View progress = lastDialogRoot();
        waitFor(() -> findText(progress, "备份完成") != null && list.getAdapter().getItemCount() == 1);
        return list;
    }

    /** The first backup's 还原, OK; returns the progress dialog's view. */
    private View restore(RecyclerView list) throws Exception {
        clickItem(list, "", R.id.ll_parent);
        lastDialogRoot().findViewById(R.id.btn_item2).performClick();
        lastDialogRoot().findViewById(R.id.btn_ok).performClick();
        return lastDialogRoot();
    }

    /** 导出 ▸ 本地导出, the range from today, OK; returns the theme folder of the unzipped export. */
    private File export(MainActivity main, String theme) throws Exception {
        return export(main, theme, 0);
    }

    /** The same with the range button rangeButton pressed instead, where it is not 0. */
    private File export(MainActivity main, String theme, int rangeButton) throws Exception {
        main.findViewById(R.id.rb_output).performClick();
        clickItem(currentList(main), "本地导出", R.id.ll_view);
        View dialog = lastDialogRoot();
        if (rangeButton == 0) {
            ((FormDateView) dialog.findViewById(R.id.et_begin)).setValue(DateUtils.getCurrentDate());
        } else {
            dialog.findViewById(rangeButton).performClick();
        }
        dialog.findViewById(R.id.btn_ok).performClick();
        final View progress = lastDialogRoot();
        waitFor(() -> findText(progress, "导出完成") != null);
        File[] zips = new File(Config.exportFilePath).listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, zips.length);
        String folder = zips[0].getName().replace(".zip", "");
        assertTrue(folder, folder.startsWith(ProjectCache.currentTaskName + "_"));
        return new File(unzip(zips[0]), folder + "/" + theme);
    }

    /**
     * The point window's 拍照 with 系统相册 chosen: a picture from the gallery; then 录音: record, stop, 保存.
     * Returns the point as stored, with the photo's and the recording's names.
     */
    private PointEntity addMedia(MainActivity main) throws Exception {
        ProjectCache.PHOTO_WAY = 2;
        attrButton("拍照");
        addCell(lastDialogRoot());
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        File picture = new File(app.getExternalFilesDir(null), "a.jpg");
        writeJpeg(new FileOutputStream(picture));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectedPhotos", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        idle(600);
        attrButton("录音");
        addCell(lastDialogRoot());
        View recorder = lastDialogRoot();
        shadowOf(app).clearStartedServices();
        recorder.findViewById(R.id.fab_recod).performClick();
        // There is no microphone: the recording is written where RecodingService was told to write it.
        Files.write(new File(shadowOf(app).getNextStartedService().getStringExtra("fileName")).toPath(), new byte[]{1, 2, 3});
        recorder.findViewById(R.id.fab_recod).performClick();
        recorder.findViewById(R.id.btn_voiceSave).performClick();
        idle(100);
        PointEntity point = lastPoint();
        assertTrue(point.getPhoto(), new File(Config.imagePath, point.getPhoto()).exists());
        assertTrue(new File(Config.voicePath, point.getVoice()).exists());
        return point;
    }

    /** The ids of the current task's points in dh.db. */
    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (PointEntity p : points()) {
            ids.add(String.valueOf(p.getID()));
        }
        Collections.sort(ids);
        return ids;
    }

    /** The ids of the points in an exported or backed-up db.db. */
    private static List<String> ids(File db) {
        List<String> rows = new ArrayList<>();
        SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = database.rawQuery("select ID from dh_point", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
        }
        database.close();
        Collections.sort(rows);
        return rows;
    }

    private static String docText(File doc) throws Exception {
        try (FileInputStream in = new FileInputStream(doc)) {
            return new WordExtractor(in).getText();
        }
    }

    /** Unzips with the charset the app's zip4j writes the names in (GBK). */
    private File unzip(File zip) throws Exception {
        File dir = new File(app.getCacheDir(), zip.getName());
        try (ZipFile z = new ZipFile(zip, Charset.forName("GBK"))) {
            for (ZipEntry e : Collections.list(z.entries())) {
                File out = new File(dir, e.getName());
                out.getParentFile().mkdirs();
                if (!e.isDirectory()) {
                    Files.copy(z.getInputStream(e), out.toPath());
                }
            }
        }
        return dir;
    }
}
