// Stand-in for the project's nine-grid module: shows up to nine pictures of its adapter, one
// picture large (width/height = setSingleImageRatio, at most 250dp wide), otherwise in three
// columns. Pictures are drawn by the static ImageLoader the app sets; a click on picture i
// calls the adapter's onImageItemClick(context, this, i, infos).
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridView extends ViewGroup {
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;
    private static ImageLoader imageLoader;

    private NineGridViewAdapter adapter;
    private float singleImageRatio = 1f;
    private final int gap;
    private final int maxSingleWidth;

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gap = DisplayUtil.dip2px(context, 3);
        maxSingleWidth = DisplayUtil.dip2px(context, 250);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setSingleImageRatio(float ratio) {
        if (ratio > 0) singleImageRatio = ratio;
        requestLayout();
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        final List<ImageInfo> infos = adapter == null ? null : adapter.getImageInfo();
        if (infos == null) return;
        for (int i = 0; i < Math.min(MAX_COUNT, infos.size()); i++) {
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NineGridView.this.adapter.onImageItemClick(getContext(), NineGridView.this, index,
                            NineGridView.this.adapter.getImageInfo());
                }
            });
            addView(image);
            if (imageLoader != null) imageLoader.onDisplayImage(getContext(), image, infos.get(i).thumbnailUrl);
        }
        requestLayout();
    }

    private int cellWidth(int available) {
        if (getChildCount() == 1) return Math.min(available, maxSingleWidth);
        return Math.max(0, (available - gap * (COLUMNS - 1)) / COLUMNS);
    }

    private int cellHeight(int cellWidth) {
        return getChildCount() == 1 ? (int) (cellWidth / singleImageRatio) : cellWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? maxSingleWidth + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = getPaddingTop() + getPaddingBottom();
        if (count > 0) {
            int cw = cellWidth(width - getPaddingLeft() - getPaddingRight());
            int ch = cellHeight(cw);
            int rows = (count + COLUMNS - 1) / COLUMNS;
            height += rows * ch + (rows - 1) * gap;
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % COLUMNS) * (child.getMeasuredWidth() + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
