/*
 * Holds a parsed submit reply; HttpRequest.submit passes its data to HttpCallback.onSuccess as the
 * second argument.
 */
package com.telriza.kit.Frames.Retrofit;

/**
 * 接口返回的公共结构：{"code":0,"msg":"...","data":...}，只读取data
 */
public class BaseResponse {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
