/*
 * Fills each course product row with name, subtitle, content, lecture count, price, update time
 * and a rounded cover image. Taps on the row layout are reported through Onitemclick with the
 * bound position.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.qualetec.R;
import com.qualetec.mian.http.entity.ProductBeanApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class CourseFamousListAdapter extends BaseRecyclerAdapter<ProductBeanApply.DataBean.ProductmapBean.ProductBean> {
    private Context context;
    private int height;
    Onitemclick onitemclick;

    public CourseFamousListAdapter(Context context) {
        this.context = context;
    }

    public void setOnitemcilck(Onitemclick onitemclick) {
        this.onitemclick = onitemclick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_vip;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position, int viewType, final ProductBeanApply.DataBean.ProductmapBean.ProductBean data) {

        ImageView imageView = getView(holder, R.id.im_logo);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_content = getView(holder, R.id.tv_content);
        TextView tv_outline = getView(holder, R.id.tv_outline);
        TextView tv_course = getView(holder, R.id.tv_course);
        TextView tv_pirce = getView(holder, R.id.tv_pirce);
        TextView tv_time = getView(holder, R.id.tv_getimes);
        RelativeLayout vip_layout = getView(holder, R.id.vip_layout);
        // Concatenating with "" shows a null name or content as the text "null".
        tv_title.setText("" + data.name);
        tv_content.setText(data.firstTitle);
        tv_outline.setText("" + data.content);
        // For example, nodesCount 12 gives "共12讲"; price gets the "盒币" suffix the same way.
        tv_course.setText("共" + data.nodesCount + "讲");
        tv_pirce.setText(data.price + "盒币");
        tv_time.setText(data.updateTime);

        ImageLoaderUtils.displayRoundCornersImage(context, data.defaultImage, imageView, 10, R.drawable.def_vertical);

        vip_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onitemclick is called without a null check, so setOnitemcilck must be called
                // before any row is tapped.
                onitemclick.onclick(position);
            }
        });

    }

    public interface Onitemclick {
        public void onclick(int position);
    }

}
