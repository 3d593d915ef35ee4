/*
 * A NineGridView adapter whose image taps open ImagePreviewActivity. It passes the full image list
 * and the tapped index in a Bundle.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;
import com.qualetec.mian.bigimage.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 九宫格图片，点击打开大图预览
 */
public class ImageGirdViewAdapter extends NineGridViewAdapter {

    public ImageGirdViewAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs the list's actual class to be Serializable, such as ArrayList; the
        // preview receives the list under "IMAGE_INFO" and the starting index under
        // "CURRENT_ITEM".
        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
        bundle.putInt("CURRENT_ITEM", index);
        intent.putExtras(bundle);
        // The passed context starts the activity, so a non-activity context would need a new-task
        // flag.
        context.startActivity(intent);
    }
}
