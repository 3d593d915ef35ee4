/*
 * Binds HomeApply column products into item_subject rows sized from half the screen width, and
 * reports row clicks by position to a caller-supplied Onitemclick. The constructor fixes Width
 * once. setUpData resizes each row and its image from Width, fills title, subtitle, lesson count,
 * sales count and price, and blanks each view whose value is missing. It then attaches the click
 * listener. setOnitemclick has to be called before any row is clicked, because the listener calls
 * the field without a null check.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.fosung.frame.util.ScreenUtil;
import com.qualetec.R;
import com.qualetec.mian.App;
import com.qualetec.mian.http.entity.HomeApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 专栏内容
 */
public class CourseSubListAdapter extends BaseRecyclerAdapter<HomeApply.DataBean.ColumnBean.ProductBean> {
    private Context context;
    private int Width;
    Onitemclick onitemclick;
    public CourseSubListAdapter(Context context) {
        this.context = context;
        // Half the screen width in pixels, for example 540 on a 1080 px screen; both the row width
        // and the image height are derived from it on every bind.
        Width = ScreenUtil.getScreenWidth(App.APP_CONTEXT)/2;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_subject;
    }
    public void setOnitemclick(Onitemclick onitemclick){
        this.onitemclick = onitemclick;
    }
    @Override
    public void setUpData(CommonHolder holder, final int position, int type, HomeApply.DataBean.ColumnBean.ProductBean data) {
        ImageView imageView = getView(holder, R.id.im_logo);
        TextView tv_title = getView(holder, R.id.tv_title);
        // The variable names are crossed with the ids: the R.id.sales view receives the lesson
        // count and the R.id.nodedes view receives the sales count.
        TextView nodedes =getView(holder,R.id.sales);
        TextView sales = getView(holder,R.id.nodedes);
        TextView tv_content = getView(holder, R.id.tv_content);
        LinearLayout layout = getView(holder,R.id.sub_layout);
        ViewGroup.LayoutParams linearParamss = layout.getLayoutParams();
        // The row is 60 px narrower than Width and the image is Width/2 tall: 480 px and 270 px
        // for Width 540.
        linearParamss.width = Width-60;
        layout.setLayoutParams(linearParamss);
        ViewGroup.LayoutParams linearParamss1 = imageView.getLayoutParams();
        linearParamss1.height = Width/2;
        imageView.setLayoutParams(linearParamss1);

        TextView tv_pirce = getView(holder, R.id.tv_price);
        if (!TextUtils.isEmpty(data.name)&&!"null".equals(data.name)){
            tv_title.setText(""+data.name);
        }else tv_title.setText("");
        if (!TextUtils.isEmpty(data.firstTitle)&&!"null".equals(data.firstTitle)){
            tv_content.setText(""+data.firstTitle);
        }else tv_content.setText("");
        // Appending "" turns a null value into "null", so the equals test rejects a missing count
        // or sales figure and the view is blanked.
        if (!TextUtils.isEmpty(""+data.nodesCount)&&!"null".equals(""+data.nodesCount)){
            nodedes.setText(data.nodesCount+"节课");
        }else nodedes.setText("");
        if (!TextUtils.isEmpty(""+data.salesNo)&&!"null".equals(""+data.salesNo)){
            sales.setText(data.salesNo+"人学过");
        }else sales.setText("");
        // "0", empty, null and "null" prices all show 免费; any other price gets the ￥ prefix and
        // the 盒币 suffix.
        if (!TextUtils.isEmpty(data.price)&&!"null".equals(data.price)&&!"0".equals(data.price)){
            tv_pirce.setText("￥"+data.price+"盒币");
        }else {
            tv_pirce.setText("免费");
        }
        ImageLoaderUtils.displayRoundCornersImage(context, data.defaultImage, imageView, 10, R.drawable.def_vertical);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound.
                onitemclick.onclick(position);
            }
        });
    }

    public interface Onitemclick{
        void onclick(int position);
    }
}
