/*
 * Uploads the current task's GPS track points from a chosen date range to HTTP interfaces listed
 * in the output configuration. start checks AuthorUtil, possibly through a password dialog, then
 * output asks for a start and end date. It shows the progress dialog and runs outputSingle on a
 * new thread. outputSingle turns the dates into millisecond bounds and loads the points, and
 * outputInterface walks the configured entries. For each interface entry whose source is gpsPoint,
 * outputAllInterface sends one request per point through outputItf. Dialog updates go through
 * handler what-codes, and each successful request advances the bar by one.
 */
package com.telriza.wydh.Tool.Output;

import android.os.Handler;
import android.os.Message;

import com.telriza.kit.Frames.Retrofit.BaseResponse;
import com.telriza.kit.Frames.Retrofit.HttpCallback;
import com.telriza.kit.Frames.Retrofit.HttpRequest;
import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.GpsPointDataDao;
import com.telriza.kit.dialog.DialogInput;
import com.telriza.kit.dialog.DialogProgressHorizontal1;
import com.telriza.kit.entity.Config.OutputEntity;
import com.telriza.kit.entity.Config.OutputFileEntity;
import com.telriza.kit.entity.Config.OutputFilesEntity;
import com.telriza.kit.entity.Config.OutputInterfaceFieldEntity;
import com.telriza.kit.entity.Db.GpsPointEntity;
import com.telriza.kit.tools.DateUtils;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.StringUtil;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Dialog.DialogOutput;
import com.telriza.wydh.Tool.AuthorUtil;
import com.telriza.wydh.Tool.ConfigIdxUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 将选定时间段内的轨迹点上传到配置的接口
 */
public class OutputGPSTool {
    private DialogProgressHorizontal1 dialogProgressHorizontal1;
    private MainActivity activity;

    private String currentTaskName;
    private String currentTaskType;

    private final int type;

