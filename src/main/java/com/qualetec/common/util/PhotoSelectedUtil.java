/*
 * Opens the Matisse image picker through the framework's result callback. For the image grid, it
 * either appends the picked paths or removes one entry, then refreshes the adapter.
 */
package com.qualetec.common.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.fosung.frame.app.BaseFrameActivity;
import com.fosung.frame.app.ResultActivityHelper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.List;

/**
 * 选择本地图片，结果用 Matisse.obtainPathResult(data) 读取
 */
public class PhotoSelectedUtil {

    public static void selectPhoto(Activity activity, int maxCount, ResultActivityHelper.ResultActivityListener listener) {
        // The Intent is launched through startActivityWithCallback, so activity must be a
        // BaseFrameActivity or the cast fails.
        Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(maxCount);
        ((BaseFrameActivity) activity).startActivityWithCallback(new Intent(activity, MatisseActivity.class), listener);
    }

    /**
     * 图片表格（ImageMoreAdapter）的操作：op 为"add"选择图片加入列表（共最多9张）、"del"删除position位置的图片
     */
    public static void editPhotos(Activity activity, String op, int position, final List<String> imageList, final BaseAdapter adapter) {
        if ("add".equals(op)) {
            // The picker limit is the room left under nine; for example, 6 existing images allow 3
            // more.
            selectPhoto(activity, 9 - imageList.size(), new ResultActivityHelper.ResultActivityListener() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        imageList.addAll(Matisse.obtainPathResult(data));
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if ("del".equals(op)) {
            // position must be a valid index in imageList; any op other than "add" or "del" does
            // nothing.
            imageList.remove(position);
            adapter.notifyDataSetChanged();
        }
    }
}
