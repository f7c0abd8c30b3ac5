package com.telriza.kit.Frames.Retrofit;

import android.content.Context;

/**
 * 高德路径规划的回调，两个方法都在主线程执行；onFailed收到高德返回的info(错误码)或异常信息
 */
public abstract class HttpRouteCallback<T> {
    protected Context context;

    public HttpRouteCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(RouteResponse response);

    public abstract void onFailed(String errCode);
}
