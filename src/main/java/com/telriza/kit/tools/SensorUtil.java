/*
 * Derives device azimuth, roll and pitch from the accelerometer and magnetic-field sensors and
 * reports a filtered average azimuth to one SensorListener. getInstance returns a single shared
 * object that holds the first Context passed in, which must be an Activity for updateCoordinate.
 * registerSensorListener subscribes while sensorManager is null and sets the listener. After that,
 * each sensor event stores the latest reading and, while a listener is set, feeds get(), which
 * buffers azimuths and calls back after MAX_POINT_NUM of them.
 */
package com.telriza.kit.tools;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import com.telriza.kit.constants.ProjectCache;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 传感器辅助类
 */
public class SensorUtil {
    /**
     * 加速度传感器数据
     */
    private float accelerValues[] = new float[3];
    /**
     * 磁场传感器
     */

    private float magneticValues[] = new float[3];

    public final static int MAX_POINT_NUM = 150;


    private ArrayList<Double> azimuths = new ArrayList<>();

    private Context context;

    private SensorManager sensorManager;
    private Sensor sensor1;
    private Sensor sensor2;

    //姿态角均值回调
    private SensorListener listener;

    //坐标系重映射轴
    private int axis_x;
    private int axis_y;

    private static SensorUtil sensorUtil;

    private SensorUtil(Context context){
        this.context = context;
    }

    public static SensorUtil getInstance(Context context){
        // Not synchronized; while the instance exists, any later Context argument is ignored.
        if (sensorUtil==null)
            sensorUtil = new SensorUtil(context);
        return sensorUtil;
    }

    public void registerSensorListener(SensorListener sensorListener){

        // Registration happens only while sensorManager is null, so a second call just swaps the
        // listener and refreshes the axes.
        if (null == sensorManager){
            // 获取传感器管理器的实例
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

            // 获取加速度传感器
            sensor1 = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // 获取地磁场传感器
            sensor2 = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            // 注册传感器
            sensorManager.registerListener(sensorEventListener, sensor1, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(sensorEventListener, sensor2, SensorManager.SENSOR_DELAY_UI);
        }
        this.listener = sensorListener;

        //横向竖向 姿态角不同
        updateCoordinate();
    }
    public void updateCoordinate(){
        int rotation = ((Activity)context).getWindowManager().getDefaultDisplay().getRotation();

        // Only rotations 0 and 90 set the axes; rotations 180 and 270 keep whatever values were
        // set before.
        switch (rotation){
            case Surface.ROTATION_0:
                this.axis_x = SensorManager.AXIS_Y;
                this.axis_y = SensorManager.AXIS_X;
                break;
            case Surface.ROTATION_90:
                this.axis_x = SensorManager.AXIS_X;
                this.axis_y = SensorManager.AXIS_Y;
                break;
        }
    }

    public void stopSensor() {
        if (null != sensorManager) {
            //停止传感器监听，释放资源
            sensorUtil = null;
            sensorManager.unregisterListener(sensorEventListener, sensor1);
            sensorManager.unregisterListener(sensorEventListener, sensor2);
            sensorManager = null;
            context = null;
        }
    }


    private final SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            //判断当前是哪个传感器产生的数据
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerValues = event.values;
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = event.values;
            }

            if (listener!=null) {
                get();
            }
        }
    };

    //获取姿态角整个转动过程中的算数平均值
    private void get() {
        float[] rotationmatrix = new float[9];
        SensorManager.getRotationMatrix(rotationmatrix, null, accelerValues, magneticValues);
        float[] actual = new float[9];

        float[] values = new float[3];
        SensorManager.remapCoordinateSystem(rotationmatrix, axis_x, axis_y, actual);
        SensorManager.getOrientation(actual, values);

        double auS = Math.toDegrees(values[0]);
        double pitch = Math.toDegrees(values[1]);
        double roll = Math.toDegrees(values[2]);

        // Brings the azimuth into the range 0 to 360 degrees; getOrientation gives -180 to 180, so
        // the first loop runs at most once.
        while (auS < 0) {
            auS += 360;
        }
        while (auS > 360) {
            auS -= 360;
        }

        if (ProjectCache.isLANDSCAPE){
            // Both branches shift the azimuth modulo 360, by 90 degrees in landscape and by 270 in
            // portrait: landscape 300 becomes 30, portrait 30 becomes 300, and portrait 200
            // becomes 110.
            auS = auS<270&&auS>=0 ? auS+90 : auS-270;
            // roll becomes |roll| - 90, so a roll of -60 or 60 degrees both give -30.
            roll = Math.abs(roll)-90;
            pitch = -pitch;
        }else {
            auS = auS<90&&auS>=0 ? auS+270 : auS-90;
            roll = Math.abs(roll)-90;
        }


        // The sample that arrives once the buffer is full is not stored; it supplies only the roll
        // and pitch sent with the average of the stored samples, and the buffer then restarts
        // empty.
        if (azimuths.size() >= MAX_POINT_NUM) {
            double auSa = getAvgAzimuth(azimuths);
            azimuths.clear();
            listener.onResult(auSa,roll,pitch);
        } else {
            azimuths.add(auS);
        }
    }

    private double getAvgAzimuth(ArrayList<Double> azimuths1) {
        int size = azimuths1.size();
        double dbSum = 0;
        for (int i = 0; i < size; i++) {
            dbSum += azimuths1.get(i);
        }
        // The plain mean sets a band from half to twice its value, and only samples strictly
        // inside that band are averaged again.
        dbSum = dbSum / size;
        int num = 0;
        double sum = 0;
        for (int i = 0; i < size; i++) {
            if (azimuths1.get(i) > dbSum / 2 && azimuths1.get(i) < 2 * dbSum) {
                num++;
                sum += azimuths1.get(i);
            }
        }
        // With no sample inside the band the result is 360: for 10, 20 and 300 the mean is 110 and
        // the band 55 to 220 holds none, while 100, 110 and 120 all fall inside and give 110.
        if (num == 0) return 360;
        double auS = sum / num;
        return auS;
    }

    //排序后取中间位置的姿态角
    private double getAvgAzimuth1(ArrayList<Double> azimuths1) {
        Collections.sort(azimuths1);
        return azimuths1.get(74);
    }

    public void unRegisterListener(){
        if (sensorManager==null)
            return;
        listener = null;
        // Drops every sensor registration for this listener and clears sensorManager so the next
        // registerSensorListener registers again; the singleton stays set.
        sensorManager.unregisterListener(sensorEventListener);
        sensorManager = null;
    }

    /**
     * 传感器结果回调函数
     *
     */
    public interface SensorListener {
        //positioningView 角度  rollAngle 横掌角度 pitAngle纵掌角度
        void onResult(double positioningView, double rollAngle,double pitAngle);
    }
}
