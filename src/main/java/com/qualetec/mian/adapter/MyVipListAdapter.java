/*
 * Fills each row of a recycler list with one VIP product, using the item_vip layout and setting
 * each text field only when it holds a value.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.qualetec.R;
import com.qualetec.mian.http.entity.MyVipBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class MyVipListAdapter extends BaseRecyclerAdapter<MyVipBean.VipProductBean> {
    private Context context;

    public MyVipListAdapter(Context context) {
        this.context=context;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_vip;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, MyVipBean.VipProductBean data) {

        ImageView im_logo=getView(holder,R.id.im_logo);
        TextView tv_title=getView(holder,R.id.tv_title);
        TextView tv_content=getView(holder,R.id.tv_content);
        TextView tv_outline=getView(holder,R.id.tv_outline);
        TextView tv_course=getView(holder,R.id.tv_course);
        TextView tv_pirce=getView(holder,R.id.tv_pirce);
        TextView tv_time=getView(holder,R.id.tv_getimes);

        // Concatenating with "" turns a null field into the text "null", so each guard skips a
        // value that is null, empty or literally "null". For example, a null price leaves tv_pirce
        // as it was rather than showing "null盒币".
        if(!TextUtils.isEmpty(""+data.name)&&!"null".equals(""+data.name)){
            tv_title.setText(""+data.name);
        }
        if(!TextUtils.isEmpty(""+data.firstTitle)&&!"null".equals(""+data.firstTitle)){
            tv_content.setText(data.firstTitle);
        }
        if(!TextUtils.isEmpty(""+data.content)&&!"null".equals(""+data.content)){
            tv_outline.setText(""+data.content);
        }
        if(!TextUtils.isEmpty(""+data.nodesCount)&&!"null".equals(""+data.nodesCount)){
            // nodesCount is concatenated into the lesson-count wording, so any type prints; a null
            // count leaves tv_course unchanged.
            tv_course.setText("共"+data.nodesCount+"讲");
        }
        if(!TextUtils.isEmpty(""+data.price)&&!"null".equals(""+data.price)){
            tv_pirce.setText(data.price+"盒币");
        }
        if(!TextUtils.isEmpty(""+data.updateTime)&&!"null".equals(""+data.updateTime)){
            tv_time.setText(data.updateTime);
        }
        // The cover is requested whether or not defaultImage is set, with 10 and def_vertical
        // passed through to ImageLoaderUtils.
        ImageLoaderUtils.displayRoundCornersImage(context,data.defaultImage, im_logo, 10, R.drawable.def_vertical);

    }

}
