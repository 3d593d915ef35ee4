// Stand-in for the Matisse photo picker: sets how many pictures the next picker may return.
package com.zhihu.matisse;

import com.zhihu.matisse.internal.SelectionSpec;

public class SelectionCreator {
    SelectionCreator(java.util.Set<MimeType> mimeTypes) {
        SelectionSpec.mimeTypes = mimeTypes;
        SelectionSpec.maxSelectable = 1;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) throw new IllegalArgumentException("maxSelectable must be at least 1");
        SelectionSpec.maxSelectable = maxSelectable;
        return this;
    }
}
