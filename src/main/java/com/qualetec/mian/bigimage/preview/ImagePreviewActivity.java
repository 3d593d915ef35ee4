package com.qualetec.mian.bigimage.preview;

import com.qualetec.common.base.BaseActivity;

/**
 * 大图预览
 */
public class ImagePreviewActivity extends BaseActivity {
}
