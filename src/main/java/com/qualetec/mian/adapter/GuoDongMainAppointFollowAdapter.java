/*
 * Binds each followed-member entry to one list row, filling in the avatar, nickname, badges, photo
 * count, last-login time, city, distance and age from the entry's string fields. The recycler base
 * class gets its row layout and per-position binding from the two overrides. setUpData reads each
 * row's views, picks icons from string status codes, and wires the heart icon to report its
 * position to the listener stored by setAttentionOnClickListener. The click handler reads that
 * field when a tap happens, so a listener set after binding still receives clicks.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.util.DisplayUtil;
import com.qualetec.R;
import com.qualetec.common.util.CircleCornerForm;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.mian.http.entity.FollowMemberBean;
import com.qualetec.mian.util.TimeUtil;
import com.squareup.picasso.Picasso;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class GuoDongMainAppointFollowAdapter extends BaseRecyclerAdapter<FollowMemberBean.FollowDataBean> {
    private Context context;

    public GuoDongMainAppointFollowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_guodong_main_filter;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int type, FollowMemberBean.FollowDataBean data) {
        ImageView userHead = getView(holder, R.id.user_head);
        TextView userName = getView(holder, R.id.user_name);
        TextView isPay = getView(holder, R.id.check_is_pay);
        ImageView isJobAuth = getView(holder, R.id.is_auth_job);
        TextView newPhotoCount = getView(holder, R.id.new_photo_count);
        TextView userTime = getView(holder, R.id.user_time);
        TextView userAddress = getView(holder, R.id.user_address);
        TextView userDistance = getView(holder, R.id.user_distance);
        TextView userAge = getView(holder, R.id.user_age);
        ImageView isLike = getView(holder, R.id.is_like);
        String followStatus = data.followStatus;
        // Only the code "0" shows the unliked icon; any other value, null included, shows the
        // liked icon.
        if ("0".equals(followStatus)) {
            isLike.setImageResource(R.mipmap.ic_like_false);
        } else {
            isLike.setImageResource(R.mipmap.ic_like_true);
        }
        // the item position is kept in the tag so the click handler can report it
        isLike.setTag(position);
        isLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps on the heart icon do nothing.
                if (attentionOnClickListener != null) {
                    // The position comes from the view tag at tap time, so a recycled row reports
                    // the position from its most recent bind.
                    int position = (int) v.getTag();
                    attentionOnClickListener.onClick(position);
                }
            }
        });
        String isJob = data.examine;
        // Only "1" shows the badge. Hiding it explicitly in the else branch keeps a recycled row
        // from keeping a badge set for an earlier entry.
        if ("1".equals(isJob)) {
            isJobAuth.setVisibility(View.VISIBLE);
        } else {
            isJobAuth.setVisibility(View.GONE);
        }
        // The avatar is decoded at a 60 dp square, converted to pixels for the current screen,
        // before it is cropped to a circle.
        int size = DisplayUtil.dip2px(context, 60);
        // Sex "1" gets the male placeholder; every other value gets the female one.
        if ("1".equals(data.sex)) {
            Picasso.with(context)
                    .load(TextCheckUtil.isEmpty(data.headimgurl, null))
                    .resize(size, size)
                    .centerCrop()
                    .transform(new CircleCornerForm())
                    .placeholder(R.drawable.default_male_head)
                    .into(userHead);
        } else {
            Picasso.with(context)
                    .load(TextCheckUtil.isEmpty(data.headimgurl, null))
                    .resize(size, size)
                    .centerCrop()
                    .transform(new CircleCornerForm())
                    .placeholder(R.drawable.default_female_head)
                    .into(userHead);
        }
        userName.setText(TextUtils.isEmpty(data.nickname) ? "" : data.nickname);
        // Status "2" shows the authenticated icon and makes the view visible; otherwise only the
        // icon changes, and visibility stays as it was.
        if ("2".equals(data.authenticationStatus)) {
            isPay.setVisibility(View.VISIBLE);
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_authed);
            // setCompoundDrawables draws a drawable only if its bounds are set, so they are sized
            // to the drawable's own minimum dimensions.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            isPay.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_unauthed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            isPay.setCompoundDrawables(drawable, null, null, null);
        }

        newPhotoCount.setText(TextCheckUtil.isEmpty(data.imgcount, "0"));
        String time = TextUtils.isEmpty(data.lastLoginTime) ? "" : data.lastLoginTime;
        if (!TextUtils.isEmpty(time)) {
            // The login time must be a numeric string, because Long.parseLong throws
            // NumberFormatException on any other text.
            userTime.setText(TimeUtil.format(Long.parseLong(time)));
        } else {
            userTime.setText("");
        }

        userAddress.setText(TextUtils.isEmpty(data.locationCity) ? "" : data.locationCity);
        String distance = data.distance;
        if (TextUtils.isEmpty(distance)) {
            userDistance.setVisibility(View.GONE);
        } else {
            // For example, a distance of "3.5" displays as "3.5km".
            userDistance.setText(distance + "km");
            userDistance.setVisibility(View.VISIBLE);
        }
        // The birthday field is shown as the age directly, so "25" displays as "25岁".
        userAge.setText(data.birthday + "岁");

    }

    /**
     * Receives the adapter position of the row whose heart icon was tapped.
     */
    public interface AttentionOnClickListener {
        void onClick(int position);
    }

    private AttentionOnClickListener attentionOnClickListener;

    public void setAttentionOnClickListener(AttentionOnClickListener attentionOnClickListener) {
        this.attentionOnClickListener = attentionOnClickListener;
    }
}
