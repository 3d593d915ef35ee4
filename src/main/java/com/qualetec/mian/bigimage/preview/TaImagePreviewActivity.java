package com.qualetec.mian.bigimage.preview;

import com.qualetec.common.base.BaseActivity;

/**
 * TA的照片预览（付费、阅后即焚）
 */
public class TaImagePreviewActivity extends BaseActivity {

    public void finishActivityAnim() {
        finish();
    }
}
