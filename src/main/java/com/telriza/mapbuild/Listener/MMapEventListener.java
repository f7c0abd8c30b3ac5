package com.telriza.mapbuild.Listener;

/**
 * 地图事件处理接口，实现自定义地图触摸事件
 */
public interface MMapEventListener {
    /**
     * 缩放处理
     */
    void OnZoomAction(Object map);

    /**
     * 拖拽处理
     */
    void OnPanAction(Object map, Object point);

    /**
     * 点击处理
     */
    void onSingleTap(Object map, float x, float y);

    /**
     * 长按处理
     */
    void onLongPress(Object map, double x, double y);

    /**
     * 地图状态处理
     *
     * @param isMapError 是否加载错误
     */
    void onStatusChanged(boolean isMapError);

}
