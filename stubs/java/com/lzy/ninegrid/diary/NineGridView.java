// Stand-in for the project's nine-grid module, diary variant: the image loaders the diary
// preview reads cached pictures from. Both are com.lzy.ninegrid.NineGridView's loader.
package com.lzy.ninegrid.diary;

public class NineGridView {

    public static com.lzy.ninegrid.NineGridView.ImageLoader getImageLoader() {
        return com.lzy.ninegrid.NineGridView.getImageLoader();
    }

    public static com.lzy.ninegrid.NineGridView.ImageLoader getPreViewImageLoader() {
        return getImageLoader();
    }
}
