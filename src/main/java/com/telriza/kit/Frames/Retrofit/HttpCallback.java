/*
 * Receives the outcome of HttpRequest.submit: onSuccess gets the parsed reply and its data, and
 * onFailed gets an exception message.
 */
package com.telriza.kit.Frames.Retrofit;

import android.content.Context;

/**
 * 提交数据的回调，两个方法都在主线程执行
 */
public abstract class HttpCallback<T> {
    /**
     * @param context 调用方传当前界面，未用到
     */
    public HttpCallback(Context context) {
    }

    public abstract void onSuccess(BaseResponse response, T t);

    /**
     * The message can be the text "null" when the exception carried none, because postFailed uses
     * String.valueOf.
     */
    public abstract void onFailed(String message);
}
