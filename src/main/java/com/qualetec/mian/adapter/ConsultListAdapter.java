/*
 * Binds each consultation message into a list row with title, optional body text, creation time,
 * reply count and an optional nine-grid of pictures. Unlike AdvListAdapter, empty fields are
 * cleared or hidden so recycled rows do not show old values.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fosung.frame.util.DisplayUtil;
import com.fosung.frame.util.ScreenUtil;
import com.qualetec.R;
import com.qualetec.mian.App;
import com.qualetec.mian.http.entity.advistoryApply;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConsultListAdapter extends BaseRecyclerAdapter<advistoryApply.DataBean.TalkMessageBean> {
    private Context context;
    private int height;

    public ConsultListAdapter(Context context) {
        this.context = context;
        // Uses the same 400/670 ratio of screen width less 10dp as ClassConsultRightAdapter.
        height=(ScreenUtil.getScreenWidth(App.APP_CONTEXT) -DisplayUtil.dip2px(App.APP_CONTEXT, 10))* 400 / 670;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_consult;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position,int viewType, final advistoryApply.DataBean.TalkMessageBean data) {

        TextView tv_outline = getView(holder, R.id.tv_hottitle);
        TextView tv_content = getView(holder, R.id.tv_content);
        TextView tv_hotnumber = getView(holder, R.id.tv_hotnumber);
        TextView tv_eply = getView(holder, R.id.tv_eply);
        TextView tv_thumbs = getView(holder, R.id.tv_thumbs);
        LinearLayout image_list=getView(holder,R.id.image_list);
        NineGridView nine_grid_view=getView(holder,R.id.nine_grid_view);
        List<ImageInfo> mImageInfoList = new ArrayList<>();
        // The title is blanked when empty or the literal "null", so a recycled row never keeps an
        // old title.
        if(!TextUtils.isEmpty(data.title )&&!"null".equals(data.title)){
            tv_outline.setText(""+data.title);
        }else{
            tv_outline.setText("");
        }
        // When information is missing the body view is hidden, not just blanked, so it takes no
        // space.
        if(!TextUtils.isEmpty(data.information)&&!"null".equals(data.information)){
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(TextUtils.isEmpty(data.information) ? "" : data.information);
        } else {
            tv_content.setVisibility(View.GONE);
        }
        tv_hotnumber.setText(TextUtils.isEmpty(data.createTime) ? "" : data.createTime);
        // The reply view is always invisible but still keeps its space in the layout.
        tv_eply.setVisibility(View.INVISIBLE);
        // For example, huitieSum 5 shows "5人回复".
        tv_thumbs.setText(data.huitieSum+"人回复");
        // image_list is emptied on every bind and nothing is added back to it here.
        image_list.removeAllViews();
        if(data.img!=null&&!data.img.isEmpty()){
            nine_grid_view.setVisibility(View.VISIBLE);

            // Each picture URL serves as both thumbnail and big image. A fresh adapter replaces
            // the grid's previous one.
            for (int x=0;x<data.img.size();x++){
                    ImageInfo imageInfo = new ImageInfo();
                    //设置图片路径
                    imageInfo.setThumbnailUrl(data.img.get(x).picUrl);
                    imageInfo.setBigImageUrl(data.img.get(x).picUrl);
                    mImageInfoList.add(imageInfo);

            }
            nine_grid_view.setAdapter(new ImageGirdViewAdapter(context,mImageInfoList));
        }else{
            nine_grid_view.setVisibility(View.GONE);
        }
    }


}
