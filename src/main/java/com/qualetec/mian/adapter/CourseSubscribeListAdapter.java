/*
 * Binds MemberBean.DataBean items into item_course_subscribe_list rows. Each row hides the chapter
 * view and loads the headimgurl image. Taps on the open view go to an optional OpenOnClickListener
 * with the row's position. The listener may be set or replaced at any time, because each click
 * reads the field at the moment it happens.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.qualetec.R;
import com.qualetec.mian.http.entity.MemberBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class CourseSubscribeListAdapter extends BaseRecyclerAdapter<MemberBean.DataBean> {

    private Context context;
    private OpenOnClickListener openOnClickListener;


    public CourseSubscribeListAdapter(Context context) {

        this.context = context;

    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_course_subscribe_list;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position, int type, MemberBean.DataBean data) {
        ImageView imageView = getView(holder, R.id.im_logo);
        TextView tv_title = getView(holder, R.id.tv_title);
        TextView tv_content = getView(holder, R.id.tv_content);
        TextView tv_update_time = getView(holder, R.id.tv_update_time);
        TextView tv_open = getView(holder, R.id.tv_open);
        TextView tv_chapter = getView(holder, R.id.tv_chapter);
        TextView tv_create_time = getView(holder, R.id.tv_create_time);
        //章节不展示
        tv_chapter.setVisibility(View.GONE);
        //点击阅读
        tv_open.setTag(position);
        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the tap is ignored; the tag is unboxed from Integer back to
                // int before being passed on.
                if (openOnClickListener != null) {
                    int position = (int) v.getTag();
                    openOnClickListener.onClick(position);
                }
            }
        });

        // Loads headimgurl into the logo view through ImageLoaderUtils, passing 10 and the
        // def_vertical drawable.
        ImageLoaderUtils.displayRoundCornersImage(context, data.headimgurl, imageView, 10, R.drawable.def_vertical);
    }

    public void setOpenOnClickListener(OpenOnClickListener openOnClickListener) {
        this.openOnClickListener = openOnClickListener;
    }

    public interface OpenOnClickListener {
        void onClick(int position);
    }
}
