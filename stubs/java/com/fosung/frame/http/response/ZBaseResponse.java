/*
 * Stand-in for the frame library's HTTP callbacks: the part the three response kinds share.
 * ZHttp reads the reply off the main thread (read) and hands the result on the main thread
 * (deliver, or fail), then calls onFinished.
 */
package com.fosung.frame.http.response;

import android.app.Activity;
import android.app.ProgressDialog;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ZBaseResponse<R> {

    protected Activity barActy;
    protected String barMsg;
    private ProgressDialog progressDialog;

    protected ZBaseResponse(Activity barActy, String barMsg) {
        this.barActy = barActy;
        this.barMsg = barMsg;
    }

    /** 请求开始，有界面时显示等待框 */
    public void onStart() {
        if (barActy != null && !barActy.isFinishing()) {
            progressDialog = new ProgressDialog(barActy);
            progressDialog.setMessage(barMsg == null ? "请稍后" : barMsg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void onFinished() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setBarMsg(String barMsg) {
        this.barMsg = barMsg;
        if (progressDialog != null) {
            progressDialog.setMessage(barMsg);
        }
    }

    /** 在请求线程中读取返回内容 */
    public abstract R read(Response response) throws Exception;

    /** 在主线程中交付读取结果 */
    public abstract void deliver(Response response, R result);

    /** 在主线程中报告失败，code 为HTTP状态码，网络失败时为0 */
    public abstract void fail(int code, Call call, Exception e);
}
