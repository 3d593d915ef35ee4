/*
 * Binds each news item from the home data to a title row and passes a tap on the title to a
 * listener of NewsfirstAdapter's callback type, along with the item's id and title.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.mian.http.entity.HomeApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewsAdapter  extends BaseRecyclerAdapter<HomeApply.DataBean.NewsBean> {
    private Context context;

    public NewsfirstAdapter.OnItemClickListener onItemClickListener;
    public NewsAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_news;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final HomeApply.DataBean.NewsBean data) {
        TextView newstitle = getView(holder, R.id.tv_newstitle);
        // Prefixing with an empty string turns a null title into the text "null" instead of
        // failing.
        newstitle.setText("" + data.firstTitle);
        newstitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClickListener must be called before any title is tapped, since this
                // calls the listener without a null check.
                onItemClickListener.onItemClick(data.id,data.firstTitle);
            }
        });
    }
    public void setOnItemClickListener(NewsfirstAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String id);
    }
}
