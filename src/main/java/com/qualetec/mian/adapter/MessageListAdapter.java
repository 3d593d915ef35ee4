/*
 * Binds each MessageApply.DataBean into an item_message row, showing its creation time formatted
 * by TimeUtil and its content text.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.mian.http.entity.MessageApply;
import com.qualetec.mian.util.TimeUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class MessageListAdapter extends BaseRecyclerAdapter<MessageApply.DataBean> {

	private Context context;

	public MessageListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.item_message;
	}

	@Override
	public void setUpData(CommonHolder holder, int position, int viewType, MessageApply.DataBean data) {
		TextView tv_time     = getView(holder, R.id.tv_time);
		TextView tv_content  = getView(holder, R.id.tv_content);
		tv_time.setText(TimeUtil.format(data.createTime));
		// Passes 暂无内容 as the fallback argument to TextCheckUtil.isEmpty alongside the message
		// content.
		tv_content.setText(TextCheckUtil.isEmpty(data.content, "暂无内容"));
	}
}
