/*
 * Uploads local files to an OSS bucket under keys "image/<uuid><ext>" and gathers their public
 * URLs in a list shared by every call on this instance. Each successful upload adds its URL. The
 * upload that brings the list up to count joins it with commas, clears it and calls the listener
 * from the SDK callback. A failure clears the list without calling the listener.
 */
package com.qualetec.common.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 阿里云OSS图片上传：一组count张图片依次调用asyncPutHeadImage，全部上传完成后回调一次，地址以逗号分隔
 */
public class OssService {

    private static final String ACCESS_KEY_ID = "oss-key";
    private static final String ACCESS_KEY_SECRET = "oss-secret";

    private final OSS oss;
    private final String bucket;
    /**
     * Shared across all uploads on this instance; every access synchronizes on the list itself.
     */
    private final List<String> uploadedUrls = new ArrayList<>();

    public OssService(Context context, String endpoint, String bucket) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setHttpDnsEnable(false);
        this.oss = new OSSClient(context.getApplicationContext(), endpoint,
                new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET), conf);
        this.bucket = bucket;
    }

    public void asyncPutHeadImage(final int count, String uuid, String localPath, final OnUploadListener listener) {
        int dot = localPath.lastIndexOf('.');
        // The extension is kept only if the last dot follows the last slash. For example,
        // "/a/b.png" gives ".png" while "/a.d/b" gives ".jpg".
        final String objectKey = "image/" + uuid + (dot > localPath.lastIndexOf('/') ? localPath.substring(dot) : ".jpg");
        oss.asyncPutObject(new PutObjectRequest(bucket, objectKey, localPath), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String joined = null;
                synchronized (uploadedUrls) {
                    uploadedUrls.add(oss.presignPublicObjectURL(bucket, objectKey));
                    // With count 3, the third success triggers the callback; the joined string is
                    // built inside the lock, but the listener is called outside it.
                    if (uploadedUrls.size() >= count) {
                        joined = android.text.TextUtils.join(",", uploadedUrls);
                        uploadedUrls.clear();
                    }
                }
                if (joined != null) {
                    listener.onSuccess(joined);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                synchronized (uploadedUrls) {
                    uploadedUrls.clear();
                }
            }
        });
    }

    /**
     * 上传一组图片，全部完成后回调一次（在上传线程中），地址以逗号分隔
     */
    public void asyncPutImages(List<String> paths, OnUploadListener listener) {
        // Each path passes the list size as count and a fresh lowercase UUID without dashes as
        // key. The uploads run concurrently, so URLs are joined in completion order.
        for (String path : paths) {
            asyncPutHeadImage(paths.size(), UUID.randomUUID().toString().replace("-", "").toLowerCase(), path, listener);
        }
    }
}
