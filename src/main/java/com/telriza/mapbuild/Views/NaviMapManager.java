/*
 * Provides a separate shared BaseMapManager for the navigation map, created lazily like
 * MainMapManager's. Its flag_Symbol_location has the same value as MainMapManager's.
 */
package com.telriza.mapbuild.Views;

/**
 * 这里处理业务类的数据
 */
public class NaviMapManager extends BaseMapManager {

    public static final String flag_Symbol_startPoint = "flag_Symbol_startPoint";
    public static final String flag_Symbol_endPoint = "flag_Symbol_endPoint";

    public static final String flag_Symbol_location = "flag_Symbol_location";

    public NaviMapManager() {
        super();
    }


    private static NaviMapManager mainMapManager;

    public static NaviMapManager getInstance() {

        if (mainMapManager == null) {
            synchronized (NaviMapManager.class) {
                if (mainMapManager == null) {
                    mainMapManager = new NaviMapManager();
                }
            }
        }
        return mainMapManager;
    }

    @Override
    public void destory() {
        super.destory();
        // Clearing the static reference makes the next getInstance return a new manager.
        mainMapManager = null;
    }
}
