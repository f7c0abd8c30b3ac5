/*
 * Restores map data from a backup archive. The archive is extracted into a reviveCache folder
 * under the backup directory, and the current map data and layers are cleared. The backed-up
 * points, lines, polygons, text features and GPS points are then read from the archive's db.db and
 * written into the app's own tables, along with their photo, video and voice files. start shows a
 * progress dialog and runs the work on a new thread, which reports status through the handler's
 * integer message codes. unZip must run before revive because it sets cachePath and filePath,
 * which revive and the cleanup read.
 */
package com.telriza.wydh.Tool.Output;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.telriza.kit.db.Dao.GpsPointDataDao;
import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.db.Dao.TextDataDao;
import com.telriza.kit.dialog.DialogProgressHorizontal1;
import com.telriza.kit.entity.Db.BaseFeatureEntity;
import com.telriza.kit.entity.Db.GpsPointEntity;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.entity.Db.TextEntity;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Config;
import com.telriza.wydh.Db.Dao.OutputGpsDao;
import com.telriza.wydh.Db.Dao.OutputLineDao;
import com.telriza.wydh.Db.Dao.OutputPointDao;
import com.telriza.wydh.Db.Dao.OutputPolygonDao;
import com.telriza.wydh.Db.Dao.OutputTextDao;
import com.telriza.wydh.Db.OutputDbHelper;
import com.telriza.wydh.Entity.BackupEntity;
import com.telriza.wydh.Util.DataUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ReviveTool {
    private Activity activity;
    private BackupEntity backupEntity;
    private DialogProgressHorizontal1 dialogProgressHorizontal1;
    private String cachePath, filePath;//临时文件夹路径及备份包路径
    /**
     * Built with the no-argument constructor, so it dispatches on the looper of the thread that
     * creates the ReviveTool. Codes: 0 failure, 1 success, 5 counting, 7 appends a summary line, 8
     * restore started, 9 advances the bar by one step, and 10 replaces the status text with
     * msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dialogProgressHorizontal1.setProgessMsg("还原失败");
                    break;
                case 1:
                    dialogProgressHorizontal1.setProgessMsg("还原成功");
                    break;
                case 5:
                    dialogProgressHorizontal1.setProgessMsg("正在计算中...");
                    break;
                case 7:
                    dialogProgressHorizontal1.addMsg(StringUtil.objectToString(msg.obj));
                    break;
                case 8:
                    dialogProgressHorizontal1.setProgessMsg("还原开始");
                    break;
                case 9:
                    dialogProgressHorizontal1.setProgress();
                    break;
                case 10:
                    dialogProgressHorizontal1.setProgessMsg(StringUtil.objectToString(msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    public ReviveTool(Activity activity, BackupEntity backupEntity) {
        this.activity = activity;
        this.backupEntity = backupEntity;
        initData();
    }

    /**
     * Creates the dialog once per tool; start only sets its message and shows it, so start depends
     * on this having run.
     */
    public void initData() {
        dialogProgressHorizontal1 = new DialogProgressHorizontal1(activity).setTitle("还原");
    }

    /**
     * Shows the dialog on the calling thread, then runs extraction, deletion and restore on a new
     * thread in that order.
     */
    public void start() {
        dialogProgressHorizontal1.setMsg("正在还原，请勿关闭屏幕");
        dialogProgressHorizontal1.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendMessage("正在解压还原包...");
                if (unZip()) {
                    sendMessage("正在删除地图数据...");
                    // Existing map data and all layers are cleared only after extraction succeeds,
                    // so a failed extraction leaves current data in place.
                    delete();
                    sendMessage("解压完毕，开始还原");
                    revive();
                } else {
                    sendMessage("解压失败,请检查密码是否正确");
                    // No restore happens on failure, and the partial extraction folder is removed
                    // here because revive's finally block is not reached.
                    FileUtil.deleteDirectory(cachePath);
                }
            }
        }).start();

    }

    /**
     * 删除图层及地图数据
     */

    private void delete() {
        // Clears stored features through DataUtil and then drops every layer from the shared map
        // manager, leaving an empty map for revive to refill.
        DataUtil.deleteAllData(activity);
        MainMapManager.getInstance().removeAllLayer();
    }

    /**
     * 解压备份包
     */

    private boolean unZip() {
        String path = backupEntity.getPath();
        // Sets the shared fields used later: cachePath is the extraction target, and filePath is a
        // folder inside it named from the backup file's path, under which revive expects db.db and
        // the res folders.
        cachePath = StringUtil.getFilePath(Config.backupFilePath, "reviveCache");
        String name = StringUtil.getFileName(backupEntity.getPath());
        filePath = StringUtil.getFilePath(cachePath, name);
        // Passes no password, so upZip extracts without setting one; the result decides whether
        // start goes on to restore.
        return ZipTool.upZip(path, cachePath, null);
    }

    /**
     * 开始读写
     */

    private void revive() {
        // Every input is resolved under filePath, the folder extracted by unZip: the backup
        // database and the recode, image and video resource folders.
        String dbpath = StringUtil.getFilePath(filePath, "db.db");
        String recodePath = StringUtil.getFilePath(filePath, "res/recode");
        String imagePath = StringUtil.getFilePath(filePath, "res/image");
        String videoPath = StringUtil.getFilePath(filePath, "res/video");
        // The destination media folders are created before any copy in reviveFile targets them.
        FileUtil.createDict(Config.imagePath);
        FileUtil.createDict(Config.videoPath);
        FileUtil.createDict(Config.voicePath);
        //获取备份中数据
        SQLiteDatabase.openOrCreateDatabase(dbpath, null).close();
        OutputDbHelper dbHelper = new OutputDbHelper(activity, dbpath);
        List<PointEntity> pointEntityList = new OutputPointDao(activity, dbHelper).getList();
        List<LineEntity> lineEntityList = new OutputLineDao(activity, dbHelper).getList();
        List<PolygonEntity> polygonEntityList = new OutputPolygonDao(activity, dbHelper).getList();
        List<TextEntity> textEntityList = new OutputTextDao(activity, dbHelper).getList();
        List<GpsPointEntity> gpsPointEntityList = new OutputGpsDao(activity, dbHelper).getList();
        // All five lists are loaded in full before the helper is closed, so the backup database is
        // no longer open while the app tables are written.
        dbHelper.close();
        handler.sendEmptyMessage(5);
        // count holds nine values: point, line and polygon totals each followed by its photo
        // total, then text and GPS totals, and at index 8 the sum of the five feature totals.
        int[] count = caculateSize(pointEntityList, lineEntityList, polygonEntityList, textEntityList, gpsPointEntityList);
        // The bar's maximum is the number of features, matching reviveDb, which sends one code 9
        // per feature; photo totals appear only in the summary text.
        dialogProgressHorizontal1.setProgressMaxValue(count[8]);
        Message msgDetail = new Message();
        msgDetail.obj = "点数：" + count[0] + ", 照片：" + count[1]
                + "\n线数：" + count[2] + ", 照片：" + count[3]
                + "\n面数：" + count[4] + ", 照片：" + count[5]
                + "\n专题数：" + count[6]
                + "\n轨迹数：" + count[7];
        msgDetail.what = 7;
        handler.sendMessage(msgDetail);
        handler.sendEmptyMessage(8);
        try {
            // Any exception ends the restore partway with code 0. On success, code 1 is sent and
            // all data is redisplayed, which requires the activity to be a MainActivity.
            reviveDb(recodePath, imagePath, videoPath, pointEntityList, lineEntityList, polygonEntityList, textEntityList, gpsPointEntityList);
            handler.sendEmptyMessage(1);
            DataUtil.showAllData((MainActivity) activity);
        } catch (Exception e) {
            handler.sendEmptyMessage(0);
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the extracted copy is removed after every
            // restore attempt.
            FileUtil.deleteDirectory(cachePath);
        }

    }

    /**
     * 将数据库内数据还原到原数据库中
     *
     * @param recodePath
     * @param pointEntityList
     * @param lineEntityList
     * @param polygonEntityList
     * @param textEntityList
     */
    private void reviveDb(String recodePath, String imagePath, String video, List<PointEntity> pointEntityList, List<LineEntity> lineEntityList, List<PolygonEntity> polygonEntityList, List<TextEntity> textEntityList, List<GpsPointEntity> gpsPointEntityList) {
        // Types are restored in a fixed order: points, lines, polygons, text features, then GPS
        // points. Point, line and polygon records go through createOrUpdate and bring their media
        // files; text features get no file copy.
        if (ListUtil.isNotEmpty(pointEntityList)) {
            int size = pointEntityList.size();
            for (int i = 0; i < size; i++) {
                sendMessage("还原第" + (i + 1) + "个点");
                PointEntity pointEntity = pointEntityList.get(i);
                //图层数据、。。
                PointDataDao.getPointDataDao(activity).createOrUpdate(pointEntity);
                //照片
                reviveFile(pointEntity, recodePath, imagePath, video);
                //进度条更新
                handler.sendEmptyMessage(9);
            }
        }
        if (ListUtil.isNotEmpty(lineEntityList)) {
            int size = lineEntityList.size();
            for (int i = 0; i < size; i++) {
                sendMessage("还原第" + (i + 1) + "个线");
                LineEntity lineEntity = lineEntityList.get(i);
                //图层数据、。。
                LineDataDao.getLineDataDao(activity).createOrUpdate(lineEntity);
                //照片
                reviveFile(lineEntity, recodePath, imagePath, video);
                //进度条更新
                handler.sendEmptyMessage(9);
            }
        }
        if (ListUtil.isNotEmpty(polygonEntityList)) {
            int size = polygonEntityList.size();
            for (int i = 0; i < size; i++) {
                sendMessage("还原第" + (i + 1) + "个面");
                PolygonEntity polygonEntity = polygonEntityList.get(i);
                //图层数据、。。
                PolygonDataDao.getDataDao(activity).createOrUpdate(polygonEntity);
                //照片
                reviveFile(polygonEntity, recodePath, imagePath, video);
                //进度条更新
                handler.sendEmptyMessage(9);
            }
        }
        if (ListUtil.isNotEmpty(textEntityList)) {
            int size = textEntityList.size();
            for (int i = 0; i < size; i++) {
                sendMessage("还原第" + (i + 1) + "个专题");
                TextEntity textEntity = textEntityList.get(i);
                //图层数据、。。
                TextDataDao.getTextDataDao(activity).createOrUpdate(textEntity);
                //进度条更新
                handler.sendEmptyMessage(9);
            }
        }
        if (ListUtil.isNotEmpty(gpsPointEntityList)) {
            int size = gpsPointEntityList.size();
            for (int i = 0; i < size; i++) {
                sendMessage("还原第" + (i + 1) + "个轨迹");
                GpsPointEntity gpsPointEntity = gpsPointEntityList.get(i);
                //图层数据、。。
                GpsPointDataDao.getPointDataDao(activity).create(gpsPointEntity);
                //进度条更新
                handler.sendEmptyMessage(9);
            }
        }
    }

    /**
     * 将照片、录音、录像还原
     */
    private void reviveFile(BaseFeatureEntity featureEntity, String recodePath, String imagePath, String videoPath) {
        // Each media field is a comma-separated list of names relative to the matching folder, and
        // each name is copied to the same name in the app folder. Images go to Config.imagePath,
        // videos to Config.videoPath, and voice files from res/recode to Config.voicePath.
        String photo = featureEntity.getPhoto();//照片
        if (StringUtil.isNotEmpty(photo)) {
            String[] photos = photo.split(",");
            for (String str : photos) {
                // A name is skipped unless it resolves inside both the app folder and the
                // extracted folder, so names that climb out with .. are neither read nor written.
                if (!isInsideDir(Config.imagePath, str) || !isInsideDir(imagePath, str)) {
                    continue;
                }
                String oldF = Config.imagePath + File.separator + str;
                FileUtil.copyFile(imagePath + File.separator + str, oldF);
            }
        }
        String video = featureEntity.getVideo();//录像
        if (StringUtil.isNotEmpty(video)) {
            String[] videos = video.split(",");
            for (String str : videos) {
                if (!isInsideDir(Config.videoPath, str) || !isInsideDir(videoPath, str)) {
                    continue;
                }
                String oldF = Config.videoPath + File.separator + str;
                FileUtil.copyFile(videoPath + File.separator + str, oldF);
            }
        }
        String voice = featureEntity.getVoice();//语音
        if (StringUtil.isNotEmpty(voice)) {
            String[] voices = voice.split(",");
            for (String str : voices) {
                if (!isInsideDir(Config.voicePath, str) || !isInsideDir(recodePath, str)) {
                    continue;
                }
                String oldF = Config.voicePath + File.separator + str;
                FileUtil.copyFile(recodePath + File.separator + str, oldF);
            }
        }
    }

    /**
     * Resolves dir and dir/name to canonical paths and reports whether the second lies below the
     * first. For example, dir /data/img with name ../a.jpg resolves to /data/a.jpg, which lacks
     * the /data/img/ prefix, so the result is false; a.jpg gives /data/img/a.jpg and true. An
     * IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String name) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir + File.separator + name).getCanonicalPath();
            // The separator is appended before comparing so that a sibling such as /data/img2 does
            // not match the prefix /data/img.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Photo totals count names as commas plus one. For a photo field of a.jpg,b.jpg, total is 11,
     * the comma-free length is 10, and the count grows by 11 - 10 + 1 = 2. An entity with an empty
     * photo field adds nothing.
     */
    private int[] caculateSize(List<PointEntity> pointEntityList, List<LineEntity> lineEntityList, List<PolygonEntity> polygonEntityList, List<TextEntity> textEntityList, List<GpsPointEntity> gpsPointEntities) {
        int pointCount = 0, imageCount1 = 0, lineCount = 0, imageCount2 = 0, polygonCount = 0, imageCount3 = 0, textCount = 0, gpsPointCount = 0, sum;
        if (ListUtil.isNotEmpty(pointEntityList)) {
            pointCount = pointEntityList.size();
            for (int i = 0; i < pointCount; i++) {
                PointEntity pointEntity = pointEntityList.get(i);
                String photo = pointEntity.getPhoto();
                if (StringUtil.isNotEmpty(photo)) {
                    int total = photo.length();
                    int imgT = photo.replace(",", "").length();
                    imageCount1 = imageCount1 + total - imgT + 1;
                }
            }
        }
        if (ListUtil.isNotEmpty(lineEntityList)) {
            lineCount = lineEntityList.size();
            for (int i = 0; i < lineCount; i++) {
                LineEntity lineEntity = lineEntityList.get(i);
                String photo = lineEntity.getPhoto();
                if (StringUtil.isNotEmpty(photo)) {
                    int total = photo.length();
                    int imgT = photo.replace(",", "").length();
                    imageCount2 = imageCount2 + total - imgT + 1;
                }
            }
        }
        if (ListUtil.isNotEmpty(polygonEntityList)) {
            polygonCount = polygonEntityList.size();
            for (int i = 0; i < polygonCount; i++) {
                PolygonEntity polygonEntity = polygonEntityList.get(i);
                String photo = polygonEntity.getPhoto();
                if (StringUtil.isNotEmpty(photo)) {
                    int total = photo.length();
                    int imgT = photo.replace(",", "").length();
                    imageCount3 = imageCount3 + total - imgT + 1;
                }
            }
        }
        if (ListUtil.isNotEmpty(textEntityList)) {
            textCount = textEntityList.size();
        }
        if (ListUtil.isNotEmpty(gpsPointEntities)) {
            gpsPointCount = gpsPointEntities.size();
        }
        sum = pointCount + lineCount + polygonCount + textCount + gpsPointCount;
        return new int[]{pointCount, imageCount1, lineCount, imageCount2, polygonCount, imageCount3, textCount, gpsPointCount, sum};
    }

    /**
     * Wraps status text as code 10, which the handler shows as the dialog's progress message.
     */
    private void sendMessage(String str) {
        Message msgDetail = new Message();
        msgDetail.obj = str;
        msgDetail.what = 10;
        handler.sendMessage(msgDetail);
    }

}
