/*
 * Uploads the current task's point, line and polygon features to the HTTP interfaces listed in the
 * active output configuration, and shows progress in a horizontal progress dialog. start gates the
 * export behind AuthorUtil's checks, output asks for a date range, and outputSingle then runs on a
 * new thread to load the features recorded in that range and pass them to outputInterface. For
 * each configured interface, the features matching its source are turned one by one into a request
 * map plus an image list by outputItf and submitted. Worker-thread code never touches the dialog
 * directly; it posts numbered messages to handler, which updates the dialog on the thread that
 * built this tool.
 */
package com.telriza.wydh.Tool.Output;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.telriza.kit.Frames.Retrofit.BaseResponse;
import com.telriza.kit.Frames.Retrofit.HttpCallback;
import com.telriza.kit.Frames.Retrofit.HttpRequest;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.LineDataDao;
import com.telriza.kit.db.Dao.PointDataDao;
import com.telriza.kit.db.Dao.PolygonDataDao;
import com.telriza.kit.dialog.DialogInput;
import com.telriza.kit.dialog.DialogProgressHorizontal1;
import com.telriza.kit.entity.Config.OutputEntity;
import com.telriza.kit.entity.Config.OutputFileEntity;
import com.telriza.kit.entity.Config.OutputFilesEntity;
import com.telriza.kit.entity.Config.OutputInterfaceFieldEntity;
import com.telriza.kit.entity.Db.BaseFeatureEntity;
import com.telriza.kit.entity.Db.LineEntity;
import com.telriza.kit.entity.Db.PointEntity;
import com.telriza.kit.entity.Db.PolygonEntity;
import com.telriza.kit.entity.PhotoEntity;
import com.telriza.kit.tools.DateUtils;
import com.telriza.kit.tools.JsonUtil;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.StringUtil;
import com.telriza.mapbuild.Views.MainMapManager;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Dialog.DialogOutput;
import com.telriza.wydh.Entity.GraphicAreaEntity;
import com.telriza.wydh.Tool.AuthorUtil;
import com.telriza.wydh.Tool.ConfigIdxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OutputInterfaceTool {

    private MainActivity activity;
    /**
     * Created in initData and used by both the UI callbacks and the handler, so calling initData
     * again replaces it with a fresh dialog.
     */
    private DialogProgressHorizontal1 dialogProgressHorizontal1;
    /**
     * Task name and type are copied from ProjectCache in initData, so a task switch after
     * construction is seen only after initData runs again; both filter the database queries in
     * outputSingle.
     */
    private String currentTaskName;
    private String currentTaskType;
    private final int type;

    public OutputInterfaceTool(MainActivity activity, int type){
        this.activity = activity;
        this.type = type;
        initData();
    }

    public void initData(){
        currentTaskName = ProjectCache.currentTaskName;
        currentTaskType = ProjectCache.currentTaskTypeName;
        this.dialogProgressHorizontal1 = new DialogProgressHorizontal1(activity).setTitle("导出");
    }

    /**
     * Three gates are tried in order: AuthorUtil's feature-count check, its no-argument password
     * check, and finally a prompt for a password. A wrong entry shows a toast and leaves the
     * prompt open for another try; only a correct one starts output and closes the prompt.
     */
    public void start(){
        if(AuthorUtil.getInstance().isAllowFeatureCount(activity)){
            output();
        }else if(AuthorUtil.getInstance().checkPassword()){
            output();
        }else{
            new DialogInput(activity, "超过10个点，需要输入解压密码才能导出", new DialogInput.OnClickListener() {
                @Override
                public void onClickListener(DialogInput dialog, String pwd) {
                    if(AuthorUtil.getInstance().checkPassword(pwd)){
                        output();
                        dialog.dismiss();
                    }else{
                        activity.showToast("密码不正确");
                    }
                }
            }).show();
        }
    }

    /**
     * The chosen range arrives as two strings on the dialog callback, where the progress dialog is
     * shown; the database reads and uploads are moved to a new thread so they do not block that
     * callback.
     */
    public void output(){
        DialogOutput dialogOutput = new DialogOutput(activity, "导出", new DialogOutput.onChoiceClickListener() {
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
        });
        dialogOutput.show();
    }

    public void outputSingle(String start, String end){
        // The start bound is moved to the first second and the end bound to the last second of
        // their day before being converted to milliseconds, so the inputs are expected as
        // date-only strings that DateUtils can parse once a time is appended.
        start = start + " 00:00:00";
        end = end + " 23:59:59";
        long startLong = DateUtils.getTimeFormString(start);
        long endLong = DateUtils.getTimeFormString(end);
        // The same inclusive millisecond range and current task filter all three tables, and these
        // lists are reused unchanged by every interface in the config.
        List<PointEntity> pointEntities = PointDataDao.getPointDataDao(activity).getList(currentTaskName, currentTaskType, startLong, endLong);
        List<LineEntity> lineEntities = LineDataDao.getLineDataDao(activity).getList(currentTaskName, currentTaskType, startLong, endLong);
        List<PolygonEntity> polygonEntities = PolygonDataDao.getDataDao(activity).getList(currentTaskName, currentTaskType, startLong, endLong);
        outputInterface(pointEntities, lineEntities, polygonEntities);
        // Message 1 sets the dialog's text to the completion text once outputInterface returns,
        // including when no config was found.
        handler.sendEmptyMessage(1);
    }

    /**
     * Only groups whose type is "interface", ignoring case, are handled; other groups in the
     * config are skipped. For each such group the number of interfaces is posted as a log line,
     * and each interface resets the bar with message -1 before its features are sent, so the bar
     * tracks one interface at a time.
     */
    public void outputInterface(List<PointEntity> pointEntities, List<LineEntity> lineEntities, List<PolygonEntity> polygonEntities){
        OutputEntity outputEntity = ConfigIdxUtils.getOutputEntityWithConfig(ConfigIdxUtils.getOutputConfigId());
        // Without a resolvable config nothing is uploaded and no log line is posted.
        if(outputEntity == null) return;
        int length = outputEntity.getOutputFilesEntityList().size();
        for(int i = 0; i < length; i++){
            OutputFilesEntity outputFilesEntity = outputEntity.getOutputFilesEntityList().get(i);
            List<OutputFileEntity> outputFileEntities = outputFilesEntity.getOutputFileEntityList();
            int number = outputFileEntities.size();
            if(outputFilesEntity.getType().equalsIgnoreCase("interface")){
                sendMessage("共上传接口数：" + number, 7);
                for(int j = 0; j < number; j++){
                    // Messages are handled in the order they are posted, so this reset always
                    // lands before the new maximum that outputAllInterface posts.
                    handler.sendEmptyMessage(-1);
                    OutputFileEntity outputFileEntity = outputFileEntities.get(j);
                    outputAllInterface(outputFileEntity, pointEntities, lineEntities, polygonEntities);
                }
            }
        }
    }

    //outputAllInterface一次执行一个输出接口，要从里面找到所有要输出的数据
    private void outputAllInterface(OutputFileEntity outputFileEntity, List<PointEntity> pointEntities, List<LineEntity> lineEntities, List<PolygonEntity> polygonEntities){
        List<OutputInterfaceFieldEntity> fieldEntities = outputFileEntity.getOutputInterfaceFieldEntityList();
        // An interface with no field mapping is skipped before the progress maximum is set, so the
        // bar keeps its reset state.
        if(ListUtil.isEmpty(fieldEntities)) return;
        List<BaseFeatureEntity> baseFeatureEntities = getDataWithSource(outputFileEntity.getSource(), pointEntities, lineEntities, polygonEntities);
        // The maximum equals the number of matching features, and each successful submission
        // advances the bar by one through message 9; for example, 5 matching points give a bar of
        // 5 steps.
        setMaxProgress(baseFeatureEntities.size());
        if(ListUtil.isNotEmpty(baseFeatureEntities)){
            int length = baseFeatureEntities.size();
            for(int i = 0; i < length; i++){
                BaseFeatureEntity baseFeatureEntity = baseFeatureEntities.get(i);
                // The interface's file name serves as the request URL, and its method is passed
                // unchanged to HttpRequest.submitData.
                String url = outputFileEntity.getFileName();
                outputItf(baseFeatureEntity, url, fieldEntities, outputFileEntity.getMethod());
            }
        }
    }

    /**
     * Builds one request per feature. Each field entry names a source (field), the request key
     * (wordfield), a format or geometry kind (type) and an id (cata) whose meaning depends on the
     * source. Entries are read in list order and written with put, so two entries that share a
     * wordfield leave only the later value.
     */
    private void outputItf(BaseFeatureEntity baseFeatureEntity, String url, List<OutputInterfaceFieldEntity> outputInterfaceFieldEntities, String method){
        Object geometry = MainMapManager.getInstance().getGeometryFormJson(baseFeatureEntity.getGeometry());
        String formStr = baseFeatureEntity.getForm();
        String graphicStr = baseFeatureEntity.getGraphic();
        // form holds the feature's form values keyed by field id; graphic holds groups of
        // JSON-encoded graphics that getGraphicGeometryXY reads later.
        HashMap<String, Object> formHashMap = JsonUtil.getHashMapFormJson(formStr);
        HashMap<String, List<String>> graphicHashMap = JsonUtil.getHashMapFormJson1(graphicStr);
        HashMap<String, String> request = new HashMap<>();
        List<String> imgs = new ArrayList<>();
        int length = outputInterfaceFieldEntities.size();
        for(int i = 0; i < length; i++){
            OutputInterfaceFieldEntity outputInterfaceFieldEntity = outputInterfaceFieldEntities.get(i);
            String type = outputInterfaceFieldEntity.getType();
            String field = outputInterfaceFieldEntity.getField();
            String wordfield = outputInterfaceFieldEntity.getWordfiled();
            String cata = outputInterfaceFieldEntity.getId();
            // geo sends the feature's own geometry in the format named by type, while graphical
            // looks up an attached graphic group by cata.
            if(field.equalsIgnoreCase("geo")){
                String geoStr = MainMapManager.getInstance().getFeatureGeo(geometry, type);
                request.put(wordfield, geoStr);
            }else if(field.equalsIgnoreCase("graphical")){
                String geoStr1 = getGraphicGeometryXY(type, graphicHashMap, cata);
                request.put(wordfield, geoStr1);
            }else if(field.equalsIgnoreCase("form")){
                Object object = formHashMap.get(cata);
                request.put(wordfield, StringUtil.getStringFromObject(object));
            }else if(field.equalsIgnoreCase("photo")){
                // Photo entries add no request key; their paths go into imgs and are sent
                // alongside the map, and several photo entries can add the same path more than
                // once.
                String photoStr = baseFeatureEntity.getPhotoMsg();
                imgs.addAll(addImages(photoStr, cata));
            }else if(field.equalsIgnoreCase("record")){
            }else if(field.equalsIgnoreCase("vedio")){
            }else if(field.equalsIgnoreCase("default")){
                // A default entry sends cata itself as a fixed value; for example, id "1" with
                // wordfield "status" yields status=1.
                request.put(wordfield, cata);
            }
        }
        // Failures are posted to the dialog log with the returned message, while successes only
        // advance the progress bar.
        HttpRequest.submitData(activity, url, request, imgs, 0, method, new HttpCallback<Object>(activity){
            @Override
            public void onFailed(String message) {
                sendMessage("上传失败：" + message, 7);
            }

            @Override
            public void onSuccess(BaseResponse response, Object o) {
                handler.sendEmptyMessage(9);
            }
        });
    }

    /**
     * Parses the feature's photo JSON into PhotoEntity items and keeps their paths, and an empty
     * photo string gives an empty list. An empty cata keeps every photo; otherwise a photo is kept
     * when either category string contains the other. For example, cata "tree" keeps photos with
     * category "tree" and "tree2", and cata "tree,road" keeps one with category "road".
     */
    private List<String> addImages(String photoStr, String cata){
        List<String> imgs = new ArrayList<>();
        if(StringUtil.isNotEmpty(photoStr)){
            List<PhotoEntity> photos = JSON.parseArray(photoStr, PhotoEntity.class);
            int length = photos.size();
            for(int i = 0; i < length; i++){
                PhotoEntity photoEntity = photos.get(i);
                if(StringUtil.isEmpty(cata)){
                    imgs.add(photoEntity.getPath());
                }else{
                    if(cata.indexOf(photoEntity.getCata()) >= 0 || photoEntity.getCata().indexOf(cata) >= 0){
                        imgs.add(photoEntity.getPath());
                    }
                }
            }
        }
        return imgs;
    }

    /**
     * Maps the interface's source name to features. point, line and area take every feature of
     * that kind, while the regular, diary and gps variants keep only the lines or polygons whose
     * type equals a fixed label. Any other source name matches no case and yields an empty list,
     * so that interface sends nothing.
     */
    private List<BaseFeatureEntity> getDataWithSource(String source, List<PointEntity> pointEntities, List<LineEntity> lineEntities, List<PolygonEntity> polygonEntities){
        List<BaseFeatureEntity> baseFeatureEntities = new ArrayList<>();
        switch (source){
            case "point":
                for(int i = 0, length = pointEntities.size(); i < length; i++){
                    baseFeatureEntities.add(pointEntities.get(i));
                }
                break;
            case "line":
                for(int i = 0, length = lineEntities.size(); i < length; i++){
                    baseFeatureEntities.add(lineEntities.get(i));
                }
                break;
            case "area":
                for(int i = 0, length = polygonEntities.size(); i < length; i++){
                    baseFeatureEntities.add(polygonEntities.get(i));
                }
                break;
            case "regularLine":
                for(int i = 0, length = lineEntities.size(); i < length; i++){
                    if("规则线".equals(lineEntities.get(i).getType())){
                        baseFeatureEntities.add(lineEntities.get(i));
                    }
                }
                break;
            case "diaryLine":
                for(int i = 0, length = lineEntities.size(); i < length; i++){
                    if("随记线".equals(lineEntities.get(i).getType())){
                        baseFeatureEntities.add(lineEntities.get(i));
                    }
                }
                break;
            case "gpsLine":
                for(int i = 0, length = lineEntities.size(); i < length; i++){
                    if("gps线".equals(lineEntities.get(i).getType())){
                        baseFeatureEntities.add(lineEntities.get(i));
                    }
                }
                break;
            case "regularArea":
                for(int i = 0, length = polygonEntities.size(); i < length; i++){
                    if("规则面".equals(polygonEntities.get(i).getType())){
                        baseFeatureEntities.add(polygonEntities.get(i));
                    }
                }
                break;
            case "diaryArea":
                for(int i = 0, length = polygonEntities.size(); i < length; i++){
                    if("随记面".equals(polygonEntities.get(i).getType())){
                        baseFeatureEntities.add(polygonEntities.get(i));
                    }
                }
                break;
            case "gpsArea":
                for(int i = 0, length = polygonEntities.size(); i < length; i++){
                    if("gps面".equals(polygonEntities.get(i).getType())){
                        baseFeatureEntities.add(polygonEntities.get(i));
                    }
                }
                break;
        }
        return baseFeatureEntities;
    }

    /**
     * Finds the graphic group whose first entry has an id equal to cata, then converts every entry
     * of that group. Empty groups are skipped. The result is "" when the map is empty, when
     * nothing matches (geometryType stays ""), or when type is neither "geo" nor
     * "geo1".
     */
    private String getGraphicGeometryXY(String type, HashMap<String, List<String>> graphicHashMap, String cata){
        String geometryXY = "";
        String geometryType = "";
        List<String> value = new ArrayList<>();
        Iterator iterator = graphicHashMap.values().iterator();
        while (iterator.hasNext()){
            // value is declared outside the loop so that the matched group is still available
            // after break.
            value = (List<String>) iterator.next();
            if(value.size() == 0) continue;
            GraphicAreaEntity graphicAreaEntity = JsonUtil.jsonToBean(value.get(0), GraphicAreaEntity.class);
            if(cata.equalsIgnoreCase(graphicAreaEntity.getId())){
                geometryType = graphicAreaEntity.getType();
                break;
            }
        }
        int length = value.size();
        // Zero here means either the map was empty or the last group visited was empty and nothing
        // matched.
        if(length == 0) return geometryXY;
        // The kind comes from the group's first graphic, and every graphic in the group is
        // converted as that kind; "geo" and "geo1" select between the two MainMapManager list
        // conversions for each kind.
        if(geometryType.equalsIgnoreCase("point")){
            List<Object> geometries = new ArrayList<>();
            for(int i = 0; i < length; i++){
                GraphicAreaEntity graphicAreaEntity = JsonUtil.jsonToBean(value.get(i), GraphicAreaEntity.class);
                Object geometry = MainMapManager.getInstance().getGeometryFormJson(graphicAreaEntity.getGeometryStr());
                geometries.add(geometry);
            }
            if(type.equalsIgnoreCase("geo")){
                geometryXY = MainMapManager.getInstance().getPointGeometryXYFromList(geometries);
            }else if(type.equalsIgnoreCase("geo1")){
                geometryXY = MainMapManager.getInstance().getPointXYFromList(geometries);
            }
        }else if(geometryType.equalsIgnoreCase("LINE")){
            List<Object> geometries = new ArrayList<>();
            for(int i = 0; i < length; i++){
                GraphicAreaEntity graphicAreaEntity = JsonUtil.jsonToBean(value.get(i), GraphicAreaEntity.class);
                Object geometry = MainMapManager.getInstance().getGeometryFormJson(graphicAreaEntity.getGeometryStr());
                geometries.add(geometry);
            }
            if(type.equalsIgnoreCase("geo")){
                geometryXY = MainMapManager.getInstance().getLineGeometryXYFromList(geometries);
            }else if(type.equalsIgnoreCase("geo1")){
                geometryXY = MainMapManager.getInstance().getLineXYFromList(geometries);
            }
        }else if(geometryType.equalsIgnoreCase("polygon")){
            List<Object> geometries = new ArrayList<>();
            for(int i = 0; i < length; i++){
                GraphicAreaEntity graphicAreaEntity = JsonUtil.jsonToBean(value.get(i), GraphicAreaEntity.class);
                Object geometry = MainMapManager.getInstance().getGeometryFormJson(graphicAreaEntity.getGeometryStr());
                geometries.add(geometry);
            }
            if(type.equalsIgnoreCase("geo")){
                geometryXY = MainMapManager.getInstance().getPolygonGeometryXYFromList(geometries);
            }else if(type.equalsIgnoreCase("geo1")){
                geometryXY = MainMapManager.getInstance().getPolygonXYFromList(geometries);
            }
        }
        return geometryXY;
    }

    /**
     * Posts a text message to the handler; with what set to 7, the string is appended to the
     * dialog's log.
     */
    private void sendMessage(String str, int what){
        Message message = new Message();
        message.obj = str;
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * Message 11 carries the maximum as an Integer, which the handler unboxes with a cast.
     */
    private void setMaxProgress(int max){
        Message message = new Message();
        message.obj = max;
        message.what = 11;
        handler.sendMessage(message);

    }

    //-1表示开始,7通用的，10多进程时动态改变提示语句,11设置最大值
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 7:
                    dialogProgressHorizontal1.addMsg(StringUtil.objectToString(msg.obj));
                    break;
                case 11:
                    dialogProgressHorizontal1.setProgressMaxValue((int)msg.obj);
                    break;
                case 9:
                    dialogProgressHorizontal1.setProgress();
                    break;
                case 10:
                    String str = StringUtil.objectToString(msg.obj);
                    dialogProgressHorizontal1.setProgessMsg(str);
                    break;
                case 1:
                    dialogProgressHorizontal1.setProgessMsg("导出完成");
                    break;
                case 0:
                    dialogProgressHorizontal1.setProgessMsg("导出失败");
                    break;
                case -1:
                    dialogProgressHorizontal1.initProgress();
                default:

                    break;
            }
        }
    };

    public MainActivity getActivity() {
        return activity;
    }

    /**
     * The progress dialog keeps the activity it was built with in initData, so replacing the
     * activity here does not move that dialog.
     */
    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }
}
