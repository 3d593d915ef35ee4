/*
 * Places children left to right and starts a new row when the next child would pass the right
 * padding. onMeasure measures every child with the available width as its limit and runs place
 * without positioning anything, which gives the content height. onLayout runs the same place pass
 * again, this time positioning each child. Both passes share one wrapping rule and read the same
 * measured sizes, so the rows found at layout match the height that was measured.
 */
package com.qualetec.mian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的标签布局
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Passing UNSPECIFIED for the height lets each child take whatever height it wants; row
        // heights come only from these measurements.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = place(width, false);
        // place returns the bottom of the last row counted from the top padding, so the bottom
        // padding is added here; resolveSize then fits that height to the parent's EXACTLY or
        // AT_MOST limit.
        setMeasuredDimension(width, resolveSize(height + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    //逐个排列子控件，一行放不下时换行，返回内容底部位置
    private int place(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A row wraps only when the child would overflow and the row already holds something.
            // A child wider than the whole row therefore sits alone on its own row instead of
            // wrapping forever. For example, with width 300, right padding 10 and x at 200, a
            // 100-wide child wraps, because 300 > 290.
            if (x + w > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        return y + lineHeight;
    }
}
