package com.telriza.kit.Frames.Retrofit;

import android.content.Context;

/**
 * 提交数据的回调，两个方法都在主线程执行
 */
public abstract class HttpCallback<T> {
    protected Context context;

    public HttpCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(BaseResponse response, T t);

    public abstract void onFailed(String message);
}
