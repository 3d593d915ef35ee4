/*
 * Fills one row of the member filter list from a MemberBean.DataBean: avatar, nickname, a status
 * icon on the check_is_pay label, new photo count, last login time, city, distance and age. Each
 * bind also resets the follow heart and tags it with the row's position. A later tap reports that
 * position through the AttentionOnClickListener registered with setAttentionOnClickListener, and
 * taps before a listener is set do nothing.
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
import com.qualetec.mian.http.entity.MemberBean;
import com.qualetec.mian.util.TimeUtil;
import com.squareup.picasso.Picasso;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class GuoDongMainFilterAdapter extends BaseRecyclerAdapter<MemberBean.DataBean> {

	private       Context                   context;
	/**
	 * Null until setAttentionOnClickListener is called; the click handler checks it on every tap,
	 * so it can be set after rows are already bound.
	 */
	private       AttentionOnClickListener  attentionOnClickListener;

	public GuoDongMainFilterAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.item_guodong_main_filter;
	}

	@Override
	public void setUpData(CommonHolder holder, final int position, int viewType, MemberBean.DataBean data) {
		ImageView userHead   = getView(holder, R.id.user_head);//头像
		TextView  userName   = getView(holder, R.id.user_name);//用户名
		TextView  isPay      = getView(holder, R.id.check_is_pay);//是否付费筛选
		ImageView isJobAuth  = getView(holder,R.id.is_auth_job);//是否身份认证
		TextView  newPhotoCount = getView(holder, R.id.new_photo_count);//最新图片数量
		TextView userTime     = getView(holder, R.id.user_time);//最近登入时间
		TextView userAddress  = getView(holder, R.id.user_address);//地址
		TextView userDistance = getView(holder, R.id.user_distance);//距离
		TextView userAge      = getView(holder, R.id.user_age);//年龄
		ImageView isLike = getView(holder, R.id.is_like);
		String followStatus = data.followStatus;
		// Only the exact string "0" shows the empty heart; null or any other value, such as "1",
		// shows the filled one.
		if ("0".equals(followStatus)) {//未关注
			isLike.setImageResource(R.mipmap.ic_like_false);
		} else {//关注
			isLike.setImageResource(R.mipmap.ic_like_true);
		}
		// Storing the position on the view lets the click handler read back the row this view was
		// last bound to, since rows are recycled and rebound.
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

		String isJob = data.examine;
		// Only "1" shows the job badge; null or any other value sets it to GONE, so a recycled row
		// does not keep a badge from an earlier member.
		if("1".equals(isJob)){
			isJobAuth.setVisibility(View.VISIBLE);
		}else{
			isJobAuth.setVisibility(View.GONE);
		}

		// One size serves as both width and height, so the avatar is cropped to a square before
		// CircleCornerForm is applied.
		int size = DisplayUtil.dip2px(context, 60);
		// The two branches differ only in the placeholder: default_male_head when sex is "1", and
		// default_female_head for every other value, null included.
		if ("1".equals(data.sex)) {
			Picasso.with(context).load(TextCheckUtil.isEmpty(data.headimgurl, null))
			       .resize(size, size)
			       .centerCrop()
			       .transform(new CircleCornerForm())
			       .placeholder(R.drawable.default_male_head)
			       .into(userHead);
		} else {
			Picasso.with(context).load(TextCheckUtil.isEmpty(data.headimgurl, null))
			       .resize(size, size)
			       .centerCrop()
			       .transform(new CircleCornerForm())
			       .placeholder(R.drawable.default_female_head)
			       .into(userHead);
		}
		userName.setText(TextUtils.isEmpty(data.nickname) ? "" : data.nickname);
		// For sex "1" the label shows the ic_is_vip icon or none, depending on isVip; every other
		// sex value shows ic_authed when authenticationStatus is "2" and ic_unauthed otherwise.
		if ("1".equals(data.sex)) {
			if ("0".equals(data.isVip)) {
				Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_is_vip);
				// setBounds is needed because setCompoundDrawables draws with the drawable's own
				// bounds, which stay empty until set; the same step repeats in each branch below.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				isPay.setCompoundDrawables(drawable, null, null, null);
			}else {
				isPay.setCompoundDrawables(null, null, null, null);
			}
		} else {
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
		}
		newPhotoCount.setText(TextCheckUtil.isEmpty(data.imgcount , "0"));

		String time = TextUtils.isEmpty(data.lastLoginTime) ? "" : data.lastLoginTime;
		if(!TextUtils.isEmpty(time)) {
			// Long.parseLong throws NumberFormatException on any non-numeric login time; empty or
			// null values skip this and clear the text below.
			long timeStamp = Long.parseLong(time);
			userTime.setText(TimeUtil.format(timeStamp));
		} else {
			userTime.setText("");
		}
		userAddress.setText(TextUtils.isEmpty(data.locationCity) ? "" : data.locationCity);
		String distance = data.distance;
		if (TextUtils.isEmpty(distance)) {
			userDistance.setVisibility(View.GONE);
		} else {
			// A distance of "3.5" displays as "3.5km"; an empty or null distance hides the view
			// instead of showing a bare unit.
			userDistance.setText(distance + "km");
			userDistance.setVisibility(View.VISIBLE);
		}
		// The birthday field is shown as given with 岁 appended, so "25" becomes "25岁"; no age is
		// computed here.
		userAge.setText(data.birthday + "岁");
	}

	public void setAttentionOnClickListener(AttentionOnClickListener attentionOnClickListener) {
		this.attentionOnClickListener = attentionOnClickListener;
	}

	public interface AttentionOnClickListener {

		void onClick(int position);
	}
}
