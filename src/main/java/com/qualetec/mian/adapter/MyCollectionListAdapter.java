/*
 * Binds collected courses into rows with a rounded cover image, name, subtitle, learner count,
 * lesson count and a price label that reads free when no price is set.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.fosung.frame.util.DisplayUtil;
import com.fosung.frame.util.ScreenUtil;
import com.qualetec.R;
import com.qualetec.mian.App;
import com.qualetec.mian.http.entity.MyCollectionApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class MyCollectionListAdapter extends BaseRecyclerAdapter<MyCollectionApply.DataBean.ProductBean> {

    private Context context;
    private int height;

    public MyCollectionListAdapter(Context context){
        this.context = context;
        // Height for a 670:400 cover: screen width minus 10dp, times 400, divided by 670. On a
        // 1080px screen at density 3 this is 1080 - 30 = 1050, and 1050 * 400 / 670 = 626 after
        // integer division; multiplying first keeps the ratio from truncating to zero.
        height = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10)) * 400 / 670;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_vip;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, MyCollectionApply.DataBean.ProductBean data) {
        ImageView imageView = getView(holder, R.id.im_logo);
        TextView  tv_title= getView(holder, R.id.tv_title);
        TextView  tv_content= getView(holder, R.id.tv_content);
        TextView  tv_outline= getView(holder, R.id.tv_outline);
        TextView  tv_course= getView(holder, R.id.tv_course);
        TextView tv_pirce = getView(holder, R.id.tv_pirce);
        TextView  tv_time = getView(holder, R.id.tv_getimes);

        tv_title.setText(TextUtils.isEmpty(data.name)?"":data.name);
        tv_content.setText(TextUtils.isEmpty(data.firstTitle)?"":data.firstTitle);
        tv_outline.setText(data.salesNo+"人学习");

        // An empty price, "0" or the text "null" all show "免费"; a price of "30" shows "30盒币".
        if(TextUtils.isEmpty(data.price)||"0".equals(data.price)||"null".equals(data.price)){
            tv_pirce.setText("免费");
        }else{
            tv_pirce.setText(data.price+"盒币");
        }

        tv_time.setText(String.valueOf(data.nodesCount)+"节课");
        tv_outline.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the course label's space in the layout.
        tv_course.setVisibility(View.INVISIBLE);
        tv_time.setVisibility(View.VISIBLE);
        ImageLoaderUtils.displayRoundCornersImage(context, data.defaultImage, imageView, 10, R.drawable.def_vertical);
    }
}
