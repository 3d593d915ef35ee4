/*
 * Binds CourseApply.ProductBean search results into item_couser_search rows, writing only the
 * product name into the title view.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.fosung.frame.util.DisplayUtil;
import com.fosung.frame.util.ScreenUtil;
import com.qualetec.R;
import com.qualetec.mian.App;
import com.qualetec.mian.http.entity.CourseApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 搜索内容显示
 */
public class CourseSearchListAdapter extends BaseRecyclerAdapter<CourseApply.ProductBean> {
    private Context context;
    private int height;

    public CourseSearchListAdapter(Context context) {
        this.context = context;
        height = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10))*400 / 670;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_couser_search;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position, int type, CourseApply.ProductBean data) {
        TextView tv_title = getView(holder, R.id.tv_title);
        // Appending "" turns a null name into "null", so isEmpty only catches an empty name and
        // the equals test catches null; in either case the title keeps whatever text the reused
        // row held.
        if (!TextUtils.isEmpty(data.name+"")&&!"null".equals(data.name+"")){
            tv_title.setText(data.name+"");
        }
    }

}
