/*
 * Binds each entry of the news list to a row that shows only its first title.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.mian.http.entity.NewslistBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class NewsListAdapter extends BaseRecyclerAdapter<NewslistBean.DataBean.NewsDataBean> {



    private int height;
    private Context context;

    public NewsListAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_news_list;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final NewslistBean.DataBean.NewsDataBean data) {
        TextView tv_title=getView(holder,R.id.tv_newstitle);
        // Concatenating with an empty string turns a null title into "null", so both checks are
        // needed; null and empty titles leave the row's current text unchanged.
        if (!TextUtils.isEmpty("" + data.firstTitle) && !"null".equals("" + data.firstTitle)) {
            tv_title.setText("" + data.firstTitle);
        }
    }
}
