/*
 * Binds each product of a home column to a card with name, yearly price and logo; the logo is
 * hidden when the product has no default image, and otherwise it is loaded from that URL with a
 * drawable resource passed alongside.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.qualetec.R;
import com.qualetec.mian.http.entity.HomeApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class QuestionListAdapter extends BaseRecyclerAdapter<HomeApply.DataBean.ColumnBean.ProductBean> {



    private int height;
    private Context context;

    public QuestionListAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_good;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final HomeApply.DataBean.ColumnBean.ProductBean data) {
        ImageView imageView = getView(holder, R.id.im_logo);
        TextView tv_title=getView(holder,R.id.tv_title);
        TextView tv_pirce=getView(holder,R.id.tv_price);
        // A null name becomes "null" after concatenation, so it is skipped along with empty names
        // and the view keeps its current text.
        if (!TextUtils.isEmpty("" + data.name) && !"null".equals("" + data.name)) {
            tv_title.setText("" + data.name);
        }
        if (!TextUtils.isEmpty("" + data.price) && !"null".equals("" + data.price)) {
            // A price of 99 shows as ￥99/年, that is, yuan per year.
            tv_pirce.setText("￥"+data.price+"/年");
        }

        if (!TextUtils.isEmpty(data.defaultImage)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayImage(context, data.defaultImage,imageView, R.drawable.def_level);

        } else {
            imageView.setVisibility(View.GONE);
        }

    }
}
