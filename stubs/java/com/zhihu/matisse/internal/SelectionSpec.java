// Stand-in for the Matisse photo picker (internal): the choice set up by Matisse.from(..)
// for the next MatisseActivity that starts.
package com.zhihu.matisse.internal;

import com.zhihu.matisse.MimeType;

import java.util.Set;

public class SelectionSpec {
    public static Set<MimeType> mimeTypes = MimeType.ofImage();
    public static int maxSelectable = 1;
}
