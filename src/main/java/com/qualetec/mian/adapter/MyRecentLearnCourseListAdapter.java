/*
 * Fills each row of a recycler list with one MyRecentLearnBean course in the item_vip layout. Text
 * fields are set only when they hold a value, and the cover image is handed to ImageLoaderUtils.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.fosung.frame.util.DisplayUtil;
import com.fosung.frame.util.ScreenUtil;
import com.qualetec.R;
import com.qualetec.mian.App;
import com.qualetec.mian.http.entity.MyRecentLearnBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class MyRecentLearnCourseListAdapter extends BaseRecyclerAdapter<MyRecentLearnBean> {
    private Context context;
    private int height;
    public MyRecentLearnCourseListAdapter(Context context) {
        this.context=context;
        // A 670:400 box height taken from the screen width less 10dp. If dip2px gives 30 on a
        // 1080px screen, (1080 - 30) * 400 / 670 = 626 after integer division. Multiplying before
        // dividing keeps the int result from losing the fraction early.
        this.height = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10)) * 400/670;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_vip;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, MyRecentLearnBean data) {

        ImageView im_logo=getView(holder,R.id.im_logo);
        TextView tv_title=getView(holder,R.id.tv_title);
        TextView tv_content=getView(holder,R.id.tv_content);
        TextView tv_outline=getView(holder,R.id.tv_outline);
        TextView tv_course=getView(holder,R.id.tv_course);
        TextView tv_pirce=getView(holder,R.id.tv_pirce);
        TextView tv_time=getView(holder,R.id.tv_getimes);

        // Concatenating with "" turns null into the text "null", so each guard skips a field that
        // is null, empty or literally "null"; nodesCount and price are then wrapped in their label
        // text.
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
            tv_course.setText("共"+data.nodesCount+"讲");
        }
        if(!TextUtils.isEmpty(""+data.price)&&!"null".equals(""+data.price)){
            tv_pirce.setText(data.price+"盒币");
        }
        if(!TextUtils.isEmpty(""+data.updateTime)&&!"null".equals(""+data.updateTime)){
            tv_time.setText(data.updateTime);
        }
        ImageLoaderUtils.displayRoundCornersImage(context,data.defaultImage, im_logo, 10, R.drawable.def_vertical);

    }

}
