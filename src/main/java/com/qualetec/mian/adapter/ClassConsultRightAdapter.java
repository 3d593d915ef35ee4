/*
 * A plain RecyclerView adapter for classification consult entries that keeps its own list. setList
 * replaces the list, clearData empties it, and both refresh the whole view. Each row shows the
 * entry's name and remark and, when it has pictures, a nine-grid of images built from their URLs.
 * Row clicks go through ItemViewHolder to an optional MyItemClickListener with the holder's layout
 * position.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.util.DisplayUtil;
import com.fosung.frame.util.ScreenUtil;
import com.qualetec.R;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.mian.App;
import com.qualetec.mian.http.entity.ClassificationConsult;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;

import java.util.ArrayList;
import java.util.List;

public class ClassConsultRightAdapter extends RecyclerView.Adapter{

	private MyItemClickListener mItemClickListener;
	private List<ClassificationConsult> mList = new ArrayList<>();
	private Context mContext;
	private int height;

	public ClassConsultRightAdapter(Context mContext) {
		this.mContext = mContext;
		// Height is 400/670 of the screen width less 10dp. For example, a 1080px screen where 10dp
		// is 30px gives (1080-30)*400/670 = 626 with integer division.
		height=(ScreenUtil.getScreenWidth(App.APP_CONTEXT) -DisplayUtil.dip2px(App.APP_CONTEXT, 10))* 400 / 670;
	}

	/**
	 * A null list is ignored and the current data stays. Otherwise the caller's list object itself
	 * becomes the backing list, so later changes to it show up here.
	 */
	public void setList(List<ClassificationConsult> list){
		if (list != null){
			mList = list;
			notifyDataSetChanged();
		}
	}
	/**
	 * Clears the backing list in place. After setList, this also empties the list the caller
	 * passed in.
	 */
	public void clearData(){
		mList.clear();
		notifyDataSetChanged();
	}
	public void setOnItemClickListener(MyItemClickListener listener) {

		this.mItemClickListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(mContext).inflate(R.layout.item_class_consult_list, parent, false);
		// The listener is captured when the holder is created. setOnItemClickListener must
		// therefore be called before rows are created for them to report clicks.
		RecyclerView.ViewHolder holder = new ItemViewHolder(view, mItemClickListener);
		return holder;
	}
	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<ClassificationConsult>  getData(){
		return  mList;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final ItemViewHolder item = (ItemViewHolder) holder;

		final ClassificationConsult bean = mList.get(position);

		item.tv_price.setText(TextCheckUtil.isEmpty(bean.remark_));
		item.tv_title.setText(TextCheckUtil.isEmpty(bean.name_));

		// A new ImageGirdViewAdapter is built on each bind. Each picture URL is used as both
		// thumbnail and big image.
		if (bean.img != null && !bean.img.isEmpty()) {
			List<ImageInfo> mImageInfoList = new ArrayList<>();
			item.nine_grid_view.setVisibility(View.VISIBLE);
			for (int x = 0; x < bean.img.size(); x++) {
				ImageInfo imageInfo = new ImageInfo();
				imageInfo.setThumbnailUrl(TextCheckUtil.isEmpty(bean.img.get(x).picUrl));
				imageInfo.setBigImageUrl(TextCheckUtil.isEmpty(bean.img.get(x).picUrl));
				mImageInfoList.add(imageInfo);
			}
			item.nine_grid_view.setAdapter(new ImageGirdViewAdapter(mContext, mImageInfoList));
		} else {
			item.nine_grid_view.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView imageView;
		TextView tv_title;
		TextView tv_price;
		NineGridView nine_grid_view;
		private MyItemClickListener mListener;

		public ItemViewHolder(View itemView, MyItemClickListener listener) {
			super(itemView);
			tv_title = itemView.findViewById(R.id.tv_title);
			tv_price = itemView.findViewById(R.id.tv_price);
			nine_grid_view=itemView.findViewById(R.id.nine_grid_view);
			this.mListener = listener;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// getLayoutPosition gives the row's position in the current layout at click time,
				// not the position it had when bound.
				mListener.onItemClick(v, getLayoutPosition());
			}
		}
	}


	public interface MyItemClickListener {
		void onItemClick(View view, int position);
	}
}
