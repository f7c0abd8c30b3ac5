/*
 * Provides one shared BaseMapManager for the main map. getInstance creates it on first call,
 * checking again under the class lock. destory clears both the backend and the static reference,
 * so the next getInstance builds a fresh manager that needs setMap again.
 */
package com.telriza.mapbuild.Views;

/**
 * 这里处理业务类的数据
 */
public class MainMapManager extends BaseMapManager {

    public static final String flag_Symbol_location = "flag_Symbol_location";
    public static final String flag_Symbol_nearPoint = "flag_Symbol_nearPoint";
    public static final String flag_Symbol_pointAngle = "flag_Symbol_pointAngle";
    public static final String flag_Symbol_ChoicePoint = "flag_Symbol_chocie_point";
    public static final String flag_Symbol_pointAttrPoint = "flag_Symbol_pointAttrPointAngle";

    public MainMapManager() {
        super();
    }


    private static MainMapManager mainMapManager;

    public static MainMapManager getInstance() {

        if (mainMapManager == null) {
            synchronized (MainMapManager.class) {
                if (mainMapManager == null) {
                    mainMapManager = new MainMapManager();
                }
            }
        }
        return mainMapManager;
    }

    @Override
    public void destory() {
        super.destory();
        // Without this, getInstance would keep returning the instance whose backend was just
        // cleared.
        mainMapManager = null;
    }
}
