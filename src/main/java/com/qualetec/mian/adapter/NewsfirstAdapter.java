/*
 * Binds each home news item to a lead-news row and defines the two-argument click callback that
 * this adapter and NewsAdapter both accept; tapping the title passes the item's id and title to
 * the registered listener.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.mian.http.entity.HomeApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewsfirstAdapter extends BaseRecyclerAdapter<HomeApply.DataBean.NewsBean> {
    private Context context;

    public NewsfirstAdapter.OnItemClickListener onItemClickListener;
    public NewsfirstAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_firstnews;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final HomeApply.DataBean.NewsBean data) {
        TextView newstitle = getView(holder, R.id.tv_firstnewstitle);
        newstitle.setText("" + data.firstTitle);
        // Each bind sets a new click handler, replacing the one bound to the item this recycled
        // row held before.
        newstitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(data.id,data.firstTitle);
            }
        });
    }
    /**
     * Must run before any title is tapped, because the click handler calls this listener without a
     * null check.
     */
    public void setOnItemClickListener(NewsfirstAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String id,String title);
    }
}
