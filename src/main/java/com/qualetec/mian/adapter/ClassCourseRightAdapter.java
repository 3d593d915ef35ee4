/*
 * A RecyclerView adapter for course rows, each showing a cover, a name and a price, where an empty
 * or zero price reads as free. The list is replaced through setList or emptied through clearData,
 * and both refresh the whole view. Row taps go through a listener that each view holder captures
 * when it is created.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.qualetec.R;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.mian.http.entity.ClassificationCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类课程右侧列表：封面、课程名、价格
 */
public class ClassCourseRightAdapter extends RecyclerView.Adapter {

	private MyItemClickListener mItemClickListener;
	/**
	 * Starts empty; setList stores the caller's list itself, so clearData then clears that same
	 * list object for the caller as well.
	 */
	private List<ClassificationCourse.DataBean> mList = new ArrayList<>();
	private Context mContext;

	public ClassCourseRightAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setList(List<ClassificationCourse.DataBean> list){
		// A null list is ignored and the old rows stay.
		if (list != null){
			mList = list;
			notifyDataSetChanged();
		}
	}
	public void clearData(){
		mList.clear();
		notifyDataSetChanged();
	}
	public void setOnItemClickListener(MyItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_class_course_list, parent, false);
		// The listener is captured when the holder is created, so setOnItemClickListener must be
		// called before rows are laid out; holders made earlier keep a null listener.
		return new ItemViewHolder(view, mItemClickListener);
	}
	/**
	 * Returns the live list, letting callers look up the item at the position given to
	 * onItemClick.
	 */
	public List<ClassificationCourse.DataBean> getData(){
		return mList;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final ItemViewHolder item = (ItemViewHolder) holder;
		final ClassificationCourse.DataBean bean = mList.get(position);
		item.tv_title.setText(TextCheckUtil.isEmpty(bean.name));
		String price = TextCheckUtil.isEmpty(bean.price);
		// A price of "" or "0" shows 免费; any other value gets the unit appended, e.g. "15" becomes
		// "15盒币".
		item.tv_price.setText("".equals(price) || "0".equals(price) ? "免费" : price + "盒币");
		// Loads the cover with a corner radius of 10 and the vertical placeholder while loading or
		// on failure.
		ImageLoaderUtils.displayRoundCornersImage(mContext, bean.defaultImage, item.imageView, 10, R.drawable.def_vertical);
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView imageView;
		TextView tv_title;
		TextView tv_price;
		private MyItemClickListener mListener;

		public ItemViewHolder(View itemView, MyItemClickListener listener) {
			super(itemView);
			imageView = itemView.findViewById(R.id.im_logo);
			tv_title = itemView.findViewById(R.id.tv_title);
			tv_price = itemView.findViewById(R.id.tv_price);
			this.mListener = listener;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// getLayoutPosition is the row's current place in the layout, used as an index
				// into getData().
				mListener.onItemClick(v, getLayoutPosition());
			}
		}
	}

	public interface MyItemClickListener {
		void onItemClick(View view, int position);
	}
}
