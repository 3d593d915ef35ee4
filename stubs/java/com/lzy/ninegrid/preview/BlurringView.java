// Stand-in for the project's nine-grid module: a frosted cover laid over a picture that must
// not be seen yet. It draws a translucent white veil over whatever is behind it.
package com.lzy.ninegrid.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class BlurringView extends View {
    private static final int VEIL = 0xCCF2F2F2;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(VEIL);
    }
}
