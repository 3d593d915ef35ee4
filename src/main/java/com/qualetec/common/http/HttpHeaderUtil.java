/*
 * Wraps ZHttp get and post so each request carries the current user's memberId and token headers;
 * each method returns ZHttp's result unchanged.
 */
package com.qualetec.common.http;

import android.text.TextUtils;

import com.fosung.frame.http.ZHttp;
import com.fosung.frame.http.response.ZBaseResponse;
import com.qualetec.common.util.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 带登录信息请求头的网络请求，返回请求标识（可用于ZHttp.cancelRequest）
 */
public class HttpHeaderUtil {

    /**
     * A new map is built for every request, so a change of login is picked up by the next call.
     */
    private static Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("memberId", UserInfoUtil.getUserId());
        headers.put("token", UserInfoUtil.getToken());
        return headers;
    }

    public static String get(String url, ZBaseResponse<?> response) {
        return ZHttp.get(url, headers(), null, response);
    }

    public static String get(String url, Map<String, String> params, ZBaseResponse<?> response) {
        return ZHttp.get(url, headers(), params, response);
    }

    public static String get(String url, String params, ZBaseResponse<?> response) {
        // A non-empty query string is appended after '?', so "/a" with "x=1" becomes "/a?x=1". A
        // null or empty string leaves the URL unchanged.
        return ZHttp.get(url + (TextUtils.isEmpty(params) ? "" : "?" + params), headers(), null, response);
    }

    public static String post(String url, Map<String, String> params, ZBaseResponse<?> response) {
        return ZHttp.post(url, headers(), params, response);
    }

    public static String post(String url, String body, ZBaseResponse<?> response) {
        return ZHttp.post(url, headers(), body, response);
    }
}
