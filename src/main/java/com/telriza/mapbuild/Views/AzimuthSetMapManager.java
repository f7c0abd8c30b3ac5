/*
 * Supplies one shared instance of this BaseMapManager subclass, created lazily under a class lock
 * with a null check before and after locking. destory clears that instance, so the next
 * getInstance call builds a new manager.
 */
package com.telriza.mapbuild.Views;

public class AzimuthSetMapManager extends BaseMapManager {
    private static AzimuthSetMapManager mainMapManager;

    public static AzimuthSetMapManager getInstance() {
        if (mainMapManager == null) {
            synchronized (AzimuthSetMapManager.class) {
                if (mainMapManager == null) {
                    mainMapManager = new AzimuthSetMapManager();
                }
            }
        }
        return mainMapManager;
    }

    @Override
    public void destory() {
        super.destory();
        mainMapManager = null;
    }

}
