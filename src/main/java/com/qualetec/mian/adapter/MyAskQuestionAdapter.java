/*
 * Binds the user's own questions into rows of title, optional body text, creation time, reply
 * count and a nine-grid of attached pictures. The grid's adapter is rebuilt from the item's img
 * list on each bind.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.mian.http.entity.TalkMessage;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyAskQuestionAdapter extends BaseRecyclerAdapter<TalkMessage.DataBean> {

    private Context context;

    public MyAskQuestionAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_ask_question_list;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, TalkMessage.DataBean data) {

        LinearLayout image_list = getView(holder, R.id.image_list);
        TextView  tv_title= getView(holder, R.id.tv_title);
        TextView  tv_content= getView(holder, R.id.tv_content);
        TextView  tv_time= getView(holder, R.id.tv_time);
        TextView tv_res_count = getView(holder, R.id.tv_res_count);
        NineGridView nine_grid_view = getView(holder, R.id.nine_grid_view);
        // Empty body text hides the view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(data.information)){
            tv_content.setVisibility(View.GONE);
        }else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(TextUtils.isEmpty(data.information) ? "" : data.information);
        }
        tv_title.setText(TextUtils.isEmpty(data.title) ? "" : data.title);
        tv_time.setText(TextUtils.isEmpty(data.createTime) ? "" : data.createTime);
        // A huitieSum of 3 shows "3个回复".
        tv_res_count.setText(data.huitieSum+"个回复");
        // Clears any child views that image_list still holds from the item last bound to this
        // recycled row.
        image_list.removeAllViews();

        if (data.img == null || data.img.isEmpty()) {
            nine_grid_view.setVisibility(View.GONE);
        } else {
            List<ImageInfo> mImageInfoList = new ArrayList<>();
            nine_grid_view.setVisibility(View.VISIBLE);
            for (int x = 0; x < data.img.size(); x++) {
                ImageInfo imageInfo = new ImageInfo();
                // Each picture's picUrl is used as both the thumbnail and the full-size address,
                // so both views load the same file.
                imageInfo.setThumbnailUrl(data.img.get(x).picUrl);
                imageInfo.setBigImageUrl(data.img.get(x).picUrl);
                mImageInfoList.add(imageInfo);
            }
            // A new ImageGirdViewAdapter is made on every bind; otherwise the recycled grid would
            // still hold the previous item's images.
            nine_grid_view.setAdapter(new ImageGirdViewAdapter(context, mImageInfoList));
        }
    }
}
