/*
 * Binds ProductBeanApply products into item_vip rows and reports taps on the row layout to an
 * Onitemclick by position. setUpData fills title, subtitle, content, lesson count, price and
 * update time, then loads the default image and attaches the click listener. setOnitemcilck must
 * be called before a row is clicked, since the listener calls the field without a null check.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.qualetec.R;
import com.qualetec.mian.http.entity.ProductBeanApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class CourseTeacherListAdapter extends BaseRecyclerAdapter<ProductBeanApply.DataBean.ProductmapBean.ProductBean> {
    private Context context;
    private int height;
    Onitemclick onitemclick;
    public CourseTeacherListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_vip;
    }
    public void setOnitemcilck(Onitemclick onitemcilck){
        this.onitemclick = onitemcilck;
    }
    @Override
    public void setUpData(CommonHolder holder, final int position, int type, ProductBeanApply.DataBean.ProductmapBean.ProductBean data) {
        ImageView imageView = getView(holder, R.id.im_logo);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_content = getView(holder, R.id.tv_content);
        TextView tv_outline = getView(holder, R.id.tv_outline);
        TextView tv_course = getView(holder, R.id.tv_course);
        TextView tv_pirce = getView(holder, R.id.tv_pirce);
        TextView tv_time = getView(holder, R.id.tv_getimes);
        RelativeLayout vip_layout = getView(holder, R.id.vip_layout);
        // The "" prefix makes a null name pass isEmpty as "null", which the equals test then
        // rejects, so null names are skipped.
        if (!TextUtils.isEmpty(""+data.name)&&!"null".equals(""+data.name)){
            tv_title.setText(""+data.name);
        }
        // isEmpty on the raw value is true for null, and the "" concatenation then catches the
        // text "null"; when either test fails, the subtitle or content view keeps its existing
        // text.
        if (!TextUtils.isEmpty(data.firstTitle)&&!"null".equals(""+data.firstTitle)){
            tv_content.setText(data.firstTitle);
        }
        if (!TextUtils.isEmpty(data.content)&&!"null".equals(""+data.content)){
            tv_outline.setText(""+data.content);
        }
        // A missing count becomes 共0讲 instead of leaving the view blank.
        if (!TextUtils.isEmpty(""+data.nodesCount)&&!"null".equals(""+data.nodesCount)){
            tv_course.setText("共" + data.nodesCount + "讲");
        }else {
            tv_course.setText("共0讲");
        }

        // A price of "0" is treated as free, like an empty, null or "null" price.
        if (!TextUtils.isEmpty(data.price)&&!"null".equals(""+data.price)&&!"0".equals(""+data.price)){
            tv_pirce.setText(data.price+"盒币");
        }else {
            tv_pirce.setText("免费");
        }
        // updateTime is shown as given, with no formatting; when it is missing the view keeps its
        // previous text.
        if (!TextUtils.isEmpty(""+data.updateTime)&&!"null".equals(""+data.updateTime)){
            tv_time.setText(data.updateTime);
        }
        ImageLoaderUtils.displayRoundCornersImage(context, data.defaultImage, imageView, 10, R.drawable.def_vertical);
        vip_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound.
                onitemclick.onclick(position);
            }
        });
    }
    public interface Onitemclick{
        void onclick(int positon);
    }
}
