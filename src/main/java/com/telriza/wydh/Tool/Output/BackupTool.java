/*
 * Backs up every point, line, polygon, text and GPS record of the current task into a folder, then
 * zips it. start checks AuthorUtil, possibly through a password dialog, before calling backup.
 * backup shows the progress dialog and runs outputSingle on a new thread. outputSingle builds the
 * folder tree and loads the five lists, counts them with caculateSize to size the progress bar,
 * and writes them into a new SQLite file through outputDB, which copies media with outputFile. It
 * then zips the folder, deletes the folder on success and reports the zip to the listener. The
 * worker thread touches the dialog's text only by posting what-codes to handler.
 */
package com.telriza.wydh.Tool.Output;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.GpsPointDataDao;
import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.db.Dao.TextDataDao;
import com.telriza.kit.dialog.DialogInput;
import com.telriza.kit.dialog.DialogProgressHorizontal1;
import com.telriza.kit.entity.Db.BaseFeatureEntity;
import com.telriza.kit.entity.Db.GpsPointEntity;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.entity.Db.TextEntity;
import com.telriza.kit.tools.DateUtils;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.StringUtil;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Config;
import com.telriza.wydh.Db.Dao.OutputGpsDao;
import com.telriza.wydh.Db.Dao.OutputLineDao;
import com.telriza.wydh.Db.Dao.OutputPointDao;
import com.telriza.wydh.Db.Dao.OutputPolygonDao;
import com.telriza.wydh.Db.Dao.OutputTextDao;
import com.telriza.wydh.Db.OutputDbHelper;
import com.telriza.wydh.Tool.AuthorUtil;

import java.io.File;
import java.util.List;

public class BackupTool {
    private MainActivity activity;

    private String currentTaskName;
    private String currentTaskType;
    private DialogProgressHorizontal1 dialogProgressHorizontal1;
    /**
     * Stays null until the first outputSingle call fills it, and is never cleared afterwards, so
     * later backups from the same instance reuse the same folder and zip name.
     */
    private String fileName;

    /**
     * Media target folders set by outputSingle and read by outputFile, so outputFile must only run
     * after outputSingle has assigned them.
     */
    private String voiceFilePath;
    private String imgFilePath;
    private String videoFilePath;

