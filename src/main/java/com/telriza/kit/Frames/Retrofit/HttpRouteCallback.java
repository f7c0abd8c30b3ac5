/*
 * Receives getGDRoute's outcome on the main thread: onSuccess gets the parsed reply, which may be
 * null, and onFailed gets an info text or an exception message.
 */
package com.telriza.kit.Frames.Retrofit;

import android.content.Context;

/**
 * 高德路径规划的回调，两个方法都在主线程执行；onFailed收到高德返回的info(错误码)或异常信息
 */
public abstract class HttpRouteCallback<T> {
    /**
     * @param context 调用方传当前界面，未用到
     */
    public HttpRouteCallback(Context context) {
    }

    public abstract void onSuccess(RouteResponse response);

    public abstract void onFailed(String errCode);
}
