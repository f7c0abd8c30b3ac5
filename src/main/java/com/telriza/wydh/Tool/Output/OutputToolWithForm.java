/*
 * Exports the current task's survey records from a chosen date range into a folder tree, then zips
 * that folder. start() runs the permission check and output() asks for the dates. outputSingle
 * then runs on a worker thread: it builds the folders, loads point, line, polygon, text and GPS
 * records, and writes points and GPS points into a new SQLite file while copying each point's
 * photos, videos and recordings. It then fills Word templates and Excel sheets for each configured
 * output entry, zips everything and deletes the folder on success. The worker thread reports
 * status and progress to the progress dialog only through the handler's message codes, and
 * outputFile reads media folder fields that outputSingle sets first.
 */
package com.telriza.wydh.Tool.Output;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.GpsPointDataDao;
import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.db.Dao.TextDataDao;
import com.telriza.kit.dialog.DialogInput;
import com.telriza.kit.dialog.DialogProgressHorizontal1;
import com.telriza.kit.entity.Config.FinalDictEntity;
import com.telriza.kit.entity.Config.OutputEntity;
import com.telriza.kit.entity.Config.OutputExcelFieldEntity;
import com.telriza.kit.entity.Config.OutputFileEntity;
import com.telriza.kit.entity.Config.OutputFilesEntity;
import com.telriza.kit.entity.Config.OutputImageDictEntity;
import com.telriza.kit.entity.Config.OutputWordFieldEntity;
import com.telriza.kit.entity.Db.BaseFeatureEntity;
import com.telriza.kit.entity.Db.GpsPointEntity;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.entity.Db.TextEntity;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.tools.DateUtils;
import com.telriza.kit.tools.FileUtil;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.LogUtil;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Config;
import com.telriza.wydh.Db.Dao.OutputGpsDao;
import com.telriza.wydh.Db.Dao.OutputPointDao;
import com.telriza.wydh.Db.OutputDbHelper;
import com.telriza.wydh.Dialog.DialogOutput;
import com.telriza.wydh.Entity.GraphicAreaEntity;
import com.telriza.wydh.Tool.AuthorUtil;
import com.telriza.wydh.Tool.ConfigIdxUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;

public class OutputToolWithForm {

    private MainActivity activity;
    private String currentTaskName;//当前任务
    private String currentTaskType;//当前模块
    private OutputEntity outputEntity;

    private int type;
    /**
     * Null when the output configuration has no image dictionary. Photos then go straight into
     * imgFilePath, with no per-feature or per-category subfolders.
     */
    private OutputImageDictEntity outputImageDictEntity;

    /**
     * These three folders are set fresh by outputSingle on every export, and outputFile copies
     * media into them. outputFile therefore depends on outputSingle having run first.
     */
    private String voiceFilePath;
    private String imgFilePath;
    private String videoFilePath;

    /**
     * Maps photo categories to subfolder names. getImageFileName treats null as "keep original
     * file names in one folder".
     */
    private List<FinalDictEntity> finalDictEntityList;

    /**
     * Built once in initData. The worker thread must never touch it directly, so every change goes
     * through handler messages.
     */
    private DialogProgressHorizontal1 dialogProgressHorizontal1;

    /**
     * Task name and type are copied from ProjectCache at construction time, so an instance keeps
     * exporting the task that was current when it was built. The output configuration and its
     * image dictionary are also cached here for later use by the document and image-path methods.
     */
    public void initData() {
        currentTaskName =  ProjectCache.currentTaskName;
        currentTaskType =  ProjectCache.currentTaskTypeName;
        outputEntity = ConfigIdxUtils.getOutputEntityWithConfig(ConfigIdxUtils.getOutputConfigId());
        outputImageDictEntity = outputEntity.getOutputImageDictEntity();
        if (outputImageDictEntity == null) {
            finalDictEntityList = null;
        } else {
            finalDictEntityList = outputImageDictEntity.getFinalDictEntityList();
        }
        // The dialog is created from the activity, which is why the constructor assigns activity
        // before calling initData.
        dialogProgressHorizontal1 = new DialogProgressHorizontal1(activity).setTitle("导出");
    }

    public OutputToolWithForm(MainActivity activity, int type) {
        this.activity = activity;
        this.type = type;
        // The handler field is initialised during construction. A no-argument Handler binds to the
        // constructing thread's looper, so this object must be built on the UI thread for the
        // dialog updates to run there.
        initData();
    }

    /**
     * Has three paths to output(): the feature-count check passes, a stored password is valid, or
     * the user types a correct password into the prompt.
     */
    public void start() {//输出
        if (AuthorUtil.getInstance().isAllowFeatureCount(activity)) {
            output();
        } else {
            if (AuthorUtil.getInstance().checkPassword()) {
                output();
            } else {
                new DialogInput(activity, "超过10个点，需要输入解压密码才能导出", new DialogInput.OnClickListener() {
                    @Override
                    public void onClickListener(DialogInput dialog, String text) {
                        // A wrong password only shows a toast and leaves the prompt open, so the
                        // user can try again without restarting the export.
                        if (AuthorUtil.getInstance().checkPassword(text)) {
                            output();
                            dialog.dismiss();
                        } else {
                            activity.showToast("密码不正确");
                        }
                    }
                }).show();
            }
        }
    }

