/*
 * Binds a FollowMemberBean.FollowDataBean into the same item_guodong_main_filter row layout that
 * the filter list uses, for the list of followed members. It follows the filter adapter's steps,
 * but loads the avatar through ImageLoaderUtils and shows the authentication icon for every sex.
 * Heart taps report the tapped row's position to the AttentionOnClickListener set through
 * setAttentionOnClickListener, if one is set.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.qualetec.R;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.mian.http.entity.FollowMemberBean;
import com.qualetec.mian.util.TimeUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class GuoDongMyLikeAdapter extends BaseRecyclerAdapter<FollowMemberBean.FollowDataBean>{

	private Context                   context;
	/**
	 * Null until setAttentionOnClickListener runs; the click handler checks it on each tap, so it
	 * may be set after rows are bound.
	 */
	private AttentionOnClickListener  attentionOnClickListener;

	public GuoDongMyLikeAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.item_guodong_main_filter;
	}

	@Override
	public void setUpData(CommonHolder holder, final int position, int viewType, FollowMemberBean.FollowDataBean data) {
		ImageView userHead         = getView(holder, R.id.user_head);//头像
		TextView  userName         = getView(holder, R.id.user_name);//用户名
		TextView  isPay            = getView(holder, R.id.check_is_pay);//是否付费筛选
		TextView  newPhotoCount = getView(holder, R.id.new_photo_count);//最新图片数量
		TextView  userTime       = getView(holder, R.id.user_time);//最近登入时间
		TextView  userAddress    = getView(holder, R.id.user_address);//地址
		TextView  userDistance   = getView(holder, R.id.user_distance);//距离
		TextView  userAge        = getView(holder, R.id.user_age);//年龄
		ImageView isLike         = getView(holder, R.id.is_like);

		String followStatus = data.followStatus;
		// Anything but "0", null included, shows the filled heart.
		if ("0".equals(followStatus)) {//未关注
			isLike.setImageResource(R.mipmap.ic_like_false);
		} else {//关注
			isLike.setImageResource(R.mipmap.ic_like_true);
		}
		// The click handler reads the position back from this tag rather than from a captured
		// value, so it matches the row's latest bind.
		isLike.setTag(position);
		isLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(attentionOnClickListener != null) {
					int position = (int) view.getTag();
					attentionOnClickListener.onClick(position);
				}
			}
		});

		// Only the placeholder differs: default_male_head for sex "1", and default_female_head for
		// all other values.
		if ("1".equals(data.sex)) {
			ImageLoaderUtils.displayRoundCornersImage(context, data.headimgurl, userHead, 5, R.drawable.default_male_head);
		} else {
			ImageLoaderUtils.displayRoundCornersImage(context, data.headimgurl, userHead, 5, R.drawable.default_female_head);
		}

		userName.setText(TextUtils.isEmpty(data.nickname) ? "" : data.nickname);
		// "2" selects ic_authed and anything else selects ic_unauthed; bounds must be set on each
		// drawable because setCompoundDrawables uses them as given.
		if("2".equals(data.authenticationStatus)) {
			isPay.setVisibility(View.VISIBLE);
			Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_authed);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			isPay.setCompoundDrawables(drawable, null, null, null);
		}else {
			Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_unauthed);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			isPay.setCompoundDrawables(drawable, null, null, null);
		}
		newPhotoCount.setText(TextCheckUtil.isEmpty(data.imgcount , "0"));

		String time = TextUtils.isEmpty(data.lastLoginTime) ? "" : data.lastLoginTime;
		if(!TextUtils.isEmpty(time)) {
			// Throws NumberFormatException if lastLoginTime is not a plain number; an empty value
			// clears the time below.
			long timeStamp = Long.parseLong(time);
			userTime.setText(TimeUtil.format(timeStamp));
		} else {
			userTime.setText("");
		}
		userAddress.setText(TextUtils.isEmpty(data.locationCity) ? "" : data.locationCity);
		String distance = data.distance;
		// An empty or null distance hides the view; "12" would display as "12km".
		if (TextUtils.isEmpty(distance)) {
			userDistance.setVisibility(View.GONE);
		} else {
			userDistance.setText(distance + "km");
			userDistance.setVisibility(View.VISIBLE);
		}
		// Appends 岁 to the raw birthday field, so "30" shows as "30岁".
		userAge.setText(data.birthday + "岁");
	}

	public void setAttentionOnClickListener(AttentionOnClickListener attentionOnClickListener) {
		this.attentionOnClickListener = attentionOnClickListener;
	}

	public interface AttentionOnClickListener {
		void onClick(int position);
	}
}
