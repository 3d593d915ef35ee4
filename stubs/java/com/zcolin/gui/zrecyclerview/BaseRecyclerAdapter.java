/*
 * Stand-in for the unavailable com.zcolin.gui library, written for this project.
 * Only the members the app calls are provided.
 */
package com.zcolin.gui.zrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter holding a list of T. Subclasses give the item layout and bind one item.
 * The adapter keeps its own copy of the list passed to setDatas/addDatas; getDatas() returns that
 * live list (changes to it show after notifyDataSetChanged()).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.CommonHolder> {

    /** Item click callback; passed to {@link ZRecyclerView#setOnItemClickListener}. */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }

    /** View holder that caches the views looked up with getView(holder, id). */
    public static class CommonHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public CommonHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        <V extends View> V findView(int viewId) {
            View v = views.get(viewId);
            if (v == null) {
                v = itemView.findViewById(viewId);
                if (v != null) {
                    views.put(viewId, v);
                }
            }
            return (V) v;
        }
    }

    private final List<T> datas = new ArrayList<>();

    public BaseRecyclerAdapter() {
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void setUpData(CommonHolder holder, int position, int type, T data);

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return new CommonHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        setUpData(holder, position, getItemViewType(position), getItem(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    protected <V extends View> V getView(CommonHolder holder, int viewId) {
        return holder.findView(viewId);
    }

    /** The item at position, or null when the position is out of range. */
    public T getItem(int position) {
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    /** Replaces the items; null clears the list. */
    public void setDatas(List<T> list) {
        if (list != datas) {
            datas.clear();
            if (list != null) {
                datas.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<T> list) {
        if (list != null) {
            datas.addAll(new ArrayList<>(list));
        }
        notifyDataSetChanged();
    }

    /** The live item list, never null. */
    public List<T> getDatas() {
        return datas;
    }

    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }
}
