/*
 * Fills each consultation-message row with one TalkMessageBean's title, member name, information
 * text and reply count.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.mian.http.entity.advistoryApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class AdvListAdapter extends BaseRecyclerAdapter<advistoryApply.DataBean.TalkMessageBean> {
    private Context context;
    private int height;

    public AdvListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_ads;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position,int viewType, final advistoryApply.DataBean.TalkMessageBean data) {

        TextView tv_outline = getView(holder, R.id.tv_hottitle);
        TextView tv_course = getView(holder, R.id.tv_hotnumber);
        TextView tv_pirce = getView(holder, R.id.tv_eply);
        TextView tv_thumbs = getView(holder, R.id.tv_thumbs);

        // Each text field is set only when non-empty and not the string "null". Otherwise that
        // view keeps its current text.
        if(!TextUtils.isEmpty(data.title )&&!"null".equals(data.title)){
            tv_outline.setText(""+data.title);
        }

        if(!TextUtils.isEmpty(data.memberName)&&!"null".equals(data.memberName)){
            tv_course.setText(""+data.memberName);
        }

        if(!TextUtils.isEmpty(data.information)&&!"null".equals(data.information)){
            tv_pirce.setText(""+data.information);
        }

        // The reply count is set on every bind with no check. String concatenation turns huitieSum
        // into text, for example 12 becomes "12".
        tv_thumbs.setText(data.huitieSum+"");
    }


}
