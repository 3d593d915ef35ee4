/*
 * Binds a list of ImageInfo items into grid cells, and each item's image type decides how its
 * thumbnail is drawn. Type "1" and unknown types load plainly through Picasso. Types "3" and "2"
 * load through Fresco with a blur postprocessor and show a labelled mask. getView recycles cells
 * through ViewHolder and stores each position in the image view's tag; the click listener reads
 * that tag back to open ImagePreviewActivity with the whole list. The list from the constructor or
 * setData is held by reference and changed in place on click, so the caller sees those type
 * changes.
 */
package com.qualetec.mian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.qualetec.R;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.bigimage.preview.ImagePreviewActivity;
import com.qualetec.mian.util.BlurNetImageUtil;
import com.lzy.ninegrid.ImageInfo;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

public class MyGridViewAdapter2 extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ImageInfo> mImageInfo;

	private Context context;
	private int              diaryPosition;
	private BlurNetImageUtil blurNetImageUtil;
	private int              width;
	private int              height;

	public MyGridViewAdapter2(List<ImageInfo> data, Context context, int diaryPosition, int wid, int heig) {
		this.context = context;
		this.mImageInfo = data;
		this.mInflater = LayoutInflater.from(context);
		this.diaryPosition = diaryPosition;
		this.blurNetImageUtil = new BlurNetImageUtil();
		this.width = wid;
		this.height = heig;
	}

	@Override
	public int getCount() {
		return mImageInfo.size();
	}

	@Override
	public Object getItem(int postion) {
		return postion;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the list reference without copying and redraws every cell; the list must not be null,
	 * since getCount calls size on it.
	 */
	public void setData(List<ImageInfo> data) {
		this.mImageInfo = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A new cell inflates the layout and caches its children in a ViewHolder kept as the
		// view's tag. A recycled cell reuses that holder, so each branch below sets the overlay
		// visibility itself, or the cell would keep the previous item's overlays.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.nine_item_photoview2, null);
			vh.imageview = convertView.findViewById(R.id.imageview);
			vh.single_img_des_rl = convertView.findViewById(R.id.single_img_des_rl);
			vh.mask = convertView.findViewById(R.id.mask);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ImageInfo item = mImageInfo.get(position);

		// The click listener reads this tag rather than capturing position, so the preview opens
		// at the index this view was last bound to.
		vh.imageview.setTag(position);

		String imageType = item.getImageType();
		int    placeResId = R.drawable.def_vertical;
		if ("1".equals(imageType)) {
			vh.mask.setVisibility(View.GONE);
			vh.single_img_des_rl.setVisibility(View.GONE);
			Picasso.with(context).load(TextCheckUtil.isEmpty(item.thumbnailUrl, null)).
					placeholder(placeResId).error(placeResId).centerCrop().resize(width, height).into(vh.imageview);
		} else if ("3".equals(imageType)) {
			vh.mask.setText("付费查看");
			vh.mask.setVisibility(View.VISIBLE);
			vh.single_img_des_rl.setVisibility(View.VISIBLE);
			Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_red_envelope_photos);
			// setCompoundDrawables draws a drawable only within bounds already set on it, so they
			// are set to its minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			vh.mask.setCompoundDrawables(null, drawable, null, null);
			// Fresco blurs the decoded image with radius 150 before display; thumbnailUrl must be
			// non-null here because Uri.parse rejects null.
			Postprocessor postprocessor = new BlurPostprocessor(context, 150);
			String url = item.thumbnailUrl;
			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
					.setPostprocessor(postprocessor)
					.build();
			PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
					.setImageRequest(imageRequest)
					.setOldController(vh.imageview.getController())
					.build();
			// A Picasso load started when this cell last held a plain item could finish after the
			// Fresco image is set and overwrite it, so it is cancelled first.
			Picasso.with(context).cancelRequest(vh.imageview);
			vh.imageview.setController(controller);
		} else if ("2".equals(imageType)) {
			// Status "1" gets the burn-after-reading label and icon; any other status, null
			// included, gets the burned-down pair.
			if ("1".equals(item.getStatus())) {
				vh.mask.setText("阅后即焚");
				Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_burn_after_reading);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				vh.mask.setCompoundDrawables(null, drawable, null, null);
			} else {
				vh.mask.setText("已焚毁");
				Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_burn_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				vh.mask.setCompoundDrawables(null, drawable, null, null);
			}
			vh.mask.setVisibility(View.VISIBLE);
			vh.single_img_des_rl.setVisibility(View.VISIBLE);
			Postprocessor postprocessor = new BlurPostprocessor(context, 150);
			String url = item.thumbnailUrl;
			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
					.setPostprocessor(postprocessor)
					.build();
			PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
					.setImageRequest(imageRequest)
					.setOldController(vh.imageview.getController())
					.build();
			Picasso.with(context).cancelRequest(vh.imageview);
			vh.imageview.setController(controller);
		} else {
			// Any other type, null included, loads like type "1" but with onlyScaleDown, so an
			// image already smaller than width by height is not enlarged.
			vh.mask.setVisibility(View.GONE);
			vh.single_img_des_rl.setVisibility(View.GONE);
			Picasso.with(context).load(TextCheckUtil.isEmpty(item.thumbnailUrl, " http://www.sample-host.example:8080/app/"))
					.placeholder(placeResId).error(placeResId).centerCrop().resize(width, height).onlyScaleDown()
					.into(vh.imageview);
		}

		vh.imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int current_item = (int) v.getTag();
				// When isShowPic holds, every item in the shared list that itself passes isShowPic is
				// set to type "1". This changes how the grid renders the next time it binds, and it
				// also changes what the preview receives.
				boolean isShowPic = isShowPic(current_item);
				if (isShowPic) {
					for (int i = 0; i < mImageInfo.size(); i++) {
						if (isShowPic(i)) mImageInfo.get(i).setImageType("1");
					}
				}

				Intent intent = new Intent(context, ImagePreviewActivity.class);
				Bundle bundle = new Bundle();
				// The cast requires a Serializable list such as ArrayList; any other list throws
				// ClassCastException before the preview starts.
				bundle.putSerializable("IMAGE_INFO", (Serializable) mImageInfo);
				bundle.putInt("CURRENT_ITEM", current_item);
				bundle.putInt("DIARY_ITEM_POSITION", diaryPosition);
				bundle.putString("DIARY_UNLOCK", mImageInfo.get(current_item).getUnlock());
				intent.putExtras(bundle);
				// The context must be an Activity, because the next line casts it to switch off
				// the transition animation.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(0, 0);
			}
		});
		return convertView;
	}

	/**
	 * Viewable means the signed-in user owns the item, its unlock is "2", or it is type "3" with
	 * imgReward "0". For example, another member's item with unlock "1", type "3" and imgReward
	 * "1" fails all three tests.
	 */
	private boolean isShowPic(int i) {
		return UserInfoUtil.getUserId().equals(mImageInfo.get(i)
				.getMemberId()) || "2".equals(mImageInfo.get(i).getUnlock()) ||
				("3".equals(mImageInfo.get(i).getImageType()) && "0".equals(mImageInfo.get(i).getImgReward()));
	}

	public class ViewHolder {
		TextView           mask;
		SimpleDraweeView   imageview;
		RelativeLayout     single_img_des_rl;
	}
}
