// Stand-in for the project's nine-grid module: the pictures a NineGridView shows, and what a
// click on one does (nothing by default; the app's adapters open their preview).
package com.lzy.ninegrid;

import android.content.Context;

import java.util.List;

public class NineGridViewAdapter {
    private final List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
    }
}
