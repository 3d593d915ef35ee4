/*
 * Builds a new OssService for the given endpoint and bucket on every call; nothing is cached.
 */
package com.qualetec.mian.util;

import android.content.Context;

import com.qualetec.common.util.OssService;

/**
 * 阿里云OSS初始化
 */
public class OosUtil {

    public static OssService initOSS(Context context, String endpoint, String bucket) {
        return new OssService(context, endpoint, bucket);
    }
}
