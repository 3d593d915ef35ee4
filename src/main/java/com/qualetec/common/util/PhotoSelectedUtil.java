package com.qualetec.common.util;

import android.app.Activity;
import android.content.Intent;

import com.fosung.frame.app.BaseFrameActivity;
import com.fosung.frame.app.ResultActivityHelper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.ui.MatisseActivity;

/**
 * 选择本地图片，结果用 Matisse.obtainPathResult(data) 读取
 */
public class PhotoSelectedUtil {

    public static void selectPhoto(Activity activity, int maxCount, ResultActivityHelper.ResultActivityListener listener) {
        Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(maxCount);
        ((BaseFrameActivity) activity).startActivityWithCallback(new Intent(activity, MatisseActivity.class), listener);
    }
}
