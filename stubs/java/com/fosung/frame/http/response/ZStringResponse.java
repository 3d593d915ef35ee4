/*
 * Stand-in for the frame library's plain-text response: hands the reply body on as a String.
 */
package com.fosung.frame.http.response;

import com.fosung.frame.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ZStringResponse extends ZBaseResponse<String> {

    public ZStringResponse() {
        super(null, null);
    }

    public abstract void onSuccess(Response response, String resObj);

    public void onError(int code, Call call, Exception e) {
        ToastUtil.toastShort("网络连接失败，请稍后重试");
    }

    @Override
    public String read(Response response) throws Exception {
        return response.body().string();
    }

    @Override
    public void deliver(Response response, String result) {
        onSuccess(response, result);
    }

    @Override
    public void fail(int code, Call call, Exception e) {
        onError(code, call, e);
    }
}
