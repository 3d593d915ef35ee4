package com.qualetec.mian.bigimage.preview;

/**
 * 大图预览：与TA的照片预览相同（IMAGE_INFO、CURRENT_ITEM、DIARY_ITEM_POSITION、DIARY_UNLOCK）
 */
public class ImagePreviewActivity extends TaImagePreviewActivity {
}
