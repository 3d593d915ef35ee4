package com.qualetec.common.util;

import android.content.Context;

/**
 * 阿里云OSS图片上传
 */
public class OssService {

    private final Context context;
    private final String endpoint;
    private final String bucket;

    public OssService(Context context, String endpoint, String bucket) {
        this.context = context;
        this.endpoint = endpoint;
        this.bucket = bucket;
    }

    public void asyncPutHeadImage(int count, String uuid, String localPath, OnUploadListener listener) {
    }
}
