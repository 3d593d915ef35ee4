/*
 * Loads a remote image with Picasso into the given ImageView, blurring it with BlurTransformation
 * before display; the same default drawable stands in while loading and when loading fails.
 */
package com.qualetec.mian.util;

import android.content.Context;
import android.widget.ImageView;

import com.lzy.ninegrid.preview.BlurTransformation;
import com.qualetec.R;
import com.qualetec.common.util.TextCheckUtil;
import com.squareup.picasso.Picasso;

/**
 * 加载网络图片并模糊显示（付费查看、阅后即焚）
 */
public class BlurNetImageUtil {

    public void blurImageView(Context context, String url, ImageView target) {
        Picasso.with(context).load(TextCheckUtil.isEmpty(url, null)).placeholder(R.drawable.def_vertical).error(R.drawable.def_vertical)
                .transform(new BlurTransformation(context)).into(target);
    }
}
