// Stand-in for the Umeng social SDK: an image attached to shared content (a drawable resource).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /**
     * The image is not kept here, unlike in the real SDK.
     */
    public UMImage(Context context, int resId) {
    }
}