    /**
     * Codes: -1 reset the bar, 0 failed, 1 finished, 7 append msg.obj, 9 advance by one, 10
     * replace the status line, 11 set the maximum from an Integer in msg.obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case -1:
                    dialogProgressHorizontal1.initProgress();
                    break;
                case 0:
                    // 导出失败
                    dialogProgressHorizontal1.setProgessMsg("导出失败");
                    break;
                case 1:
                    // 导出完成
                    dialogProgressHorizontal1.setProgessMsg("导出完成");
                    break;
                case 7:
                    dialogProgressHorizontal1.addMsg(StringUtil.objectToString(msg.obj));
                    break;
                case 9:
                    dialogProgressHorizontal1.setProgress();
                    break;
                case 10:
                    dialogProgressHorizontal1.setProgessMsg(StringUtil.objectToString(msg.obj));
                    break;
                case 11:
                    int maxValue = (Integer)msg.obj;
                    dialogProgressHorizontal1.setProgressMaxValue(maxValue);
                    break;
            }
        }
    };

    public OutputGPSTool(MainActivity activity, int type)
    {
        this.activity = activity;
        this.type = type;
        initData();
    }

    public void initData() {
        currentTaskName = ProjectCache.currentTaskName;
        currentTaskType = ProjectCache.currentTaskTypeName;

        dialogProgressHorizontal1 = new DialogProgressHorizontal1(activity).setTitle("导出");
        dialogProgressHorizontal1.setMsg("正在导出数据，请勿关闭屏幕");
    }

    /**
     * Same gate as the backup flow: either check passing leads straight to output; otherwise a
     * wrong password keeps the input dialog open and shows a toast.
     */
    public void start() {
        if(AuthorUtil.getInstance().isAllowFeatureCount(activity))
        {
            output();
        }
        else
        {
            if(AuthorUtil.getInstance().checkPassword())
            {
                output();
            }
            else
            {
                new DialogInput(activity, "超过10个点，需要输入解压密码才能导出", new DialogInput.OnClickListener() {
                    @Override
                    public void onClickListener(DialogInput dialogInput, String editTextInput) {
                        if(AuthorUtil.getInstance().checkPassword(editTextInput))
                        {
                            output();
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
     * The progress dialog is shown only after the user confirms a date range, so cancelling
     * DialogOutput starts nothing.
     */
    public void output()
    {
        new DialogOutput(activity, "导出", new DialogOutput.onChoiceClickListener() {
            @Override
            public void onClick(String start, String end) {
                dialogProgressHorizontal1.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OutputGPSTool.this.outputSingle(start, end);
                    }
                }).start();
            }
        }).show();
    }

    public void outputSingle(String startTime, String endTime)
    {
        // The start date gets " 00:00:00" and the end date " 23:59:59" appended before parsing. The
        // resulting millisecond bounds go to the DAO query for the current task.
        startTime += " 00:00:00";
        endTime += " 23:59:59";
        // Appending these times makes the range whole days, from the start of the first to the
        // last second of the second.
        long start = DateUtils.getTimeFormString(startTime);
        long end = DateUtils.getTimeFormString(endTime);
        List<GpsPointEntity> gpsPointEntityList = GpsPointDataDao.getPointDataDao(activity)
                .getList(currentTaskName, currentTaskType, start, end);
        outputInterface(gpsPointEntityList);
    }

    public void outputInterface(List<GpsPointEntity> pointList)
    {
        // 获取接口的配置
        String outputConfigId = ConfigIdxUtils.getOutputConfigId();
        OutputEntity outputEntityWithConfig = ConfigIdxUtils
                .getOutputEntityWithConfig(outputConfigId);

        // With no configured output entry, nothing is uploaded and a failure message is sent.
        if (outputEntityWithConfig == null) {
            handler.sendEmptyMessage(0);
            return;
        }

        // The list is untyped here, and each element is cast to OutputFilesEntity, so any other
        // element type throws ClassCastException on the worker thread.
        List<?> outputFilesEntityList = outputEntityWithConfig
                .getOutputFilesEntityList();
        int outputFilesEntityListSize = outputFilesEntityList.size();

        for (int i = 0; i < outputFilesEntityListSize; i++) {
            OutputFilesEntity outputFilesEntity = (OutputFilesEntity) outputFilesEntityList.get(i);
            List<OutputFileEntity> outputFileEntityList = outputFilesEntity.getOutputFileEntityList();
            int outputFileEntityListSize = outputFileEntityList.size();

            // Only groups typed "interface", in any letter case, are used; within them only
            // entries with source "gpsPoint" are uploaded.
            if (outputFilesEntity.getType().equalsIgnoreCase("interface")) {
                for (int j = 0; j < outputFileEntityListSize; j++) {
                    OutputFileEntity outputFileEntity = outputFileEntityList.get(j);
                    if (outputFileEntity.getSource().equalsIgnoreCase("gpsPoint")) {
                        // 轨迹点接口
                        sendMessage("正在上传第" + (j + 1) + "接口", 7);
                        // Resets the bar before each matching entry, so the progress shown covers
                        // only the current interface.
                        handler.sendEmptyMessage(-1);
                        outputAllInterface(outputFileEntity, pointList);
                    }
                }
            }
        }
        // Posted after every matching entry has been processed, including when none matched or the
        // point list was empty.
        handler.sendEmptyMessage(1);
    }

    /**
     * 上传轨迹点接口
     */
    private void outputAllInterface(OutputFileEntity outputFileEntity,
                                    List<GpsPointEntity> gpsPointEntityList) {
        List<OutputInterfaceFieldEntity> outputInterfaceFieldEntityList = outputFileEntity
                .getOutputInterfaceFieldEntityList();

        // With no field mappings or no points, the entry is skipped without touching the bar.
        if (ListUtil.isEmpty(outputInterfaceFieldEntityList)
                || ListUtil.isEmpty(gpsPointEntityList))
            return;

        int gpsPointEntityListSize = gpsPointEntityList.size();

        // The maximum equals the number of points, one request and at most one success tick per
        // point.
        setMaxProgress(gpsPointEntityListSize);

        for (int j = 0; j < gpsPointEntityListSize; j++) {
            GpsPointEntity gpsPointEntity = gpsPointEntityList.get(j);
            String fileName = outputFileEntity.getFileName();
            // 获取请求方法
            String method = outputFileEntity.getMethod();
            outputItf(gpsPointEntity, fileName, outputInterfaceFieldEntityList, method);
        }
    }

    /**
     * 上传单个轨迹点
     */
    private void outputItf(GpsPointEntity gpsPointEntity, String fileName,
                           List<OutputInterfaceFieldEntity> outputInterfaceFieldEntitiyList, String method) {
        // Keyed by the upload name. A repeated upload name keeps the value from the last mapping
        // in the list, and a mapping whose field is none of geo, default or time adds nothing.
        HashMap<String, String> map = new HashMap<>();

        int outputInterfaceFieldEntitiyListSize = outputInterfaceFieldEntitiyList.size();

        OutputInterfaceFieldEntity outputInterfaceFieldEntity = null;
        String field;
        String wordfiled;

        for (int i = 0; i < outputInterfaceFieldEntitiyListSize; i++) {
            outputInterfaceFieldEntity = outputInterfaceFieldEntitiyList.get(i);

            outputInterfaceFieldEntity.getType();
            // 属性字段
            field = outputInterfaceFieldEntity.getField();
            // 上传字段
            wordfiled = outputInterfaceFieldEntity.getWordfiled();
            // 默认值
            String idv = outputInterfaceFieldEntity.getId();

            if (field.equalsIgnoreCase("geo")) {
                // 类型：geo类型，传空值
                map.put(wordfiled, "");
            } else if (field.equalsIgnoreCase("default")) {
                // 类型：默认值，取默认值
                map.put(wordfiled, idv);
            } else if (field.equalsIgnoreCase("time")) {
                // 类型：时间
                map.put(wordfiled, DateUtils.getDbTime(gpsPointEntity.getGaterTime()));
            }
        }

        // Every point is sent to the same fileName with the same method. A failure appends its
        // text through code 7 and does not advance the bar.
        HttpRequest.submitGpsPoint(activity, fileName, map, method, new HttpCallback<Object>(
                activity) {

            @Override
            public void onSuccess(BaseResponse baseResponse, Object list) {
                handler.sendEmptyMessage(9);
            }

            @Override
            public void onFailed(String msg) {
                sendMessage("上传失败：" + msg, 7);
            }
        });
    }

    /**
     * Callers pick the what-code; the shown code uses 7 to append a line.
     */
    private void sendMessage(String str, int what)
    {
        Message message = new Message();
        message.obj = str;
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * Boxes max as an Integer, which the code-11 branch casts back.
     */
    private void setMaxProgress(int max)
    {
        Message message = new Message();
        message.obj = max;
        message.what = 11;
        handler.sendMessage(message);
    }

    public MainActivity getActivity() {
        return activity;
    }

    /**
     * Replaces only the activity reference; the dialog built in initData keeps its original
     * activity.
     */
    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }


}