    /**
     * The progress dialog is shown on the UI thread before the worker starts. All export work
     * after that runs on the new thread, so it must report back through the handler and not touch
     * views.
     */
    public void output() {
        new DialogOutput(activity, "导出", new DialogOutput.onChoiceClickListener() {
            @Override
            public void onClick(String start, String end) {
                dialogProgressHorizontal1.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        outputSingle(start, end);
                    }
                }).start();
            }
        }) .show();
    }

    /**
     * Database rows and media go first, then documents, then the zip. The zip must come last,
     * because it packs whatever is under basePath at that moment.
     */
    public void outputSingle(String start, String end) {
        //起始日从零点开始，截止日到当天结束
        start = start + " 00:00:00";
        // The dialog returns bare day strings. Adding 00:00:00 to the start and 23:59:59 to the
        // end makes the range cover both whole days, so records made late on the end day are still
        // included.
        end = end + " 23:59:59";
        long startTime =  DateUtils.getTimeFormString(start);
        long endTime =  DateUtils.getTimeFormString(end);

        String exportFilePath = Config.exportFilePath;
        FileUtil.createDict(exportFilePath);
        //导出文件夹
        String basePath = StringUtil.getFilePath(exportFilePath, currentTaskName+"_"+DateUtils.getDate());
        FileUtil.createDict(basePath);

        String basePath4 = StringUtil.getFilePath(basePath, currentTaskType);
        FileUtil.createDict(basePath4);

        //res文件夹
        String resFilePath = StringUtil.getFilePath(basePath4, "res");
        //shpfile文件夹
        String shapefilePath = StringUtil.getFilePath(basePath4, "shapefile");
        //语音文件夹
        voiceFilePath = StringUtil.getFilePath(resFilePath, "recode");
        FileUtil.createDict(voiceFilePath);
        //照片文件夹
        imgFilePath = StringUtil.getFilePath(resFilePath, "image");
        FileUtil.createDict(imgFilePath);
        //视频文件夹
        videoFilePath = StringUtil.getFilePath(resFilePath, "video");
        FileUtil.createDict(videoFilePath);

        // Each query filters by the same task name, task type and millisecond window, so all five
        // lists describe the same slice of data.
        List<PointEntity> pointEntityList = PointDataDao.getPointDataDao(activity).getList(currentTaskName, currentTaskType, startTime, endTime);//获取点数据
        List<LineEntity> lineEntityList = LineDataDao.getLineDataDao(activity).getList(currentTaskName, currentTaskType, startTime, endTime);//获取线数据
        List<PolygonEntity> polygonEntityList = PolygonDataDao.getDataDao(activity).getList(currentTaskName, currentTaskType, startTime, endTime);//获取面数据
        List<TextEntity> textEntityList = TextDataDao.getTextDataDao(activity).getList(currentTaskName, currentTaskType, startTime, endTime);//获取专题数据
        List<GpsPointEntity> gpsPointEntityList = GpsPointDataDao.getPointDataDao(activity).getList(currentTaskName, currentTaskType, startTime, endTime);//获取轨迹数据

        // Message codes are the handler's switch cases: 5 calculating, 7 append summary, 8 start,
        // 9 one progress step, 10 status text, 11 zipping, 12 documents, 1 done, 0 failed.
        handler.sendEmptyMessage(5);//正在计算中...
        int[] temp = caculateSize(pointEntityList, lineEntityList, polygonEntityList, textEntityList, gpsPointEntityList);
        // The maximum is temp[8], the sum of point and GPS point counts, the features that advance
        // the bar. Photo counts are only shown in the summary text.
        dialogProgressHorizontal1.setProgressMaxValue(temp[8]);

        // Summary text uses the counts by index from caculateSize. For example, 3 points with
        // photo strings "a,b" and "c" show as points 3, photos 3. Code 7 appends the text to the
        // dialog instead of replacing the status.
        Message message = new Message();
        message.obj = "点数："+temp[0]+", 照片："+temp[1] +"\n线数："+temp[2]+", 照片："+temp[3]
                +"\n面数："+temp[4]+", 照片："+temp[5]+"\n专题数："+temp[6]+"\n轨迹数："+temp[7];
        message.what = 7;
        handler.sendMessage(message);

        handler.sendEmptyMessage(8);//导出开始

        //导出数据库
        outputDB(basePath4, pointEntityList, lineEntityList, polygonEntityList, textEntityList, gpsPointEntityList);

        //导出doc和excel文档
        handler.sendEmptyMessage(12);
        // Documents are built from the same lists already loaded, so they match exactly the
        // records written to the database.
        outputDocument(basePath4, pointEntityList, lineEntityList, polygonEntityList);
        //导出shapefile
        outputShapefile(shapefilePath);
        handler.sendEmptyMessage(11);//压缩

        // The zip sits beside basePath, not inside it. The folder is deleted only when zipDict
        // reports success; on failure it stays on disk for inspection and code 0 is shown.
        String zipFile = basePath+ ".zip";
        boolean isSuccess = ZipTool.zipDict(activity, basePath, zipFile, null);
        if (isSuccess) {
            handler.sendEmptyMessage(1);//导出完成
            FileUtil.deleteDirectory(basePath);
        } else {
            handler.sendEmptyMessage(0);//导出失败
        }
    }

    private void outputShapefile(String basePath4) {
        File file = new File(basePath4+File.separator+ "demo.shp");
    }

    /**
     * Returns {points, point photos, lines, line photos, polygons, polygon photos, texts, GPS
     * points, progress total of points and GPS points}. Callers read these by index, so the order
     * must not change.
     */
    private int[] caculateSize(List<PointEntity> pointEntityList, List<LineEntity> lineEntityList, List<PolygonEntity> polygonEntityList, List<TextEntity> textEntityList, List<GpsPointEntity> gpsPointEntityList) {
        int pointCount = 0;
        int pointCountPhoto = 0;
        int lineCount = 0;
        int lineCountPhoto = 0;

        int polygonCount = 0;
        int polygonCountPhoto = 0;

        int textCount = 0;
        int gpsCount = 0;

        //照片数 = 逗号数 + 1
        if (ListUtil.isNotEmpty(pointEntityList)) {
            pointCount = pointEntityList.size();
            for (int i=0; i<pointCount; i++) {
                PointEntity pointEntity = pointEntityList.get(i);
                String photoId = pointEntity.getPhoto();
                if (StringUtil.isNotEmpty(photoId)) {
                    // Subtracting the comma-free length counts the commas. For "a,b,c", 5 - 3 = 2
                    // commas, plus 1 gives 3 photos. Records with an empty photo string add
                    // nothing.
                    pointCountPhoto += photoId.length() - photoId.replace(",", "").length() + 1;
                }
            }
        }

        if (ListUtil.isNotEmpty(lineEntityList)) {
            lineCount = lineEntityList.size();
            for (int i=0; i<lineCount; i++) {
                LineEntity lineEntity = lineEntityList.get(i);
                String photoId = lineEntity.getPhoto();
                if (StringUtil.isNotEmpty(photoId)) {
                    lineCountPhoto += photoId.length() - photoId.replace(",", "").length() + 1;
                }
            }
        }

        if (ListUtil.isNotEmpty(polygonEntityList)) {
            polygonCount = polygonEntityList.size();
            for (int i=0; i<polygonCount; i++) {
                PolygonEntity polygonEntity = polygonEntityList.get(i);
                String photoId = polygonEntity.getPhoto();
                if (StringUtil.isNotEmpty(photoId)) {
                    polygonCountPhoto += photoId.length() - photoId.replace(",", "").length() + 1;
                }
            }
        }

        if (ListUtil.isNotEmpty(textEntityList)) {
            textCount = textEntityList.size();
        }

        if (ListUtil.isNotEmpty(gpsPointEntityList)) {
            gpsCount = gpsPointEntityList.size();
        }

        // Lines, polygons and texts are left out of the sum because outputDB sends no progress
        // steps for them. Including them would leave the bar short of full.
        int sum = pointCount + gpsCount;
        return new int[]{pointCount, pointCountPhoto, lineCount, lineCountPhoto, polygonCount, polygonCountPhoto, textCount, gpsCount, sum};
    }

    /**
     * Writes one group of files per entry in the output configuration. Groups of type "doc" become
     * filled Word templates under doc, groups of type "excel" become sheets under excel, and other
     * types are ignored.
     */
    public void outputDocument(String dataRootPath, List<PointEntity> pointEntityList, List<LineEntity> lineEntityList, List<PolygonEntity> polygonEntityList) {
        LogUtil.log("outputDocument");
        sendMessage("正在导出文档...");


        //doc文件夹
        String docRootPath = StringUtil.getFilePath(dataRootPath, "doc");
        FileUtil.createDict(docRootPath);
        //excel文件夹
        String excelPath = StringUtil.getFilePath(dataRootPath, "excel");
        FileUtil.createDict(excelPath);


        // The doc and excel folders are created before this check, so they exist, empty, even when
        // there is no output configuration.
        if (outputEntity == null) {
            return;
        }
        int size = outputEntity.getOutputFilesEntityList().size();
        for (int a=0; a<size; a++) {
            OutputFilesEntity outputFilesEntity = (OutputFilesEntity) outputEntity.getOutputFilesEntityList().get(a);
            List<OutputFileEntity> list = outputFilesEntity.getOutputFileEntityList();
            int size2 = list.size();
            if (outputFilesEntity.getType().equalsIgnoreCase("doc")) {
                for (int i=0; i<size2; i++) {
                    OutputFileEntity outputFileEntity = list.get(i);//获得一个doc
                    outputAllDoc(outputFileEntity, pointEntityList, lineEntityList, polygonEntityList, docRootPath);
                }
            } else if(outputFilesEntity.getType().equalsIgnoreCase("excel")) {
                for (int i=0; i<size2; i++) {
                    OutputFileEntity outputFileEntity = list.get(i);//获得一个excel
                    outputAllExcel(outputFileEntity, pointEntityList, lineEntityList, polygonEntityList, excelPath);
                }
            }

        }
    }

    /**
     * Template path is templateFilePath + fileName + ".doc". The entry is skipped when the
     * template check sends it back early or when no Word fields are configured.
     */
    private void outputAllDoc(OutputFileEntity outputFileEntity, List<PointEntity> pointEntityList, List<LineEntity> lineEntityList, List<PolygonEntity> polygonEntityList, String docPath) {
        String fileName = outputFileEntity.getFileName();//输出文件名
        String wordPath = Config.templateFilePath + fileName + ".doc";

        if (!FileUtil.isInvalidFileWithPath(wordPath)) {//模板文件无效
            return;
        }
        List<OutputWordFieldEntity> outputWordFieldEntityList = outputFileEntity.getOutputWordFieldEntityList();//输出字段

        if (ListUtil.isEmpty(outputWordFieldEntityList)) {
            return;
        }

        String source = outputFileEntity.getSource();//数据来源


        // One document is written per selected record. The index j keeps names apart: three
        // polygons under template "form" give form_0.doc, form_1.doc and form_2.doc.
        List<BaseFeatureEntity> dataList = getDataWithSource(source, pointEntityList, lineEntityList, polygonEntityList);


        if (ListUtil.isNotEmpty(dataList)) {
            int size1 = dataList.size();
            for (int j=0; j<size1; j++) {
                BaseFeatureEntity baseFeatureEntity = dataList.get(j);//获得1个数据
                outputDoc(baseFeatureEntity, docPath, wordPath, fileName, j, outputWordFieldEntityList);
            }
        }

    }


    /**
     * Opens the template again from disk for each record, because replaceText edits the loaded
     * HWPFDocument in place and reusing it would carry one record's values into the next. Any
     * exception is printed and swallowed, so one bad record never stops the rest.
     */
    private void outputDoc(BaseFeatureEntity baseFeatureEntity, String wordOutPath, String wordPath, String fileName, int j, List<OutputWordFieldEntity> outputWordFieldEntityList) {
        InputStream is = null;
        OutputStream os = null;
        try{
            String outputPath = wordOutPath+ File.separator + fileName + "_" + j + ".doc";
            //将输出的信息写到Word文档指定的地方
            String geometryStr = baseFeatureEntity.getGeometry();
            // Geometry, form and graphic JSON are parsed once per record and reused for every
            // field of the template.
            Object geometry = MainMapManager.getInstance().getGeometryFormJson(geometryStr);//获得一个几何范围

            String formStr = baseFeatureEntity.getForm();
            String graphicStr = baseFeatureEntity.getGraphic();
            HashMap<String, Object> formMap = JsonUtil.getHashMapFormJson(formStr);
            HashMap<String, List<String>> graphicMap = JsonUtil.getHashMapFormJson1(graphicStr);
            //获取Word文档模板
            is = new FileInputStream( wordPath);
            //建立POI文档读写类
            HWPFDocument doc = new HWPFDocument(is);



            //读取文本内容
            Range range = doc.getRange();
            int size2 = outputWordFieldEntityList.size();
            for (int k=0; k<size2; k++) {
                OutputWordFieldEntity outputWordFieldEntity = outputWordFieldEntityList.get(k);
                String outputType = outputWordFieldEntity.getType();
                String field = outputWordFieldEntity.getField();
                String fieldName = outputWordFieldEntity.getWordfiled();
                String id = outputWordFieldEntity.getId();//ID
                String strVal = "";
                // Field kinds are geo (the record's own geometry in the requested format),
                // graphical (drawn sub-shapes), form (a value by id) and photo. Any other kind
                // writes an empty string.
                if (field.equalsIgnoreCase("geo")) {
                    //geometry
                    strVal = MainMapManager.getInstance().getFeatureGeo(geometry, outputType);
                } else if (field.equalsIgnoreCase("graphical")) {
                    strVal = getGraphicGeometryXY(outputType, graphicMap, id);
                } else if (field.equalsIgnoreCase("form")) {
                    strVal = StringUtil.getStringFromObject(formMap.get(id));
                } else if (field.equalsIgnoreCase("photo")) {
                    // Here the raw comma-separated photo id string is written, unlike the Excel
                    // path, which summarises photos through getPhotoMsg.
                    strVal = baseFeatureEntity.getPhoto();
                }

                // Ensures replaceText always receives a non-null value, so a placeholder with no
                // data is blanked instead of left in place.
                if(StringUtil.isEmpty(strVal)){
                    strVal = "";
                }
                //写数据
                range.replaceText("$"+fieldName+"$", strVal);
            }

            //输出
            os = new FileOutputStream(outputPath);
            //把doc输出到输出流
            doc.write(os);
            os.close();
            is.close();
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            // The finally block closes the streams when an exception skipped the closes in the try
            // body.
            try { if (os != null) os.close(); } catch (Exception e) { e.printStackTrace(); }
            try { if (is != null) is.close(); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Turns a source keyword into a list of records. Subtype keywords keep only records whose
     * getType equals the matching label, and an unknown keyword yields an empty list, so no
     * document is produced. source and all three lists must be non-null: switching on a null
     * String throws NullPointerException, and each case calls size().
     */
    private List<BaseFeatureEntity> getDataWithSource(String source, List<PointEntity> pointEntityList, List<LineEntity> lineEntityList, List<PolygonEntity> polygonEntityList) {
        List<BaseFeatureEntity> dataList = new ArrayList<>();
        switch (source) {
            case "point"://点
                int size = pointEntityList.size();
                for (int i=0; i<size; i++) {
                    dataList.add(pointEntityList.get(i));
                }
                break;
            case "line"://线
                int size2 = lineEntityList.size();
                for (int i=0; i<size2; i++) {
                    dataList.add(lineEntityList.get(i));
                }
                break;
            // For example, "regularLine" keeps only lines whose type is exactly "规则线". "line"
            // keeps every line whatever its type.
            case "regularLine"://规则线
                int size3 = lineEntityList.size();
                for (int i=0; i<size3; i++) {
                    if ("规则线".equals(lineEntityList.get(i).getType())) {
                        dataList.add(lineEntityList.get(i));
                    }

                }
                break;
            case "diaryLine"://随记线
                int size4 = lineEntityList.size();
                for (int i=0; i<size4; i++) {
                    if ("随记线".equals(lineEntityList.get(i).getType())) {
                        dataList.add(lineEntityList.get(i));
                    }
                }
                break;
            case "gpsLine"://gps线
                int size5 = lineEntityList.size();
                for (int i=0; i<size5; i++) {
                    if ("gps线".equals(lineEntityList.get(i).getType())) {
                        dataList.add(lineEntityList.get(i));
                    }
                }
                break;
            // Polygon keywords mirror the line ones: "area" keeps all polygons, and the three
            // others each filter on one polygon type label.
            case "area"://面
                int size6 = polygonEntityList.size();
                for (int i=0; i<size6; i++) {
                    dataList.add(polygonEntityList.get(i));
                }
                break;
            case "regularArea"://规则面
                int size7 = polygonEntityList.size();
                for (int i=0; i<size7; i++) {
                    if ("规则面".equals(polygonEntityList.get(i).getType())) {
                        dataList.add(polygonEntityList.get(i));
                    }
                }
                break;
            case "diaryArea"://随记面
                int size8 = polygonEntityList.size();
                for (int i=0; i<size8; i++) {
                    if ("随记面".equals(polygonEntityList.get(i).getType())) {
                        dataList.add(polygonEntityList.get(i));
                    }
                }
                break;
            case "gpsArea"://GPS面
                int size9 = polygonEntityList.size();
                for (int i=0; i<size9; i++) {
                    if ("gps面".equals(polygonEntityList.get(i).getType())) {
                        dataList.add(polygonEntityList.get(i));
                    }
                }
                break;
            default:
                break;
        }
        return dataList;
    }

    /**
     * Excel output needs no template file, only a non-empty list of column fields. Records come
     * from the same source keywords as the Word path.
     */
    private void outputAllExcel(OutputFileEntity outputFileEntity, List<PointEntity> pointEntityList, List<LineEntity> lineEntityList, List<PolygonEntity> polygonEntityList, String excelPath) {
        LogUtil.log("outputExcel");
        List<OutputExcelFieldEntity> excelFieldEntityList = outputFileEntity.getOutputExcelFieldEntityList();//输出字段
        if (ListUtil.isEmpty(excelFieldEntityList)) {
            return;
        }
        String source = outputFileEntity.getSource();//数据来源
        List<BaseFeatureEntity> dataList = getDataWithSource(source, pointEntityList, lineEntityList, polygonEntityList);
        if (ListUtil.isNotEmpty(dataList)) {
            int size1 = dataList.size();
            for (int j=0; j<size1; j++) {
                outputExcel(excelFieldEntityList, dataList, excelPath, outputFileEntity.getFileName());//写文件
            }
        }

    }

    /**
     * Writes a header row 0 holding each configured column name, then record j in row j+1. Column
     * i of each row matches field i of the header, so the field list order fixes the column order.
     */
    private void outputExcel(List<OutputExcelFieldEntity> excelFieldEntityList, List<BaseFeatureEntity> dataList, String excelPath, String excelName) {
        WriteExcel write = new WriteExcel();
        write.create(excelPath, excelName);
        int size = excelFieldEntityList.size();
        for (int i=0; i<size; i++) {
            OutputExcelFieldEntity outputExcelFieldEntity = excelFieldEntityList.get(i);
            write.addString(i, 0, outputExcelFieldEntity.getColumnName());
        }

        int size2 = dataList.size();
        for (int j=0; j<size2; j++) {
            writeExcelValue(dataList.get(j), excelFieldEntityList, write, j+1);
        }
        // close finishes the workbook after all cells are added.
        write.close();
    }

    /**
     * Scans the graphic map's lists and matches id against the first entry of each list. Empty
     * lists are skipped. When no id matches, type stays "" and the result is "".
     */
    private String getGraphicGeometryXY(String outputType, HashMap<String, List<String>> graphicMap, String id) {
        String strVal = "";
        Collection<List<String>> col = graphicMap.values();
        Iterator<List<String>> graphicMapIte = col.iterator();
        List<String> graphicList = new ArrayList<>();
        String type = "";
        while(graphicMapIte.hasNext()) {
            graphicList = graphicMapIte.next();
            if (graphicList.size() == 0) {
                continue;
            }
            GraphicAreaEntity tempEntity = JsonUtil.jsonToBean(graphicList.get(0), GraphicAreaEntity.class);
            if (id.equalsIgnoreCase(tempEntity.getId())) {
                type = tempEntity.getType();
                break;
            }
        }
        // After the loop, graphicList is the list whose first entry matched id. When nothing
        // matched, type is still "" and none of the branches below runs. Because HashMap order is
        // not defined, if several lists share an id, which one wins is not fixed.
        int size3 = graphicList.size();
        if (size3 == 0) {
            return strVal;
        }
        // Every entry of the matched list is turned into a geometry, not only the first. The type
        // test ignores case, so "LINE" also matches "line".
        if (type.equalsIgnoreCase("point")) {
            List<Object> geometryList = new ArrayList<Object>();
            for (int i=0; i<size3; i++) {
                String graphicStr = graphicList.get(i);
                GraphicAreaEntity graphicAreaEntity = JsonUtil.jsonToBean(graphicStr, GraphicAreaEntity.class);
                Object geometryObj = MainMapManager.getInstance().getGeometryFormJson(graphicAreaEntity.getGeometryStr());
                geometryList.add(geometryObj);
            }
            // "geo" and "geo1" choose between two MainMapManager formatting methods for the same
            // geometries. Any other output type leaves the result empty.
            if (outputType.equalsIgnoreCase("geo")) {
                strVal = MainMapManager.getInstance().getPointGeometryXYFromList(geometryList);
            } else if (outputType.equalsIgnoreCase("geo1")) {
                strVal = MainMapManager.getInstance().getPointXYFromList(geometryList);
            }

        } else if (type.equalsIgnoreCase("LINE")) {
            List<Object> geometryList = new ArrayList<Object>();
            for (int i=0; i<size3; i++) {
                String graphicStr = graphicList.get(i);
                GraphicAreaEntity graphicAreaEntity = JsonUtil.jsonToBean(graphicStr, GraphicAreaEntity.class);
                Object geometryObj = MainMapManager.getInstance().getGeometryFormJson(graphicAreaEntity.getGeometryStr());
                geometryList.add(geometryObj);
            }
            if (outputType.equalsIgnoreCase("geo")) {
                strVal = MainMapManager.getInstance().getLineGeometryXYFromList(geometryList);
            } else if (outputType.equalsIgnoreCase("geo1")) {
                strVal = MainMapManager.getInstance().getLineXYFromList(geometryList);
            }
        } else if (type.equalsIgnoreCase("polygon")) {
            List<Object> geometryList = new ArrayList<Object>();
            for (int i=0; i<size3; i++) {
                String graphicStr = graphicList.get(i);
                GraphicAreaEntity graphicAreaEntity = JsonUtil.jsonToBean(graphicStr, GraphicAreaEntity.class);
                Object geometryObj = MainMapManager.getInstance().getGeometryFormJson(graphicAreaEntity.getGeometryStr());
                geometryList.add(geometryObj);
            }
            if (outputType.equalsIgnoreCase("geo")) {
                strVal = MainMapManager.getInstance().getPolygonGeometryXYFromList(geometryList);
            } else if (outputType.equalsIgnoreCase("geo1")) {
                strVal = MainMapManager.getInstance().getPolygonXYFromList(geometryList);
            }
        }
        return strVal;
    }

    /**
     * Parses geometry, form and graphic JSON once per row and reuses them for every column. j is
     * the sheet row, already offset past the header by outputExcel.
     */
    private void writeExcelValue(BaseFeatureEntity baseFeatureEntity, List<OutputExcelFieldEntity> excelFieldEntityList, WriteExcel write, int j) {//第j行
        int size = excelFieldEntityList.size();
        String geometryStr = baseFeatureEntity.getGeometry();
        Object geometry = MainMapManager.getInstance().getGeometryFormJson(geometryStr);//获得一个几何范围

        String formStr = baseFeatureEntity.getForm();
        String graphicStr = baseFeatureEntity.getGraphic();
        HashMap<String, Object> formMap = JsonUtil.getHashMapFormJson(formStr);
        HashMap<String, List<String>> graphicMap = JsonUtil.getHashMapFormJson1(graphicStr);

        for (int i=0; i<size; i++) {
            //获得一个字段
            OutputExcelFieldEntity outputExcelFieldEntity = excelFieldEntityList.get(i);
            String outputType = outputExcelFieldEntity.getType();
            String field = outputExcelFieldEntity.getField();
            String id = outputExcelFieldEntity.getId();//ID
            String strVal = "";
            if (field.equalsIgnoreCase("geo")) {
                //geometry
                strVal = MainMapManager.getInstance().getFeatureGeo(geometry, outputType);
            } else if (field.equalsIgnoreCase("graphical")) {
                strVal = getGraphicGeometryXY(outputType, graphicMap, id);
            } else if (field.equalsIgnoreCase("form")) {
                strVal = StringUtil.getStringFromObject(formMap.get(id));
            } else if (field.equalsIgnoreCase("photo")) {
                // Excel photo cells hold a summary filtered by photo category (id), not the raw
                // photo id string used in Word output.
                strVal = getPhotoMsg(baseFeatureEntity, outputType, id);//照片信息
            }
            write.addString(i, j, strVal);
        }
    }

    /**
     * With no photo records at all, the result is "0" for any output type. With type "name", the
     * names of photos whose category equals id are joined with a trailing comma: two matches a.jpg
     * and b.jpg give "a.jpg,b.jpg,". With type "1", the result is "1" at the first match and "0"
     * when none match. Any other type gives "".
     */
    private String getPhotoMsg(BaseFeatureEntity baseFeatureEntity, String outputType, String id) {
        String photoMsg = baseFeatureEntity.getPhotoMsg();
        List<PhotoEntity> list = JSON.parseArray(photoMsg, PhotoEntity.class);
        if (ListUtil.isEmpty(list)) {
            return "0";
        }
        int size = list.size();
        String strVal = "";
        for (int i=0; i<size; i++) {
            PhotoEntity photoEntity = list.get(i);
            if (id.equalsIgnoreCase(photoEntity.getCata())) {
                if (outputType.equalsIgnoreCase("name")) {//名称
                    strVal += photoEntity.getName()+",";
                } else if (outputType.equalsIgnoreCase("1")){//照片
                    return outputType;
                }
            }
        }
        if (StringUtil.isEmpty(strVal) && outputType.equalsIgnoreCase("1")) {
            strVal = "0";
        }
        return strVal;
    }


    /**
     * Creates db.db in the task-type folder and has OutputDbHelper create its tables on that open
     * database. Each point is inserted, its media copied and one progress step sent. Each GPS
     * point is inserted and one step sent, with no media. Both handles are closed at the end.
     */
    public void outputDB(String basePath2, List<PointEntity> pointEntityList, List<LineEntity> lineEntityList, List<PolygonEntity> polygonEntityList, List<TextEntity> textEntityList, List<GpsPointEntity> gpsPointEntityList) {
        String dbPath = StringUtil.getFilePath(basePath2, "db.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        OutputDbHelper dataHelper = new OutputDbHelper(activity, dbPath);
        dataHelper.onCreate(db);


        //输出点数据
        if (ListUtil.isNotEmpty(pointEntityList)) {
            int size = pointEntityList.size();
            OutputPointDao outputPointDao =  new OutputPointDao(activity, dataHelper);
            for (int i = 0; i < size; i++) {
                // Status numbering is per kind and starts at 1. Points and GPS points each count
                // from 1 in their own loop.
                sendMessage("导出第"+(i+1)+"个点");
                PointEntity pointEntity = pointEntityList.get(i);
                outputPointDao.createOrUpdate(pointEntity);
                // Media are copied here, inside the point loop, so only point records get their
                // photos, videos and recordings into the export folder.
                outputFile(pointEntity);
                handler.sendEmptyMessage(9);//进度加一
            }
        }
        //输出轨迹数据
        if (ListUtil.isNotEmpty(gpsPointEntityList)) {
            OutputGpsDao outputGpsDao =  new OutputGpsDao(activity, dataHelper);
            int size = gpsPointEntityList.size();
            for (int i=0; i<size; i++) {
                sendMessage("导出第"+(i+1)+"个轨迹");
                GpsPointEntity gpsPointEntity = gpsPointEntityList.get(i);
                outputGpsDao.createOrUpdate(gpsPointEntity);
                handler.sendEmptyMessage(9);//进度加一
            }
        }
        dataHelper.close();
        db.close();


    }

    /**
     * Wraps status text as code 10, which the handler shows in place of the previous status line.
     * This lets the worker thread update the dialog without touching it.
     */
    private void sendMessage(String s) {
        Message msg = new Message();
        msg.obj = s;
        msg.what = 10;
        handler.sendMessage(msg);
    }


    /**
     * Builds a per-record photo folder from form values named in the dictionary string, split on
     * "-". For dicts "a-b" with form a="X" and b missing, the path becomes image/X/无名. A path that
     * already exists gets a number: if .../无名 and .../无名1 exist, the result is .../无名2. The search
     * stops at 50, after which dict50 is returned even if it exists.
     */
    private String getImgFilePath(BaseFeatureEntity baseFeatureEntity) {
        String finalImgPath = imgFilePath;
        if (outputImageDictEntity == null) {
            return finalImgPath;
        }
        String formStr = baseFeatureEntity.getForm();
        HashMap<String, Object> formMap = JsonUtil.getHashMapFormJson(formStr);
        String dicts = outputImageDictEntity.getDicts();//dict
        String[] dictArr = dicts.split("-");
        int size = dictArr.length;
        for (int i=0; i<size; i++) {
            String dict = StringUtil.getStringFromObject(formMap.get(dictArr[i]));
            if (StringUtil.isEmpty(dict)) {
                dict = "无名";
            }
            finalImgPath += File.separator+dict;
        }
        //检查重名
        String dictImgPath = finalImgPath;
        for (int i=1; ; i++) {
            if (FileUtil.isExist(finalImgPath)) {
                finalImgPath = dictImgPath + i;
            } else {
                break;
            }
            if (i>=50) {
                break;
            }
        }
        return finalImgPath;
    }


    /**
     * 判断文件所属文件夹，返回文件名
     * @param cata
     * @param finalImgPath
     * @param count
     * @param oldName
     */
    private String getImageFileName(String cata, String finalImgPath, Map<String, Integer> count, String oldName) {
        // With no category mapping, each photo keeps its original file name directly in the
        // record's folder.
        if (this.finalDictEntityList == null) {
            return finalImgPath+File.separator+oldName;
        }

        for (FinalDictEntity finalDictEntity : this.finalDictEntityList) {
            // The first mapping whose catas string contains the category as a substring wins. Its
            // subfolder is created and the photo is renamed by category plus a running number.
            if (finalDictEntity.getCatas().indexOf(cata)>=0) {//存在于这个文件中
                String pathId = finalDictEntity.getFinalDict();//所在文件名
                String finalImgPath2 = finalImgPath+File.separator+pathId;//导出文件夹路径
                FileUtil.createDict(finalImgPath2);
                //生成文件名
                int n = 0;

                String fileName = "";
                // count is kept by the caller for one record only, so numbering restarts per
                // record. Three photos of category A become A1.jpg, A2.jpg and A3.jpg.
                if (count.get(cata) == null) {
                    fileName = cata+"1.jpg";
                    count.put(cata, 1);
                } else {
                    n = count.get(cata);
                    int i = n+1;
                    fileName = cata+i+".jpg";
                    count.put(cata, i);
                }
                return finalImgPath2+File.separator+fileName;
            }
        }
        return finalImgPath+File.separator+oldName;
    }

    /**
     * Copies one record's photos into its own folder from getImgFilePath, possibly renamed into
     * category subfolders. Its videos and recordings, listed as comma-separated names, go by
     * original name into the shared video and recode folders. Sources are read from
     * Config.imagePath, videoPath and voicePath.
     */
    private void outputFile(BaseFeatureEntity baseFeatureEntity) {
        //输出照片
        String finalImgPath = getImgFilePath(baseFeatureEntity);
        String photoMsg = baseFeatureEntity.getPhotoMsg();
        List<PhotoEntity> list = JSON.parseArray(photoMsg, PhotoEntity.class);
        // A new map per call keeps category numbering separate for each record.
        Map<String, Integer> count = new HashMap<String, Integer>();//存放序号
        if (ListUtil.isNotEmpty(list)) {
            for (PhotoEntity photoEntity : list) {
                String oldName = photoEntity.getName();
                String fileName = getImageFileName(photoEntity.getCata(), finalImgPath, count, oldName);
                FileUtil.copyFile(Config.imagePath+File.separator+ photoEntity.getName(), fileName);
            }
        }
        //输出视频
        String video = baseFeatureEntity.getVideo();
        if (StringUtil.isNotEmpty(video)) {
            String[] arr = video.split(",");
            for (String s : arr) {
                FileUtil.copyFile(Config.videoPath+File.separator+s,
                        videoFilePath+File.separator+s);
            }
        }
        //输出声音
        String voice = baseFeatureEntity.getVoice();
        if (StringUtil.isNotEmpty(voice)) {
            String[] arr = voice.split(",");
            int size = arr.length;
            for (int i=0; i<size; i++) {
                String s = arr[i];
                FileUtil.copyFile(Config.voicePath+File.separator+s,
                        voiceFilePath+File.separator+s);
            }
        }

    }

    /**
     * Runs every dialog update on the handler's looper, so the worker thread only posts codes.
     * Most codes set a fixed status string; 7 appends msg.obj, 9 advances the bar by one step, 10
     * shows msg.obj as the status, and unknown codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://导出失败
                    //给用户提示
                    dialogProgressHorizontal1.setProgessMsg("导出失败");
                    break;
                case 1://导出完成
                    //给用户提示
                    dialogProgressHorizontal1.setProgessMsg("导出完成");
                    break;
                case 5://计算处理
                    dialogProgressHorizontal1.setProgessMsg("正在计算中...");
                    break;
                case 11://导出压缩包
                    dialogProgressHorizontal1.setProgessMsg("压缩中...");
                    break;
                case 12://导出doc,excel
                    dialogProgressHorizontal1.setProgessMsg("正在导出doc和Excel文档");
                    break;
                case 7://增加提示
                    dialogProgressHorizontal1.addMsg(StringUtil.objectToString(msg.obj));

                    break;
                case 8:
                    dialogProgressHorizontal1.setProgessMsg("导出开始");
                    break;
                case 9://修改进度条
                    dialogProgressHorizontal1.setProgress();
                    break;
                case 10://提示
                    dialogProgressHorizontal1.setProgessMsg(StringUtil.objectToString(msg.obj));
                    break;
                default:
                    break;
            }
        }

    };



    public MainActivity getActivity() {
        return activity;
    }

    /**
     * Replacing the activity does not rebuild the progress dialog, which keeps the activity it was
     * created with in initData.
     */
    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }
}
