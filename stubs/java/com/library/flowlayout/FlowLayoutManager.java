// Stand-in for the flowlayout library's layout manager: lays items left to right and wraps to
// the next line when a row is full (tag clouds). All items are laid out; the list scrolls
// vertically when it is taller than the view.
package com.library.flowlayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private int contentHeight;
    private int scrollOffset;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        boolean wrap = getWidthMode() != View.MeasureSpec.UNSPECIFIED;
        int x = left, y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (wrap && x > left && x + w > right) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        contentHeight = y + lineHeight + getPaddingBottom();
        int offset = Math.min(scrollOffset, Math.max(0, contentHeight - getHeight()));
        scrollOffset = 0;
        scrollBy(offset);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy);
    }

    private int scrollBy(int dy) {
        int target = Math.max(0, Math.min(scrollOffset + dy, contentHeight - getHeight()));
        int moved = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-moved);
        return moved;
    }
}
