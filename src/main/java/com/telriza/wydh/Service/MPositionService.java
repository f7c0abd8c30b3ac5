/*
 * Runs location tracking as a started foreground service. Each start command rebuilds the
 * LocationManager and a fresh PositionLocationListener, then shows an ongoing notification that
 * opens MainActivity. It then asks for GPS updates once per second, but only when location
 * permission is held. Callers use the static start and stop helpers; onDestroy removes the
 * listener and the notification. The service cannot be bound, and it asks the system to restart it
 * after it is killed.
 */
package com.telriza.wydh.Service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.telriza.kit.tools.PermissionUtil;
import com.telriza.wydh.Activity.MainActivity;
import com.telriza.wydh.Listener.PositionLocationListener;
import com.telriza.wydh.R;

public class MPositionService extends Service {

    private PositionLocationListener gpsLocationListener;
    private LocationManager locationManager = null;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * Runs on every onStartCommand, so it first removes the listener left by the previous start.
     * Without that, each repeated start would leave another listener registered and every fix
     * would be handled more than once.
     */
    private void initData(){
        stopGPSPositioning();
        locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
        gpsLocationListener = new PositionLocationListener(this,locationManager);

    }

    @SuppressLint("MissingPermission")
    private void startPositioning(int type){

        if (!PermissionUtil.hasPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            return;//没有权限则返回
        }
        if(type == 1){
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,1000,0,gpsLocationListener);
        }
    }

    private Criteria getCriteria(){
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);//设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setSpeedRequired(false);//设置是否要求速度
        criteria.setCostAllowed(false);//设置是否允许运营商收费
        criteria.setBearingRequired(false);//设置是否需要方位信息
        criteria.setAltitudeRequired(false);//设置是否需要海拔信息
        criteria.setPowerRequirement(Criteria.POWER_LOW);//设置对电源的需求
        return criteria;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        System.out.println("------------MPositionService onDestroy");
        // Updates are stopped before the service leaves the foreground, and passing true also
        // removes the notification.
        if(Build.VERSION.SDK_INT>=18){
            stopGPSPositioning();
            stopForeground(true);
        }
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initData();

        Intent hintent = new Intent(this, MainActivity.class);
        Notification notification;

        // API 26 and later need a notification channel before a notification can be posted.
        // Creating a channel with an existing ID again does not add a second channel, so repeated
        // starts do no harm.
        if (Build.VERSION.SDK_INT>=26) {
            String CHANNEL_ID = "loaction";
            String CHANNEL_NAME = "loaction";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);

            ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            notification = new Notification.Builder(this, CHANNEL_ID)
                .setContentIntent(PendingIntent.getActivity(this, 0, hintent, 0))
                .setLargeIcon(BitmapFactory.decodeResource(MPositionService.this.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(getString(R.string.app_name)).setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("为您持续定位中...").setWhen(System.currentTimeMillis())
                .build();
        } else {

            notification = new Notification.Builder(this).setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("为您持续定位中...")
                    .setContentIntent(PendingIntent.getActivity(this, 0, hintent, 0)).build();
        }
        // Promoting the service to the foreground with notification ID 110 keeps it from being
        // stopped as a background service while it tracks.
        startForeground(110, notification);//关键代码

        startPositioning(1);
        // START_STICKY has the system recreate the service after it is killed. That calls
        // onStartCommand again, which rebuilds and re-registers the listener; the intent itself is
        // not read.
        return START_STICKY;
    }

    private void stopGPSPositioning(){

        if(gpsLocationListener != null){
            locationManager.removeUpdates(gpsLocationListener);
        }
    }

    public static void start(Context context){
        System.out.println("------------MPositionService start");
        context.startService(new Intent(context, MPositionService.class));
    }

    public static void stop(Context context){
        System.out.println("-------stopPostion-->>");
        context.stopService(new Intent(context, MPositionService.class));
    }
}
