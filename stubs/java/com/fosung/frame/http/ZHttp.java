/*
 * Stand-in for the frame library's HTTP client, on OkHttp: asynchronous GET (query parameters),
 * form POST, raw POST and downloads; callbacks run on the main thread. Each call returns a tag
 * that cancelRequest takes.
 */
package com.fosung.frame.http;

import android.os.Handler;
import android.os.Looper;

import com.fosung.frame.http.response.ZBaseResponse;
import com.fosung.frame.http.response.ZFileResponse;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ZHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String get(String url, ZBaseResponse<?> response) {
        return get(url, null, null, response);
    }

    public static String get(String url, Map<String, String> headers, Map<String, String> params, ZBaseResponse<?> response) {
        HttpUrl httpUrl = HttpUrl.parse(url.trim());
        if (httpUrl == null) {
            return fail(url, response);
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return enqueue(new Request.Builder().url(builder.build()), headers, response);
    }

    public static String post(String url, Map<String, String> headers, Map<String, String> params, ZBaseResponse<?> response) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return post(url, headers, body.build(), response);
    }

    public static String post(String url, Map<String, String> headers, String body, ZBaseResponse<?> response) {
        return post(url, headers, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body == null ? "" : body), response);
    }

    private static String post(String url, Map<String, String> headers, RequestBody body, ZBaseResponse<?> response) {
        HttpUrl httpUrl = HttpUrl.parse(url.trim());
        if (httpUrl == null) {
            return fail(url, response);
        }
        return enqueue(new Request.Builder().url(httpUrl).post(body), headers, response);
    }

    public static String downLoadFile(String url, ZFileResponse response) {
        return get(url, response);
    }

    public static void cancelRequest(String tag) {
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static String fail(String url, ZBaseResponse<?> response) {
        MAIN.post(() -> {
            response.fail(0, null, new IOException("无效的请求地址：" + url));
            response.onFinished();
        });
        return null;
    }

    private static <R> String enqueue(Request.Builder builder, Map<String, String> headers, final ZBaseResponse<R> response) {
        String tag = UUID.randomUUID().toString();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        response.onStart();
        CLIENT.newCall(builder.tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> {
                    response.fail(0, call, e);
                    response.onFinished();
                });
            }

            @Override
            public void onResponse(Call call, Response resp) {
                try {
                    if (!resp.isSuccessful()) {
                        throw new HttpStatusException(resp.code());
                    }
                    R result = response.read(resp);
                    MAIN.post(() -> {
                        response.deliver(resp, result);
                        response.onFinished();
                    });
                } catch (Exception e) {
                    int code = e instanceof HttpStatusException ? ((HttpStatusException) e).code : resp.code();
                    MAIN.post(() -> {
                        response.fail(code, call, e);
                        response.onFinished();
                    });
                } finally {
                    resp.close();
                }
            }
        });
        return tag;
    }

    private static class HttpStatusException extends IOException {
        final int code;

        HttpStatusException(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}
