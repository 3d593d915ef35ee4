// Stand-in for the project's nine-grid module, diary variant: holds the image loaders the
// diary preview reads cached pictures from. Unset, getImageLoader falls back to
// com.lzy.ninegrid.NineGridView's loader and getPreViewImageLoader to getImageLoader.
package com.lzy.ninegrid.diary;

public class NineGridView {
    private static com.lzy.ninegrid.NineGridView.ImageLoader imageLoader;
    private static com.lzy.ninegrid.NineGridView.ImageLoader preViewImageLoader;

    public static void setImageLoader(com.lzy.ninegrid.NineGridView.ImageLoader loader) {
        imageLoader = loader;
    }

    public static com.lzy.ninegrid.NineGridView.ImageLoader getImageLoader() {
        return imageLoader != null ? imageLoader : com.lzy.ninegrid.NineGridView.getImageLoader();
    }

    public static void setPreViewImageLoader(com.lzy.ninegrid.NineGridView.ImageLoader loader) {
        preViewImageLoader = loader;
    }

    public static com.lzy.ninegrid.NineGridView.ImageLoader getPreViewImageLoader() {
        return preViewImageLoader != null ? preViewImageLoader : getImageLoader();
    }
}
