/*
 * Inflates a layout that pairs an image with a title into this LinearLayout and exposes both child
 * views as public fields. The constructor inflates and binds the views first, so
 * setImageViewHeight and setData can only be used after construction. setData fills the title and
 * loads the image from a URL.
 */
package com.qualetec.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.qualetec.R;

/**
 * 图片加标题的组合控件
 *
 */
public class ImageTitleViewLayout extends LinearLayout {
    public TextView tvTitle;
    public ImageView ivContent;

    public ImageTitleViewLayout(Context context) {
        this(context, null);
    }

    public ImageTitleViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_apps_item_videopart, this);
        tvTitle = findViewById(R.id.tv_content);
        ivContent = findViewById(R.id.iv_content);
    }

    public void setImageViewHeight(int height) {
        // Changes the existing layout params in place without asking for a new layout, so the new
        // height shows on the next layout pass.
        ivContent.getLayoutParams().height = height;
    }

    public void setData(String title, String imgUrl) {
        tvTitle.setText(title);
        // Loads the URL into the image view and passes the launcher icon resource along with it.
        ImageLoaderUtils.displayImage(getContext(), imgUrl, ivContent, R.mipmap.ic_launcher);
    }

}
