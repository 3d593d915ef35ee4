/*
 * Binds HomeApply column products into item_good rows sized from a third of the screen width, and
 * forwards row clicks by position to an OnItemclick. The constructor fixes Width once. setUpData
 * resizes the row and image from Width and fills title, sales count, lesson count and price,
 * blanking any view whose value is missing. It then loads the image and attaches the click
 * listener. setOnItemclick must be called before a row is clicked, since the listener is invoked
 * without a null check.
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
 * 壹元专辑
 */
public class CoursegoodListAdapter extends BaseRecyclerAdapter<HomeApply.DataBean.ColumnBean.ProductBean> {
    private Context context;
    private int Width;
    OnItemclick onItemclick;
    public CoursegoodListAdapter(Context context) {
        this.context = context;
        // A third of the screen width in pixels, for example 360 on a 1080 px screen.
        Width = ScreenUtil.getScreenWidth(App.APP_CONTEXT)/3;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_good;
    }

    public void setOnItemclick(OnItemclick onItemclick){
        this.onItemclick = onItemclick;
    }
    @Override
    public void setUpData(CommonHolder holder, final int position, int type, HomeApply.DataBean.ColumnBean.ProductBean data) {
        ImageView imageView = getView(holder, R.id.im_logo);
        TextView tv_title = getView(holder, R.id.tv_title);
        LinearLayout goodcourse_layouto = getView(holder,R.id.good_layout);
        ViewGroup.LayoutParams linearParams = goodcourse_layouto.getLayoutParams();
        // The row is 10 px narrower than Width, and the image is Width*4/3 tall, which is 480 px
        // for Width 360; multiplying first keeps the integer division from dropping precision.
        linearParams.width = Width-10;
        goodcourse_layouto.setLayoutParams(linearParams);
        ViewGroup.LayoutParams linearParams1 = imageView.getLayoutParams();
        linearParams1.height = Width*4/3;
        imageView.setLayoutParams(linearParams1);
        TextView tv_pirce = getView(holder, R.id.tv_price);
        // The variable names are crossed with the ids: the R.id.nodedes view receives the sales
        // count and the R.id.sales view receives the lesson count.
        TextView sales = getView(holder,R.id.nodedes);
        TextView noedes = getView(holder,R.id.sales);
        if (!TextUtils.isEmpty(data.name)&&!"null".equals(data.name)){
            tv_title.setText(data.name+"");
        }else tv_title.setText("");
        if (!TextUtils.isEmpty(data.salesNo)&&!"null".equals(data.salesNo)){
            sales.setText(data.salesNo+"人学过");
        }else sales.setText("");
        if (!TextUtils.isEmpty(""+data.nodesCount)&&!"null".equals(""+data.nodesCount)){
            noedes.setText(data.nodesCount+"节课");
        }else noedes.setText("");
        // An empty, "0", null or "null" price shows 免费; any other price gets the ￥ prefix and the
        // 盒币 suffix.
        if (!TextUtils.isEmpty(data.price)&&!"0".equals(data.price)&&!"null".equals(data.price)){
            tv_pirce.setText("￥"+data.price+"盒币");
        }else {
            tv_pirce.setText("免费");
        }
        ImageLoaderUtils.displayRoundCornersImage(context, data.defaultImage, imageView, 10, R.drawable.def_vertical);
        goodcourse_layouto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound.
                onItemclick.onclick(position);
            }
        });
    }

    public interface OnItemclick{
        void onclick(int position);
    }
}
