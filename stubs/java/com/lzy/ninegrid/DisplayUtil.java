// Stand-in for the project's nine-grid module: dp to pixel conversion.
package com.lzy.ninegrid;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
