/*
 * Stand-in for the frame library's JSON response: the reply body is parsed with Gson into the
 * given class. Any reply that arrives and parses is a success; transport and parse failures go
 * to onError, whose default shows the error as a toast.
 */
package com.fosung.frame.http.response;

import android.app.Activity;

import com.fosung.frame.util.GsonUtil;
import com.fosung.frame.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ZResponse<T> extends ZBaseResponse<T> {

    private final Class<T> cls;

    public ZResponse(Class<T> cls) {
        this(cls, null, null);
    }

    public ZResponse(Class<T> cls, Activity barActy) {
        this(cls, barActy, null);
    }

    public ZResponse(Class<T> cls, Activity barActy, String barMsg) {
        super(barActy, barMsg);
        this.cls = cls;
    }

    public abstract void onSuccess(Response response, T resObj);

    public void onError(int code, String error) {
        ToastUtil.toastShort(error);
    }

    @Override
    public T read(Response response) throws Exception {
        T t = GsonUtil.stringToBean(response.body().string(), cls);
        if (t == null) {
            throw new Exception("empty reply");
        }
        return t;
    }

    @Override
    public void deliver(Response response, T result) {
        onSuccess(response, result);
    }

    @Override
    public void fail(int code, Call call, Exception e) {
        onError(code, code == 0 ? "网络连接失败，请稍后重试" : code == 200 ? "数据解析失败" : "请求失败(" + code + ")");
    }
}
