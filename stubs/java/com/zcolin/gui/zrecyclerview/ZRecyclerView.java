/*
 * Stand-in for the unavailable com.zcolin.gui library, written for this project.
 * Only the members the app calls are provided.
 */
package com.zcolin.gui.zrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list with pull-to-refresh, load-more at the end of the list, optional header views,
 * an optional empty view and an optional "没有更多了" footer.
 * <p>
 * Load-more: onLoadMore() is called once when the list reaches its last item (a downward scroll
 * that shows the last item, a drag that ends with the last item visible, or
 * {@code getRecyclerView().scrollToPosition(p)} with p at or after the last item), provided a
 * listener is set, the adapter has items, no refresh or load is running and setNoMore(true) is
 * not in effect. It is not called again until setPullLoadMoreCompleted().
 * Positions inside getRecyclerView() count the header views first; positions given to the adapter
 * and to the item-click listener are the adapter's own.
 */
public class ZRecyclerView extends FrameLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 1;

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final WrapAdapter wrapAdapter = new WrapAdapter();
    private final List<View> headerViews = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onDataChanged();
        }
    };

    private BaseRecyclerAdapter adapter;
    private PullLoadMoreListener pullLoadMoreListener;
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener;
    private View emptyView;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private boolean showNoMore = true;
    private boolean footerVisible;
    private boolean completedOnce;
    private boolean decorationAdded;

    public ZRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context) {
            @Override
            public void scrollToPosition(int position) {
                super.scrollToPosition(position);
                if (position >= lastDataPosition()) {
                    tryLoadMore();
                }
            }
        };
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && lastItemVisible()) {
                    tryLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemVisible()
                        && !rv.canScrollVertically(1)) {
                    tryLoadMore();
                }
            }
        });
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The inner list (its adapter is a wrapper that adds headers/footer around the set adapter). */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        onDataChanged();
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.pullLoadMoreListener = listener;
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Shows the refresh indicator and calls onRefresh() right away. */
    public void refreshWithPull() {
        swipeRefreshLayout.setRefreshing(true);
        startRefresh();
    }

    /** Ends refreshing and loading; shows the empty view when the adapter has no items. */
    public void setPullLoadMoreCompleted() {
        refreshing = false;
        loadingMore = false;
        completedOnce = true;
        swipeRefreshLayout.setRefreshing(false);
        updateEmptyView();
        updateFooter();
    }

    /** true: no more load-more calls until the next refresh (or setNoMore(false)). */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        updateFooter();
    }

    /** Whether a "没有更多了" row is shown at the end while noMore is set (default true). */
    public void setIsShowNoMore(boolean showNoMore) {
        this.showNoMore = showNoMore;
        updateFooter();
    }

    public void setEmptyView(View view) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        LayoutParams params = lp instanceof LayoutParams ? (LayoutParams) lp
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(view, params);
        updateEmptyView();
    }

    public void setEmptyView(Context context, int layoutRes) {
        setEmptyView(LayoutInflater.from(context).inflate(layoutRes, this, false));
    }

    /** Adds a thin divider between rows (only once, however often it is called). */
    public void addDefaultItemDecoration() {
        if (decorationAdded) {
            return;
        }
        decorationAdded = true;
        recyclerView.addItemDecoration(new DividerDecoration());
    }

    /** Adds a view shown above the items; it scrolls with the list. */
    public void addHeaderView(View view) {
        if (view == null || headerViews.contains(view)) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        headerViews.add(view);
        notifyWrapper();
    }

    // ---------------------------------------------------------------- internals

    private void startRefresh() {
        refreshing = true;
        loadingMore = false;
        noMore = false;
        if (pullLoadMoreListener != null) {
            pullLoadMoreListener.onRefresh();
        } else {
            refreshing = false;
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private int dataCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private int lastDataPosition() {
        return headerViews.size() + dataCount() - 1;
    }

    private boolean lastItemVisible() {
        return layoutManager.findLastVisibleItemPosition() >= lastDataPosition();
    }

    private void tryLoadMore() {
        if (pullLoadMoreListener == null || refreshing || loadingMore || noMore || dataCount() == 0) {
            return;
        }
        loadingMore = true;
        if (recyclerView.isComputingLayout()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (loadingMore && pullLoadMoreListener != null) {
                        pullLoadMoreListener.onLoadMore();
                    }
                }
            });
        } else {
            pullLoadMoreListener.onLoadMore();
        }
    }

    private void onDataChanged() {
        footerVisible = wantFooter();
        updateEmptyView();
        notifyWrapper();
    }

    private boolean wantFooter() {
        return showNoMore && noMore && dataCount() > 0;
    }

    private void updateFooter() {
        boolean want = wantFooter();
        if (want != footerVisible) {
            footerVisible = want;
            notifyWrapper();
        }
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(completedOnce && dataCount() == 0 ? VISIBLE : GONE);
        }
    }

    private void notifyWrapper() {
        if (recyclerView.isComputingLayout()) {
            post(new Runnable() {
                @Override
                public void run() {
                    wrapAdapter.notifyDataSetChanged();
                }
            });
        } else {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Adds the header views and the footer around the set adapter. */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return headerViews.size() + dataCount() + (footerVisible ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            if (position < headers) {
                return TYPE_HEADER_BASE + position;
            }
            if (position >= headers + dataCount()) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - headers);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                TextView footer = new TextView(parent.getContext());
                footer.setText("没有更多了");
                footer.setGravity(Gravity.CENTER);
                int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                footer.setPadding(pad, pad, pad, pad);
                footer.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(footer) {
                };
            }
            int headerIndex = viewType - TYPE_HEADER_BASE;
            if (headerIndex >= 0 && headerIndex < headerViews.size()) {
                View header = headerViews.get(headerIndex);
                ViewParent p = header.getParent();
                if (p instanceof ViewGroup && p != parent) {
                    ((ViewGroup) p).removeView(header);
                }
                ViewGroup.LayoutParams lp = header.getLayoutParams();
                int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                return new RecyclerView.ViewHolder(header) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            int headers = headerViews.size();
            if (position < headers || position >= headers + dataCount()) {
                return;
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition() - headerViews.size();
                    if (itemClickListener != null && pos >= 0 && pos < dataCount()) {
                        itemClickListener.onItemClick(v, pos, adapter.getItem(pos));
                    }
                }
            });
            adapter.onBindViewHolder((BaseRecyclerAdapter.CommonHolder) holder, position - headers);
        }
    }

    /** One-pixel grey line under every row except the last. */
    private static class DividerDecoration extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint();

        DividerDecoration() {
            paint.setColor(0xFFE5E5E5);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 1);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int top = child.getBottom();
                c.drawRect(left, top, right, top + 1, paint);
            }
        }
    }
}