    /**
     * Called once per successful zip; may stay null, in which case no result is reported.
     */
    private OnResultListener onResultListener;
    public interface OnResultListener{
        void onResult(String time, String size, String filePath);
    }
    public void setOnResultListener(OnResultListener onResultListener)
    {
        this.onResultListener = onResultListener;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread constructing BackupTool, so these
     * dialog updates run there rather than on the backup thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Codes: 0 failed, 1 finished, 5 counting, 7 append msg.obj as text, 8 started, 9
            // advance the bar by one, 10 replace the status line with msg.obj.
            switch (msg.what) {
                case 0:
                    // 备份失败
                    dialogProgressHorizontal1.setProgessMsg("备份失败");
                    break;
                case 1:
                    // 备份完成
                    dialogProgressHorizontal1.setProgessMsg("备份完成");
                    break;
                case 5:
                    // 正在计算
                    dialogProgressHorizontal1.setProgessMsg("正在计算中...");
                    break;
                case 7:
                    // 打印计数
                    dialogProgressHorizontal1.addMsg(StringUtil.objectToString(msg.obj));
                    break;
                case 8:
                    // 备份开始
                    dialogProgressHorizontal1.setProgessMsg("备份开始");
                    break;
                case 9:
                    // 进度加一
                    dialogProgressHorizontal1.setProgress();
                    break;
                case 10:
                    // 当前进度信息
                    dialogProgressHorizontal1.setProgessMsg(StringUtil.objectToString(msg.obj));
                    break;
            }
        }
    };

    public BackupTool(MainActivity activity)
    {
        this.activity = activity;
        initData();
    }

    /**
     * Captures the task name and type once, so a later change to ProjectCache does not affect this
     * instance's backup.
     */
    public void initData() {
        currentTaskName = ProjectCache.currentTaskName;
        currentTaskType = ProjectCache.currentTaskTypeName;

        dialogProgressHorizontal1 = new DialogProgressHorizontal1(activity).setTitle("备份");
    }

    /**
     * Three paths lead to backup: the feature-count check passes, the stored password check
     * passes, or the user types a password that checkPassword accepts in the input dialog. A wrong
     * password only shows a toast and keeps the dialog open.
     */
    public void start() {
        if(AuthorUtil.getInstance().isAllowFeatureCount(activity))
        {
            backup();
        }
        else
        {
            if(AuthorUtil.getInstance().checkPassword())
            {
                backup();
            }
            else
            {
                new DialogInput(activity, "超过10个点，需要输入解压密码才能备份", new DialogInput.OnClickListener() {
                    @Override
                    public void onClickListener(DialogInput dialogInput, String editTextInput) {
                        if(AuthorUtil.getInstance().checkPassword(editTextInput))
                        {
                            backup();
                            dialogInput.dismiss();
                        }
                        else
                        {
                            activity.showToast("密码不正确");
                        }
                    }
                }).show();
            }
        }
    }

    /**
     * Shows the dialog on the calling thread first, then does all file and database work on a new
     * thread so the caller is not blocked.
     */
    private void backup()
    {
        dialogProgressHorizontal1.setMsg("正在备份，请勿关闭屏幕");
        dialogProgressHorizontal1.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BackupTool.this.outputSingle(currentTaskName, currentTaskType);
            }
        }).start();
    }

    /**
     * Can also be called directly, but then the dialog is not shown by this method; handler
     * messages still update it.
     */
    public void outputSingle(String taskName, String taskType) {
        // 导出路径申明
        String expFilePath = Config.backupFilePath;

        FileUtil.createDict(expFilePath);

        if(StringUtil.isEmpty(fileName))
        {
            // Example: task "A" of type "B" gives "A_B_" followed by the value of
            // DateUtils.getDate().
            fileName = taskName + "_" + taskType + "_" + DateUtils.getDate();
        }
        String fileFullName = StringUtil.getFilePath(expFilePath, fileName);
        // 新建文件夹
        FileUtil.createDict(fileFullName);
        // Layout inside the backup folder: res/recode, res/image and res/video hold the copied
        // media, and db.db holds the records written by outputDB.
        String resPath = StringUtil.getFilePath(fileFullName, "res");
        voiceFilePath = StringUtil.getFilePath(resPath, "recode");
        FileUtil.createDict(voiceFilePath);
        imgFilePath = StringUtil.getFilePath(resPath, "image");
        FileUtil.createDict(imgFilePath);
        videoFilePath = StringUtil.getFilePath(resPath, "video");
        FileUtil.createDict(videoFilePath);
        // 导出数据库实体
        // 获取数据库中的点、线、面、专题、轨迹要素实体list
        List<PointEntity> pointList = PointDataDao.getPointDataDao(activity)
                .getList(taskName, taskType);
        List<LineEntity> lineList = LineDataDao.getLineDataDao(activity)
                .getList(taskName, taskType);
        List<PolygonEntity> polygonList = PolygonDataDao.getDataDao(activity)
                .getList(taskName, taskType);
        List<TextEntity> textList = TextDataDao.getTextDataDao(activity)
                .getList(taskName, taskType);
        List<GpsPointEntity> gpsList = GpsPointDataDao.getPointDataDao(activity)
                .getList(taskName, taskType);

        // 计算所有的要素数目
        Message message1 = new Message();
        message1.what = 5;
        handler.sendMessage(message1);
        // [点数, 点照片数, 线数, 线照片数, 面数, 面照片数, 专题数, 轨迹数, 要素总数]
        int[] ints = caculateSize(pointList ,lineList, polygonList, textList, gpsList);
        // 修改进度条最大值
        dialogProgressHorizontal1.setProgressMaxValue(ints[8]);

        Message message = new Message();
        String stage = "点数：" + ints[0] + ", 照片：" + ints[1] +
                "\n线数：" + ints[2] + ", 照片：" + ints[3] +
                "\n面数：" + ints[4] + ", 照片：" + ints[5] +
                "\n专题数：" + ints[6] +
                "\n轨迹数：" + ints[7];
        message.obj = stage;
        message.what = 7;
        handler.sendMessage(message);

        Message message2 = new Message();
        message2.what = 8;
        handler.sendMessage(message2);
        // 添加点、线、面、专题、轨迹要素
        outputDB(fileFullName, pointList, lineList, polygonList, textList, gpsList);

        // 压缩
        String zipFullName = fileFullName + ".zip";
        // The folder is deleted only when zipping succeeds; on failure it stays on disk, and code
        // 0 is posted without notifying the listener.
        if (ZipTool.zipDict(activity, fileFullName, zipFullName, null)) {
            // 备份成功
            Message message1_ = new Message();
            message1_.what = 1;
            handler.sendMessage(message1_);
            // 删除文件夹
            FileUtil.deleteDirectory(fileFullName);
            if (onResultListener != null)
                toReturnResult(zipFullName);
        } else {
            // 备份失败
            Message message0_ = new Message();
            message0_.what = 0;
            handler.sendMessage(message0_);
        }
    }

    private void toReturnResult(String filePath)
    {
        File file = new File(filePath);
        String time = DateUtils.getDbTime(file.lastModified());
        // Size in megabytes: integer division to kilobytes, then float division. For example,
        // 5,242,880 bytes gives 5120 and then 5.0 before getStringBy2 formats it.
        String size = StringUtil.getStringBy2(file.length() / 1024L / 1024.0F);

        onResultListener.onResult(time, size, file.getAbsolutePath());
    }

    /**
     * 计算点、线、面、专题、轨迹的数目及点、线、面的照片数；要素总数不包含照片
     */
    private int[] caculateSize(List<PointEntity> pList, List<LineEntity> lList,
                               List<PolygonEntity> poList, List<TextEntity> tList,
                               List<GpsPointEntity> gList) {
        int pSize = 0;// 点的数量
        int pImgSize = 0;// 图片照片数量

        int lSize = 0;// 线的数量
        int lImgSize = 0;// 图片照片数量

        int poSize = 0;// 总面的数量
        int poImgSize = 0;// 图片照片数量

        int tSize = 0;// 总专题的数量
        int gpsSize = 0;// 总轨迹的数量
        String photo;

        // A null or empty list leaves its counts at zero.
        if (ListUtil.isNotEmpty(pList)) {
            pSize = pList.size();
            for (int i = 0; i < pSize; i++) {
                PointEntity pointEntity = pList.get(i);

                photo = pointEntity.getPhoto();
                if (StringUtil.isNotEmpty(photo)) {
                    // 替换所有逗号，获取替换后所有字符串的长度
                    String newPhoto = photo.replace(",", "");
                    int newLength = newPhoto.length();
                    // 获取替换前所有字符串的长度，两者的长度差便是逗号的个数
                    int oldLength = photo.length();

                    // 由于照片字段中图片名称间是以逗号分隔的，而分割数目等于逗号数目+1
                    pImgSize += oldLength - newLength + 1;
                }
            }
        }
        if (ListUtil.isNotEmpty(lList)) {
            lSize = lList.size();
            for (int i = 0; i < lSize; i++) {
                LineEntity lineEntity = lList.get(i);

                photo = lineEntity.getPhoto();
                if (StringUtil.isNotEmpty(photo)) {
                    // 替换所有逗号，获取替换后所有字符串的长度
                    String newPhoto = photo.replace(",", "");
                    int newLength = newPhoto.length();
                    // 获取替换前所有字符串的长度，两者的长度差便是逗号的个数
                    int oldLength = photo.length();
                    // 由于照片字段中图片名称间是以逗号分隔的，而分割数目等于逗号数目+1
                    lImgSize += oldLength - newLength + 1;
                }
            }
        }
        if (ListUtil.isNotEmpty(poList)) {
            poSize = poList.size();
            for (int i = 0; i < poSize; i++) {
                PolygonEntity polygonEntity = poList.get(i);

                photo = polygonEntity.getPhoto();
                if (StringUtil.isNotEmpty(photo)) {
                    // 替换所有逗号，获取替换后所有字符串的长度
                    String newPhoto = photo.replace(",", "");
                    int newLength = newPhoto.length();
                    // 获取替换前所有字符串的长度，两者的长度差便是逗号的个数
                    int oldLength = photo.length();
                    // 由于照片字段中图片名称间是以逗号分隔的，而分割数目等于逗号数目+1
                    poImgSize += oldLength - newLength + 1;
                }
            }
        }
        if (ListUtil.isNotEmpty(tList)) {
            tSize = tList.size();
        }

        if (ListUtil.isNotEmpty(gList)) {
            gpsSize = gList.size();
        }

        // Index layout: 0 points, 1 point photos, 2 lines, 3 line photos, 4 polygons, 5 polygon
        // photos, 6 texts, 7 GPS points, 8 feature total.
        int[] ints = new int[9];
        ints[0] = pSize;
        ints[1] = pImgSize;
        ints[2] = lSize;
        ints[3] = lImgSize;
        ints[4] = poSize;
        ints[5] = poImgSize;
        ints[6] = tSize;
        ints[7] = gpsSize;

        ints[8] = pSize + lSize + tSize + poSize + gpsSize;

        return ints;
    }

    /**
     * @param fileFullName 导出文件夹名称
     */
    public void outputDB(String fileFullName, List<PointEntity> pointList,
                         List<LineEntity> lineList, List<PolygonEntity> polygonList, List<TextEntity> textList, List<GpsPointEntity> gpsList) {
        String backDbpath = StringUtil.getFilePath(fileFullName, "db.db");
        // The database object opened here is passed to the helper's onCreate, and the same file
        // path is given to the helper that the output DAOs write through. Both are closed at the
        // end.
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(backDbpath, null);
        OutputDbHelper outputDbHelper = new OutputDbHelper(activity, backDbpath);
        outputDbHelper.onCreate(sqLiteDatabase);

        // 写入点数据
        if (ListUtil.isNotEmpty(pointList)) {
            int pSize = pointList.size();
            // All five DAOs share the one outputDbHelper, so every kind of record lands in the
            // same db.db.
            OutputPointDao outputPointDao = new OutputPointDao(activity, outputDbHelper);

            for (int i = 0; i < pSize; i++) {
                sendMessage("导出第" + (i + 1) + "个点");

                PointEntity pointEntity = pointList.get(i);
                outputPointDao.createOrUpdate(pointEntity);

                // Only points, lines and polygons carry media; texts and GPS records are written
                // without calling outputFile.
                outputFile(pointEntity);

                // Each feature of any kind advances the bar by exactly one, so a full run reaches
                // the ints[8] maximum set in outputSingle.
                handler.sendEmptyMessage(9);
            }
        }

        // 写入线数据
        if (ListUtil.isNotEmpty(lineList)) {
            OutputLineDao outputLineDao = new OutputLineDao(activity, outputDbHelper);
            int lSize = lineList.size();

            for (int i = 0; i < lSize; i++) {
                sendMessage("导出第" + (i + 1) + "个线");

                LineEntity lineEntity = lineList.get(i);
                outputLineDao.createOrUpdate(lineEntity);

                outputFile(lineEntity);

                handler.sendEmptyMessage(9);
            }
        }

        // 写入面数据
        if (ListUtil.isNotEmpty(polygonList)) {
            OutputPolygonDao outputPolygonDao = new OutputPolygonDao(activity, outputDbHelper);
            int poSize = polygonList.size();

            for (int i = 0; i < poSize; i++) {
                sendMessage("导出第" + (i + 1) + "个面");

                PolygonEntity polygonEntity = polygonList.get(i);
                outputPolygonDao.createOrUpdate(polygonEntity);

                outputFile(polygonEntity);

                handler.sendEmptyMessage(9);
            }
        }

        // 写入专题点数据
        if (ListUtil.isNotEmpty(textList)) {
            OutputTextDao outputTextDao = new OutputTextDao(activity, outputDbHelper);
            int tSize = textList.size();

            for (int i = 0; i < tSize; i++) {
                sendMessage("导出第" + (i + 1) + "个专题");

                TextEntity textEntity = textList.get(i);
                outputTextDao.createOrUpdate(textEntity);

                handler.sendEmptyMessage(9);
            }
        }

        // 写入轨迹点数据
        if (ListUtil.isNotEmpty(gpsList)) {
            OutputGpsDao outputGpsDao = new OutputGpsDao(activity, outputDbHelper);
            int gSize = gpsList.size();

            for (int i = 0; i < gSize; i++) {
                sendMessage("导出第" + (i + 1) + "个轨迹");

                GpsPointEntity gpsEntity = gpsList.get(i);
                outputGpsDao.createOrUpdate(gpsEntity);

                handler.sendEmptyMessage(9);
            }
        }

        // 关闭数据库
        outputDbHelper.close();
        sqLiteDatabase.close();
    }

    /**
     * Posts code 10, which replaces the dialog's status line instead of appending to it.
     */
    private void sendMessage(String str)
    {
        Message message = new Message();
        message.obj = str;
        message.what = 10;
        handler.sendMessage(message);
    }

    /**
     * 导出图片、视频、音频文件
     */
    private void outputFile(BaseFeatureEntity baseFeatureEntity)
    {
        String photo = baseFeatureEntity.getPhoto();
        // 导出照片
        if (StringUtil.isNotEmpty(photo)) {
            String[] photos = photo.split(",");
            for (String name : photos) {
                FileUtil.copyFile(Config.imagePath + File.separator + name, imgFilePath
                        + File.separator + name);
            }
        }
        // 导出视频
        String video = baseFeatureEntity.getVideo();
        if (StringUtil.isNotEmpty(video)) {
            String[] videos = video.split(",");
            for (String name : videos) {
                FileUtil.copyFile(Config.videoPath + File.separator + name, videoFilePath
                        + File.separator + name);
            }
        }
        // 导出声音
        String voice = baseFeatureEntity.getVoice();
        if (StringUtil.isNotEmpty(voice)) {
            String[] voices = voice.split(",");

            for (String name : voices) {
                FileUtil.copyFile(Config.voicePath + File.separator + name, voiceFilePath
                        + File.separator + name);
            }
        }
    }

    public MainActivity getActivity(){
        return activity;
    }

    /**
     * Replaces only the activity reference; the dialog built in initData keeps the activity it was
     * created with.
     */
    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }
}
