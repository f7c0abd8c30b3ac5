/*
 * Receives location fixes, keeps the latest one in ProjectCache.location, and for one fix in four
 * posts it on the default EventBus. When ProjectCache.isSaveGpsPoint is set, that same fix is also
 * written as a GPS point row through GpsPointDataDao. The counter num belongs to each instance, so
 * a newly built listener starts again at its first fix.
 */
package com.telriza.wydh.Listener;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.telriza.kit.constants.ProjectCache;
import com.telriza.kit.db.Dao.GpsPointDataDao;
import com.telriza.kit.entity.Db.GpsPointEntity;
import com.telriza.kit.entity.Event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class PositionLocationListener implements LocationListener {

    private Context context;
    private LocationManager locationManager;
    private static boolean flag = true;
    private int num = 0;

    public PositionLocationListener(Context context, LocationManager locationManager){
        this.context = context;
        this.locationManager = locationManager;
    }
    @Override
    public void onLocationChanged(Location location) {
        showLocation(location);

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * A null fix returns before num advances, so it does not shift the one-in-four cycle. Example:
     * fixes counted 0, 4 and 8 are posted; with the one-second GPS request made in
     * MPositionService, that is roughly every four seconds. If num wraps past Integer.MAX_VALUE
     * the pattern still holds, because 2^32 is a multiple of 4.
     */
    public void showLocation(Location location){
        if(location == null){
            return;
        }
        ProjectCache.location = location;
        // only every fourth fix is broadcast and stored
        if(num % 4 == 0) {
            MessageEvent messageEvent = new MessageEvent(9, location);
            EventBus.getDefault().post(messageEvent);
            if(ProjectCache.isSaveGpsPoint){
                saveLocation(location);
            }
        }
        num++;
    }


    private void saveLocation(Location location) {
        long id = System.currentTimeMillis();
        String userName = ProjectCache.userName;
        long gpsTime = id;
        // The stored point is the raw fix shifted by ProjectCache.dx in longitude and by dy in
        // latitude. The same millisecond timestamp serves as both the row ID and the gather time.
        double dlot = location.getLongitude() + ProjectCache.dx;
        double dlat = location.getLatitude() + ProjectCache.dy;
        GpsPointEntity entity = new GpsPointEntity();
        entity.setLat(dlat);
        entity.setLon(dlot);
        entity.setGaterTime(gpsTime);
        entity.setUser(userName);
        entity.setID(id);
        entity.setTaskName(ProjectCache.currentTaskName);
        entity.setTaskTypeName(ProjectCache.currentTaskTypeName);
        GpsPointDataDao.getPointDataDao(context).create(entity);


    }

}
