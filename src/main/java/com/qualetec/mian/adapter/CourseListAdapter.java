/*
 * Binds CourseApply.ProductBean items into item_vip rows of a recycler list. The base adapter asks
 * getItemLayoutId for the row layout and then calls setUpData for each bound row. setUpData copies
 * the product's name, subtitle, sales count, price and lesson count into the row's text views and
 * starts the image load. No click handling is attached here.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.fosung.frame.util.DisplayUtil;
import com.fosung.frame.util.ScreenUtil;
import com.qualetec.R;
import com.qualetec.mian.App;
import com.qualetec.mian.http.entity.CourseApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 壹元尊享
 */
public class CourseListAdapter extends BaseRecyclerAdapter<CourseApply.ProductBean> {
    private Context context;
    private int height;

    public CourseListAdapter(Context context) {
        this.context = context;
        // Screen width minus 10dp, scaled by 400/670, with the multiplication done first so
        // integer division truncates only once: for a 1080 px screen where dip2px gives 30, (1080
        // - 30) * 400 / 670 = 626.
        height = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10))*400 / 670;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_vip;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position, int type, CourseApply.ProductBean data) {
        ImageView imageView = getView(holder, R.id.im_logo);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_content = getView(holder, R.id.tv_content);
        TextView tv_outline = getView(holder, R.id.tv_outline);
        TextView tv_course = getView(holder, R.id.tv_course);
        TextView tv_pirce = getView(holder, R.id.tv_pirce);
        TextView tv_time = getView(holder, R.id.tv_getimes);
        RelativeLayout view = getView(holder, R.id.vip_layout);;
        // A field is written only when it is neither empty nor the text "null"; with no else
        // branch, a missing value leaves the view's current text, including text from a reused
        // row.
        if (!TextUtils.isEmpty(data.name)&&!"null".equals(data.name)){
            tv_title.setText(data.name+"");
        }
        if (!TextUtils.isEmpty(data.firstTitle)&&!"null".equals(data.firstTitle)){
            tv_content.setText(data.firstTitle);
        }
        if (!TextUtils.isEmpty(data.salesNo)&&!"null".equals(data.salesNo)){
            tv_outline.setText(data.salesNo+"人学过");
        }
        if (!TextUtils.isEmpty(data.nodesCount+"")&&!"null".equals(data.nodesCount+"")&&!"0".equals(data.nodesCount+"")) {
            tv_course.setText(data.nodesCount + "节课");
            tv_course.setVisibility(View.INVISIBLE);
        }else {
            tv_course.setVisibility(View.INVISIBLE);
        }
        // Only empty, null or "null" prices fall back to 免费; any other value, "0" included, is
        // shown with the 盒币 suffix.
        if (!TextUtils.isEmpty(data.price)&&!"null".equals(data.price)){
            tv_pirce.setText(data.price+"盒币");
        }else {
           tv_pirce.setText("免费");
        }
        // Appending "" turns a null count into "null", so the equals test is what rejects a
        // missing count; a count of 0 is not excluded here and shows as 0节课.
        if (!TextUtils.isEmpty(data.nodesCount+"")&&!"null".equals(data.nodesCount+"")){
            tv_time.setText(data.nodesCount+"节课");
        }else {
           tv_time.setText("");
        }
        // Loads defaultImage into the logo view through ImageLoaderUtils, passing 10 and the
        // def_vertical drawable.
        ImageLoaderUtils.displayRoundCornersImage(context, data.defaultImage , imageView, 10, R.drawable.def_vertical);
    }

}
