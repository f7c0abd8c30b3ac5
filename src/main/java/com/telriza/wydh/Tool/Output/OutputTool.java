/*
 * Exports the current task's survey features for a chosen date range into a folder that is then
 * zipped. start() gates the export behind a feature-count or password check, output() asks for the
 * range, and outputSingle() runs on a worker thread. That worker loads the five feature lists,
 * writes them into a new SQLite file, copies their media, fills Word templates and Excel sheets,
 * and finally compresses the folder. Progress reaches the dialog as numbered messages through the
 * handler. The media folder fields are set in outputSingle() and later read by outputFile(), so
 * outputFile() depends on that call order.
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
import com.telriza.kit.entity.Config.OutputEntity;
import com.telriza.kit.entity.Config.OutputExcelFieldEntity;
import com.telriza.kit.entity.Config.OutputFileEntity;
import com.telriza.kit.entity.Config.OutputFilesEntity;
import com.telriza.kit.entity.Config.OutputWordFieldEntity;
import com.telriza.kit.entity.Db.BaseFeatureEntity;
import com.telriza.kit.entity.Db.GpsPointEntity;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.entity.Db.TextEntity;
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
import com.telriza.wydh.Db.Dao.OutputLineDao;
import com.telriza.wydh.Db.Dao.OutputPointDao;
import com.telriza.wydh.Db.Dao.OutputPolygonDao;
import com.telriza.wydh.Db.Dao.OutputTextDao;
import com.telriza.wydh.Db.OutputDbHelper;
import com.telriza.wydh.Dialog.DialogOutput;
import com.telriza.wydh.Entity.GraphicAreaEntity;
import com.telriza.wydh.Tool.AuthorUtil;
import com.telriza.wydh.Tool.ConfigIdxUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;

public class OutputTool {

    /**
     * Host screen; used as the Android context for DAOs, dialogs and database helpers, and for
     * showing toasts.
     */
    private MainActivity activity;
    /**
     * Task name and task type, read once from ProjectCache in initData(); they filter every DAO
     * query and name the export folders.
     */
    private String currentTaskName;
    private String currentTaskType;
    private int type;
    /**
     * Destination folders for copied voice, image and video files; they stay null until
     * outputSingle() builds the folder tree.
     */
    private String voiceFilePath;
    private String imgFilePath;
    private String videoFilePath;
    private DialogProgressHorizontal1 dialogProgressHorizontal1;
    /**
     * Status codes used across this class: 0 failed, 1 finished, 5 counting, 7 appends the text in
     * obj, 8 started, 9 advances the bar one step, 10 shows the text in obj, 11 compressing, 12
     * writing documents. The no-argument Handler binds to the Looper of the thread that builds
     * this object, so messages sent from the export thread are handled there instead.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    dialogProgressHorizontal1.setProgessMsg("导出失败");
                    break;
                case 1:
                    dialogProgressHorizontal1.setProgessMsg("导出完成");
                    break;
                case 5:
                    dialogProgressHorizontal1.setProgessMsg("正在计算中...");
                    break;
                case 7:
                    dialogProgressHorizontal1.addMsg(StringUtil.objectToString(msg.obj));
                    break;
                case 8:
                    dialogProgressHorizontal1.setProgessMsg("导出开始");
                    break;
                case 9:
                    dialogProgressHorizontal1.setProgress();
                    break;
                case 10:
                    dialogProgressHorizontal1.setProgessMsg(StringUtil.objectToString(msg.obj));
                    break;
                case 11:
                    dialogProgressHorizontal1.setProgessMsg("压缩中");
                    break;
                case 12:
                    dialogProgressHorizontal1.setProgessMsg("正在导出doc和Excel文档");
                    break;
            }
        }
    };

    public OutputTool(MainActivity activity, int type) {
        this.activity = activity;
        this.type = type;
        initData();
    }

    /**
     * Takes a snapshot of the current task from ProjectCache, so a task switch after construction
     * does not affect this exporter unless initData() runs again.
     */
    public void initData(){
        currentTaskName = ProjectCache.currentTaskName;
        currentTaskType = ProjectCache.currentTaskTypeName;
        dialogProgressHorizontal1 = new DialogProgressHorizontal1(activity).setTitle("导出");
    }

    /**
     * Exports straight away when AuthorUtil allows the current feature count or when a password
     * already checks out. Otherwise it asks for a password: a correct entry starts the export and
     * closes the prompt, and a wrong one shows a toast and leaves the prompt open for another try.
     */
    public void start(){
        if(AuthorUtil.getInstance().isAllowFeatureCount(activity)){
            output();
        }else {
            if(AuthorUtil.getInstance().checkPassword()){
                output();
            }else {
                new DialogInput(activity, "超过10个点，需要输入解压密码才能导出", new DialogInput.OnClickListener() {
                    @Override
                    public void onClickListener(DialogInput dialog, String value) {
                        if (AuthorUtil.getInstance().checkPassword(value)) {
                            output();
                            dialog.dismiss();
                        }else{
                            activity.showToast("密码不正确");
                        }
                    }
                }).show();
            }
        }
    }

    /**
     * The chosen range comes back as two date strings. The progress dialog is shown on the calling
     * thread, and all the export work is moved to a new thread so the slow file and database steps
     * run off this one.
     */
    public void output(){
        new DialogOutput(activity , "导出", new DialogOutput.onChoiceClickListener() {
            @Override
            public void onClick(final String start, final String end) {
                dialogProgressHorizontal1.show();
                new Thread(new Runnable(){
                    public void run() {
                        outputSingle(start,end);
                    }
                }).start();
            }
        }).show();
    }

    /**
     * Runs the whole export pipeline. The order matters: folders first, then the database and
     * media copy, then the documents, and only then compression of the complete folder.
     */
    public void outputSingle(String startTime,String endTime){
        // Widens the two dates to cover both whole days. For example, 2020-01-01 to 2020-01-03
        // becomes 00:00:00 on the first day through 23:59:59 on the third.
        String startTimeString = startTime + " 00:00:00";
        String endTimeString = endTime + " 23:59:59";
        long startTimeLong = DateUtils.getTimeFormString(startTimeString);
        long endTimeLong = DateUtils.getTimeFormString(endTimeString);

        String outputFilePath = Config.exportFilePath;
        FileUtil.createDict(outputFilePath);
        // Folder layout: exportFilePath/<task>_<date>/<taskType>/ holding
        // res/{recode,image,video}, shapefile, db.db, doc and excel. The <task>_<date> folder is
        // the one that gets zipped.
        String filePath = StringUtil.getFilePath(outputFilePath, currentTaskName + "_" + DateUtils.getDate());
        FileUtil.createDict(filePath);
        String typePath = StringUtil.getFilePath(filePath, currentTaskType);
        FileUtil.createDict(typePath);
        String resPath = StringUtil.getFilePath(typePath, "res");
        String shpFilePath = StringUtil.getFilePath(typePath, "shapefile");
        voiceFilePath = StringUtil.getFilePath(resPath, "recode");
        FileUtil.createDict(voiceFilePath);
        imgFilePath = StringUtil.getFilePath(resPath, "image");
        FileUtil.createDict(imgFilePath);
        videoFilePath = StringUtil.getFilePath(resPath, "video");
        FileUtil.createDict(videoFilePath);

        // Each DAO returns the features of the current task and type whose time falls inside the
        // range in milliseconds.
        List<PointEntity> pointList = PointDataDao.getPointDataDao(activity).getList(currentTaskName, currentTaskType, startTimeLong, endTimeLong);
        List<LineEntity> lineList = LineDataDao.getLineDataDao(activity).getList(currentTaskName, currentTaskType, startTimeLong, endTimeLong);
        List<PolygonEntity> polygonList = PolygonDataDao.getDataDao(activity).getList(currentTaskName, currentTaskType, startTimeLong, endTimeLong);
        List<TextEntity> textList = TextDataDao.getTextDataDao(activity).getList(currentTaskName, currentTaskType, startTimeLong, endTimeLong);
        List<GpsPointEntity> gpsPointList = GpsPointDataDao.getPointDataDao(activity).getList(currentTaskName, currentTaskType, startTimeLong, endTimeLong);

        handler.sendEmptyMessage(5);
        // Counts are computed before any writing so the bar's maximum, dataCount[8], can be set
        // first. Each feature later sends exactly one step message, so the bar ends at that
        // maximum.
        int[] dataCount = caculateSize(pointList,lineList,polygonList,textList,gpsPointList);
        dialogProgressHorizontal1.setProgressMaxValue(dataCount[8]);
        // Summary of counts per kind is appended to the dialog text as a single message.
        Message message1 = new Message();
        message1.obj = "点数：" + dataCount[0] + ", 照片：" + dataCount[1]
                + "\n线数：" + dataCount[2] + ", 照片：" + dataCount[3]
                + "\n面数：" + dataCount[4] + ", 照片：" + dataCount[5]
                + "\n专题数：" + dataCount[6] + "\n轨迹数：" + dataCount[7];
        message1.what = 7;
        handler.sendMessage(message1);

        handler.sendEmptyMessage(8);
        outputDB(typePath,pointList,lineList,polygonList,textList,gpsPointList);
        handler.sendEmptyMessage(12);
        outputDocument(typePath,pointList,lineList,polygonList);
        // Called after outputDocument and before compression.
        outputShapefile(shpFilePath);

        handler.sendEmptyMessage(11);
        // The archive sits beside the folder with the same name plus .zip.
        String zipFilePath = filePath + ".zip";
        // The folder is deleted only after a successful zip, so a failed compression leaves the
        // unzipped export on disk and reports status 0.
        if(ZipTool.zipDict(activity, filePath,zipFilePath,null)){
            handler.sendEmptyMessage(1);
            FileUtil.deleteDirectory(filePath);
        }else{
            handler.sendEmptyMessage(0);
        }
    }

    private void outputShapefile(String shpFilePath) {
        // Only builds the shapefile path; nothing is written yet.
        new File(shpFilePath + File.separator + "demo.shp");
    }

    /**
     * Returns the counts in a fixed order: points, point photos, lines, line photos, polygons,
     * polygon photos, texts, GPS points, and a total. The total adds up only the five feature
     * counts, not the photos. An empty list leaves its counts at zero.
     */
    private int[] caculateSize(List<PointEntity> pointList, List<LineEntity> lineList
            , List<PolygonEntity> polygonList, List<TextEntity> textList
            , List<GpsPointEntity> gpsPointList) {
        int pointCount = 0,pointPhotoCount = 0,lineCount = 0,linePhotoCount = 0,polygonCount = 0,polygonPhotoCount = 0,textCount = 0,gpsCount = 0,total = 0;
        String photo;
        if(ListUtil.isNotEmpty(pointList)){
            pointCount = pointList.size();
            for(int j=0;j<pointCount;j++){
                photo = pointList.get(j).getPhoto();
                if(StringUtil.isNotEmpty(photo)){
                    // The photo field is a comma-separated list, so its file count is the number
                    // of commas plus one. For example, "a.jpg,b.jpg,c.jpg" loses 2 characters when
                    // commas are removed, giving 3.
                    pointPhotoCount = pointPhotoCount + photo.length() - photo.replace(",", "").length() + 1;
                }
            }
        }
        if(ListUtil.isNotEmpty(lineList)){
            lineCount = lineList.size();
            for(int j=0;j<lineCount;j++){
                photo = lineList.get(j).getPhoto();
                if(StringUtil.isNotEmpty(photo)){
                    linePhotoCount = linePhotoCount + photo.length() - photo.replace(",", "").length() + 1;
                }
            }
        }
        if(ListUtil.isNotEmpty(polygonList)){
            polygonCount = polygonList.size();
            for(int j=0;j<polygonCount;j++){
                photo = polygonList.get(j).getPhoto();
                if(StringUtil.isNotEmpty(photo)){
                    polygonPhotoCount = polygonPhotoCount + photo.length() - photo.replace(",", "").length() + 1;
                }
            }
        }
        if(ListUtil.isNotEmpty(textList)){
            textCount = textList.size();
        }
        if(ListUtil.isNotEmpty(gpsPointList)){
            gpsCount = gpsPointList.size();
        }
        total = pointCount + lineCount + polygonCount + textCount + gpsCount;
        return new int[]{pointCount,pointPhotoCount,lineCount,linePhotoCount,polygonCount,polygonPhotoCount,textCount,gpsCount,total};
    }

    /**
     * The doc and excel folders are created even when no output configuration is found. In that
     * case the method returns early and leaves both folders empty.
     */
    public void outputDocument(String outputPath, List<PointEntity> pointList, List<LineEntity> lineList,List<PolygonEntity> polygonList){
        LogUtil.log("outputDocument");
        sendMessage("正在导出文档...");
        String docFilePath = StringUtil.getFilePath(outputPath, "doc");
        FileUtil.createDict(docFilePath);
        String excelFilePath = StringUtil.getFilePath(outputPath, "excel");
        FileUtil.createDict(excelFilePath);
        // The output configuration selected in ConfigIdxUtils decides which templates and
        // spreadsheets are produced.
        OutputEntity outputEntity = ConfigIdxUtils.getOutputEntityWithConfig(ConfigIdxUtils.getOutputConfigId());
        if(outputEntity == null){
            return;
        }
        List<?> outputFilesEntityList = outputEntity.getOutputFilesEntityList();
        int count = outputFilesEntityList.size();
        for(int i=0;i<count;i++){
            // Each group lists output files of one kind. Groups typed doc or excel, in any letter
            // case, are processed; any other type is skipped.
            OutputFilesEntity filesEntity = (OutputFilesEntity) outputFilesEntityList.get(i);
            List<OutputFileEntity> outputFileEntityList = filesEntity.getOutputFileEntityList();
            int size = outputFileEntityList.size();
            if(filesEntity.getType().equalsIgnoreCase("doc")){
                for(int j=0;j< size;j++){
                    outputAllDoc(outputFileEntityList.get(j),pointList,lineList,polygonList,docFilePath);
                }
            }else if(filesEntity.getType().equalsIgnoreCase("excel")){
                for(int j=0;j< size;j++){
                    outputAllExcel(outputFileEntityList.get(j),pointList,lineList,polygonList,excelFilePath);
                }
            }
        }
    }

    /**
     * Produces one Word file per matching feature from a shared template. It stops early when the
     * template check fails, when no placeholder fields are configured, or when the source selects
     * no features.
     */
    private void outputAllDoc(OutputFileEntity outputFileEntity, List<PointEntity> pointList
            , List<LineEntity> lineList, List<PolygonEntity> polygonList, String docFilePath) {
        // The template name comes from the configuration. For example, fileName "survey" reads
        // Config.templateFilePath + "survey.doc".
        String templateFile = Config.templateFilePath + outputFileEntity.getFileName() + ".doc";
        if(!FileUtil.isInvalidFileWithPath(templateFile)){
            return;
        }
        List<OutputWordFieldEntity> outputWordFieldEntityList = outputFileEntity.getOutputWordFieldEntityList();
        if(ListUtil.isEmpty(outputWordFieldEntityList)){
            return;
        }

        List<BaseFeatureEntity> singleList = getDataWithSource(outputFileEntity.getSource(),pointList,lineList,polygonList);
        if(ListUtil.isNotEmpty(singleList)){
            int size = singleList.size();
            for (int j = 0; j < size; j++) {
                BaseFeatureEntity featureEntity = singleList.get(j);
                // The loop index becomes the file suffix, so features are written as survey_0.doc,
                // survey_1.doc and so on in list order.
                outputDoc(featureEntity,docFilePath,templateFile,outputFileEntity.getFileName(),j,outputWordFieldEntityList);
            }
        }
    }

    /**
     * Fills a fresh copy of the template for one feature. Each configured field replaces the
     * placeholder $wordfiled$ with a value taken from the feature's geometry, its graphic JSON,
     * its form JSON or its photo list.
     */
    private void outputDoc(BaseFeatureEntity entity, String docFilePath
            , String templateFile,String fileName,int index,List<OutputWordFieldEntity> outputWordFieldEntityList) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            String outputPath = docFilePath + File.separator + fileName + "_" + index + ".doc";

            // The feature's geometry, form JSON and graphic JSON are parsed once, before the field
            // loop, and reused for every placeholder.
            Object geometry = MainMapManager.getInstance().getGeometryFormJson(entity.getGeometry());
            String formStr = entity.getForm();
            String graphicStr = entity.getGraphic();

            HashMap<String, Object> formMap = JsonUtil.getHashMapFormJson(formStr);
            HashMap<String, List<String>> graphicMap = JsonUtil.getHashMapFormJson1(graphicStr);

            in = new FileInputStream(templateFile);
            // HWPFDocument reads the legacy binary .doc format. Edits happen in memory and are
            // written to a new path, so the template file stays unchanged for the next feature.
            HWPFDocument document = new HWPFDocument(in);
            Range range = document.getRange();

            int size = outputWordFieldEntityList.size();
            for(int i=0;i<size;i++){
                OutputWordFieldEntity wordFieldEntity = outputWordFieldEntityList.get(i);
                String type = wordFieldEntity.getType();
                String source = wordFieldEntity.getField();
                String field = wordFieldEntity.getWordfiled();
                String idx = wordFieldEntity.getId();
                // A source other than geo, graphical, form or photo keeps this empty value, which
                // blanks its placeholder.
                String value = "";

                if(source.equalsIgnoreCase("geo")){
                    value = MainMapManager.getInstance().getFeatureGeo(geometry,type);
                }else if(source.equalsIgnoreCase("graphical")){
                    value = getGraphicGeometryXY(type,graphicMap,idx);
                }else if(source.equalsIgnoreCase("form")){
                    value = StringUtil.getStringFromObject(formMap.get(idx));
                }else if(source.equalsIgnoreCase("photo")){
                    value = entity.getPhoto();
                }
                // Missing values become an empty string, so an unfilled placeholder is removed and
                // not left in the document as $field$.
                if(StringUtil.isEmpty(value)){
                    value = "";
                }
                // Replaces every occurrence of the placeholder in the document's whole range.
                range.replaceText("$" + field + "$",value);
            }

            out = new FileOutputStream(outputPath);
            document.write(out);
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing again here covers the exception path. Closing an already closed file stream
            // has no effect, so the success path is unaffected.
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * Closes a stream and prints any IOException, so cleanup in a finally block cannot throw over
     * an earlier error.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a configured source key to features. point, line and area take whole lists; the
     * regular, diary and gps variants keep only lines or polygons whose type string matches
     * exactly. An unknown key yields an empty list, so nothing is written for it.
     */
    private List<BaseFeatureEntity> getDataWithSource(String source, List<PointEntity> pointList, List<LineEntity> lineList, List<PolygonEntity> polygonList) {
        List<BaseFeatureEntity> result = new ArrayList<>();
        int size = 0;

        switch (source){
            case "point":
                size = pointList.size();
                for(int j=0;j<size;j++){
                    result.add(pointList.get(j));
                }
                break;
            case "line":
                size = lineList.size();
                for(int j=0;j<size;j++){
                    result.add(lineList.get(j));
                }
                break;
            case "area":
                size = polygonList.size();
                for(int j=0;j<size;j++){
                    result.add(polygonList.get(j));
                }
                break;
            case "regularLine":
                size = lineList.size();
                for(int j=0;j<size;j++){
                    if("规则线".equals(lineList.get(j).getType())){
                        result.add(lineList.get(j));
                    }
                }
                break;
            case "diaryLine":
                size = lineList.size();
                for(int j=0;j<size;j++){
                    if("随记线".equals(lineList.get(j).getType())){
                        result.add(lineList.get(j));
                    }
                }
                break;
            case "gpsLine":
                size = lineList.size();
                for(int j=0;j<size;j++){
                    if("gps线".equals(lineList.get(j).getType())){
                        result.add(lineList.get(j));
                    }
                }
                break;
            case "regularArea":
                size = polygonList.size();
                for(int j=0;j<size;j++){
                    if("规则面".equals(polygonList.get(j).getType())){
                        result.add(polygonList.get(j));
                    }
                }
                break;
            case "diaryArea":
                size = polygonList.size();
                for(int j=0;j<size;j++){
                    if("随记面".equals(polygonList.get(j).getType())){
                        result.add(polygonList.get(j));
                    }
                }
                break;
            case "gpsArea":
                size = polygonList.size();
                for(int j=0;j<size;j++){
                    if("gps面".equals(polygonList.get(j).getType())){
                        result.add(polygonList.get(j));
                    }
                }
                break;
        }

        return result;
    }

    /**
     * Runs only when columns are configured and the source selects at least one feature. It hands
     * the full feature list to outputExcel for each selected feature.
     */
    private void outputAllExcel(OutputFileEntity outputFileEntity, List<PointEntity> pointList
            , List<LineEntity> lineList, List<PolygonEntity> polygonList, String excelFilePath) {
        LogUtil.log("outputExcel");
        List<OutputExcelFieldEntity> outputExcelFieldEntityList = outputFileEntity.getOutputExcelFieldEntityList();
        if(ListUtil.isEmpty(outputExcelFieldEntityList)){
            return;
        }

        List<BaseFeatureEntity> singleList = getDataWithSource(outputFileEntity.getSource(),pointList,lineList,polygonList);
        if(ListUtil.isNotEmpty(singleList)){
            int size = singleList.size();
            for (int j = 0; j < size; j++) {
                outputExcel(outputExcelFieldEntityList,singleList
                        ,excelFilePath,outputFileEntity.getFileName());
            }
        }
    }

    /**
     * Writes a sheet named by the configuration: row 0 holds the column names and each feature
     * fills the next row from 1. From the calls used here, WriteExcel.addString takes the column
     * index first and the row index second.
     */
    private void outputExcel(List<OutputExcelFieldEntity> outputExcelFieldEntityList,List<BaseFeatureEntity> singleList,String excelFilePath,String fileName) {
        WriteExcel writeExcel = new WriteExcel();
        writeExcel.create(excelFilePath,fileName);

        int size = outputExcelFieldEntityList.size();
        for(int i=0;i<size;i++){
            OutputExcelFieldEntity entity = outputExcelFieldEntityList.get(i);
            writeExcel.addString(i,0,entity.getColumnName());
        }
        size = singleList.size();
        int row = 1;
        for(int i=0;i<size;i++){
            BaseFeatureEntity pointEntity = singleList.get(i);
            writeExcelValue(pointEntity,outputExcelFieldEntityList,writeExcel,row++);
        }
        // Closing the writer finishes the file; rows added after this point would not reach it.
        writeExcel.close();
    }

    /**
     * Finds the graphic list whose first JSON entry has an id matching idx, ignoring case; the
     * first match wins. It then turns every entry of that list into a geometry. The entry's type
     * (point, LINE or polygon) picks the MainMapManager formatter, and type chooses between the
     * geo and geo1 forms.
     */
    private String getGraphicGeometryXY(String type, HashMap<String, List<String>> graphicMap, String idx) {
        List<String> graphicList = new ArrayList<>();
        String geoType = "";
        for(List<String> graphicList1:graphicMap.values()){
            // Empty lists are skipped because their first entry is needed to read the id.
            if(graphicList1.size() == 0){
                continue;
            }
            GraphicAreaEntity entity = JsonUtil.jsonToBean(graphicList1.get(0),GraphicAreaEntity.class);
            if(idx.equalsIgnoreCase(entity.getId())){
                geoType = entity.getType();
                graphicList = graphicList1;
                break;
            }
        }
        int size = graphicList.size();
        // No matching list means an empty value in the output.
        if(size == 0){
            return "";
        }
        // If the geometry type or the format type matches none of the cases below, the empty
        // result is returned.
        String result = "";
        if(geoType.equalsIgnoreCase("point")){
            List<Object> geometryList = new ArrayList<>();
            for(int i=0;i<size;i++){
                GraphicAreaEntity entity = JsonUtil.jsonToBean(graphicList.get(i),GraphicAreaEntity.class);
                geometryList.add(MainMapManager.getInstance().getGeometryFormJson(entity.getGeometryStr()));
            }
            if(type.equalsIgnoreCase("geo")){
                result = MainMapManager.getInstance().getPointGeometryXYFromList(geometryList);
            }else if(type.equalsIgnoreCase("geo1")){
                result = MainMapManager.getInstance().getPointXYFromList(geometryList);
            }

        }else if(geoType.equalsIgnoreCase("LINE")){
            List<Object> geometryList = new ArrayList<>();
            for(int i=0;i<size;i++){
                GraphicAreaEntity entity = JsonUtil.jsonToBean(graphicList.get(i),GraphicAreaEntity.class);
                geometryList.add(MainMapManager.getInstance().getGeometryFormJson(entity.getGeometryStr()));
            }
            if(type.equalsIgnoreCase("geo")){
                result = MainMapManager.getInstance().getLineGeometryXYFromList(geometryList);
            }else if(type.equalsIgnoreCase("geo1")){
                result = MainMapManager.getInstance().getLineXYFromList(geometryList);
            }

        }else if(geoType.equalsIgnoreCase("polygon")){
            List<Object> geometryList = new ArrayList<>();
            for(int i=0;i<size;i++){
                GraphicAreaEntity entity = JsonUtil.jsonToBean(graphicList.get(i),GraphicAreaEntity.class);
                geometryList.add(MainMapManager.getInstance().getGeometryFormJson(entity.getGeometryStr()));
            }
            if(type.equalsIgnoreCase("geo")){
                result = MainMapManager.getInstance().getPolygonGeometryXYFromList(geometryList);
            }else if(type.equalsIgnoreCase("geo1")){
                result = MainMapManager.getInstance().getPolygonXYFromList(geometryList);
            }
        }
        return result;
    }

    /**
     * Builds one spreadsheet row, where j is the row index. It applies the same source rules as
     * outputDoc, but the value is passed to addString as returned, without the empty-string step.
     */
    private void writeExcelValue(BaseFeatureEntity entity, List<OutputExcelFieldEntity> outputExcelFieldEntityList, WriteExcel writeExcel, int j) {
        int size = outputExcelFieldEntityList.size();
        Object geometry = MainMapManager.getInstance().getGeometryFormJson(entity.getGeometry());
        String formStr = entity.getForm();
        String graphicStr = entity.getGraphic();

        HashMap<String, Object> formMap = JsonUtil.getHashMapFormJson(formStr);
        HashMap<String, List<String>> graphicMap = JsonUtil.getHashMapFormJson1(graphicStr);

        for(int i=0;i<size;i++){
            OutputExcelFieldEntity fieldEntity = outputExcelFieldEntityList.get(i);
            String type = fieldEntity.getType();
            String source = fieldEntity.getField();
            String idx = fieldEntity.getId();
            String value = "";

            if(source.equalsIgnoreCase("geo")){
                value = MainMapManager.getInstance().getFeatureGeo(geometry,type);
            }else if(source.equalsIgnoreCase("graphical")){
                value = getGraphicGeometryXY(type,graphicMap,idx);
            }else if(source.equalsIgnoreCase("form")){
                value = StringUtil.getStringFromObject(formMap.get(idx));
            }else if(source.equalsIgnoreCase("photo")){
                value = entity.getPhoto();
            }

            writeExcel.addString(i,j,value);
        }
    }

    /**
     * Creates or opens db.db in the type folder and calls the helper's onCreate on that handle to
     * set up the tables. Each feature list is then written through its own DAO. Each feature sends
     * one status line and one progress step. Only points, lines and polygons also copy their media
     * files.
     */
    public void outputDB(String outputPath, List<PointEntity> pointList
            , List<LineEntity> lineList, List<PolygonEntity> polygonList
            , List<TextEntity> textList, List<GpsPointEntity> gpsPointList){
        String dbPath = StringUtil.getFilePath(outputPath, "db.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        OutputDbHelper outputDbHelper = new OutputDbHelper(activity, dbPath);
        // onCreate is called directly, not through SQLiteOpenHelper's usual open path, so table
        // creation happens on the database opened just above.
        outputDbHelper.onCreate(db);
        if(ListUtil.isNotEmpty(pointList)){
            int size = pointList.size();
            OutputPointDao outputPointDao = new OutputPointDao(activity, outputDbHelper);
            for(int i=0;i<size;i++){
                sendMessage("导出第" + (i + 1) + "个点");
                PointEntity outPointEntity = pointList.get(i);
                outputPointDao.createOrUpdate(outPointEntity);
                // Copies this point's media into the res folders, which must already have been
                // created by outputSingle.
                outputFile(outPointEntity);
                handler.sendEmptyMessage(9);
            }
        }
        if(ListUtil.isNotEmpty(lineList)){
            OutputLineDao outputLineDao = new OutputLineDao(activity, outputDbHelper);
            int size = lineList.size();
            for(int i=0;i<size;i++){
                sendMessage("导出第" + (i + 1) + "个线");
                LineEntity outLineEntity = lineList.get(i);
                outputLineDao.createOrUpdate(outLineEntity);
                outputFile(outLineEntity);
                handler.sendEmptyMessage(9);
            }
        }
        if(ListUtil.isNotEmpty(polygonList)){
            OutputPolygonDao outputPolygonDao = new OutputPolygonDao(activity, outputDbHelper);
            int size = polygonList.size();
            for(int i=0;i<size;i++){
                sendMessage("导出第" + (i + 1) + "个面");
                PolygonEntity outputPolygonEntity = polygonList.get(i);
                outputPolygonDao.createOrUpdate(outputPolygonEntity);
                outputFile(outputPolygonEntity);
                handler.sendEmptyMessage(9);
            }
        }
        if(ListUtil.isNotEmpty(textList)){
            OutputTextDao outputTextDao = new OutputTextDao(activity, outputDbHelper);
            int size = textList.size();
            for(int i=0;i<size;i++){
                sendMessage("导出第" + (i + 1) + "个专题");
                TextEntity outputTextEntity = textList.get(i);
                outputTextDao.createOrUpdate(outputTextEntity);
                // Text and GPS records have no media, so only their rows are written.
                handler.sendEmptyMessage(9);
            }
        }
        if(ListUtil.isNotEmpty(gpsPointList)){
            OutputGpsDao outputGpsDao = new OutputGpsDao(activity, outputDbHelper);
            int size = gpsPointList.size();
            for(int i=0;i<size;i++){
                sendMessage("导出第" + (i + 1) + "个轨迹");
                GpsPointEntity outputGpsPointEntity = gpsPointList.get(i);
                outputGpsDao.createOrUpdate(outputGpsPointEntity);
                handler.sendEmptyMessage(9);
            }
        }
        // The helper is closed before the raw handle it was given.
        outputDbHelper.close();
        db.close();
    }

    /**
     * Shows obj as the dialog's status line through handler code 10, so the text is set on the
     * handler's thread, not the export thread.
     */
    private void sendMessage(String obj) {
        Message msg = new Message();
        msg.obj = obj;
        msg.what = 10;
        handler.sendMessage(msg);
    }

    /**
     * Copies each file listed in the photo, video and voice fields from the app's media folders
     * into the export's res folders, keeping the file names. For example, photo "a.jpg,b.jpg"
     * copies Config.imagePath/a.jpg and Config.imagePath/b.jpg into imgFilePath. Empty fields are
     * skipped.
     */
    private void outputFile(BaseFeatureEntity entity) {
        String sourceFileName = "";
        String destFileName = "";
        int i;
        String photo = entity.getPhoto();
        if(StringUtil.isNotEmpty(photo)){
            String[] photoList = photo.split(",");
            for(i=0;i<photoList.length;i++){
                sourceFileName = Config.imagePath + File.separator + photoList[i];
                destFileName = imgFilePath + File.separator + photoList[i];
                FileUtil.copyFile(sourceFileName,destFileName);
            }
        }
        String video = entity.getVideo();
        if(StringUtil.isNotEmpty(video)){
            String[] videoList = video.split(",");
            for(i=0;i<videoList.length;i++){
                sourceFileName = Config.videoPath + File.separator + videoList[i];
                destFileName = videoFilePath + File.separator + videoList[i];
                FileUtil.copyFile(sourceFileName,destFileName);
            }
        }
        String voice = entity.getVoice();
        if(StringUtil.isNotEmpty(voice)){
            String[] voiceList = voice.split(",");
            for(String voiceString : voiceList){
                sourceFileName = Config.voicePath + File.separator + voiceString;
                destFileName = voiceFilePath + File.separator + voiceString;
                FileUtil.copyFile(sourceFileName,destFileName);
            }
        }
    }

    public MainActivity getActivity() {
        return activity;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }
}
