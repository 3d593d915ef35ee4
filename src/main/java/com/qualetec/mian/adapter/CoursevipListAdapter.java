/*
 * Binds HomeApply column products into item_vip rows and forwards taps on the row layout to an
 * OnItemClick with the row's position. In setUpData, every text field it writes has an else branch
 * that blanks the view or shows 免费, so a reused row never keeps the previous product's text. The
 * default image is loaded next, and then the click listener is attached. setOnItemClick must be
 * called before any row is clicked, because the listener calls the field without a null check.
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
import com.qualetec.mian.http.entity.HomeApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 壹元尊享
 */
public class CoursevipListAdapter extends BaseRecyclerAdapter<HomeApply.DataBean.ColumnBean.ProductBean> {
    private Context context;
    private int height;
    OnItemClick onItemClick;
    public CoursevipListAdapter(Context context) {
        this.context = context;
        // Screen width minus 10dp, scaled by 400/670 with the multiplication first: for a 1080 px
        // screen where dip2px gives 30, (1080 - 30) * 400 / 670 = 626.
        height = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10))*400 / 670;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_vip;
    }
    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }
    @Override
    public void setUpData(CommonHolder holder, final int position, int type, HomeApply.DataBean.ColumnBean.ProductBean data) {
        ImageView imageView = getView(holder, R.id.im_logo);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_content = getView(holder, R.id.tv_content);
        TextView tv_outline = getView(holder, R.id.tv_outline);
        TextView tv_course = getView(holder, R.id.tv_course);
        TextView tv_pirce = getView(holder, R.id.tv_pirce);
        TextView tv_time = getView(holder, R.id.tv_getimes);
        RelativeLayout vip_layout = getView(holder, R.id.vip_layout);
        // Appending "" turns a null field into "null", so the equals test is what rejects a
        // missing value and sends it to the blanking branch.
        if (!TextUtils.isEmpty(""+data.name)&&!"null".equals(""+data.name)){
            tv_title.setText(""+data.name);
        }else {
            tv_title.setText("");
        }
        if (!TextUtils.isEmpty(""+data.firstTitle)&&!"null".equals(""+data.firstTitle)){
            tv_content.setText(data.firstTitle);
        }else {
            tv_content.setText("");
        }
        // The sales count goes into the tv_outline view, with the 人学过 suffix.
        if (!TextUtils.isEmpty(""+data.salesNo)&&!"null".equals(""+data.salesNo)){
            tv_outline.setText(data.salesNo+"人学过");
        }else {
            tv_outline.setText("");
        }

        // A price of "0" is treated as free, like an empty, null or "null" price.
        if (!TextUtils.isEmpty(""+data.price)&&!"null".equals(""+data.price)&&!"0".equals(""+data.price)){
            tv_pirce.setText(data.price+"盒币");
        }else {
            tv_pirce.setText("免费");
        }
        // The lesson count goes into the tv_getimes view; a count of 0 is not excluded and shows
        // as 0节课.
        if (!TextUtils.isEmpty(""+data.nodesCount)&&!"null".equals(""+data.nodesCount)){
            tv_time.setText(data.nodesCount+"节课");
        }else {
            tv_time.setText("");
        }

        ImageLoaderUtils.displayRoundCornersImage(context, data.defaultImage , imageView, 10, R.drawable.def_vertical);
        vip_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound.
                onItemClick.onclick(position);
            }
        });

    }

    public interface OnItemClick{
        void onclick(int position);
    }
}
