/*
 * Single-method callback implemented by callers of OssService uploads.
 */
package com.qualetec.common.util;

/**
 * 上传完成回调（在上传线程中回调），多张图片的地址以逗号分隔
 */
public interface OnUploadListener {

    void onSuccess(String fileUrl);
}
