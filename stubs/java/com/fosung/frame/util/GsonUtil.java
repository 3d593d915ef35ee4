/*
 * Stand-in for the frame library's JSON helper, on Gson.
 */
package com.fosung.frame.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T stringToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
