/*
 * Binds a list of ImageInfo items into grid cells, loading every image through Picasso. Per item,
 * it shows the picture plainly, blurred under a paid label, or blurred under a burn-after-reading
 * or burned label. The choice depends on imageType, imgReward and status. Because cells are
 * recycled, every branch resets the image view's enabled state and the mask visibility. Each image
 * view carries its position as a tag, and the click listener reads it to open ImagePreviewActivity
 * on the whole list without modifying that list.
 */
package com.qualetec.mian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.mian.util.BlurNetImageUtil;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.BlurTransformation;
import com.qualetec.mian.bigimage.preview.ImagePreviewActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.Serializable;
import java.util.List;

public class MyGridViewSingleAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ImageInfo> mImageInfo;

	private Context context;
	private int              diaryPosition;
	private BlurNetImageUtil blurNetImageUtil;
	private int              width;
	private int              height;

	public MyGridViewSingleAdapter(List<ImageInfo> data, Context context, int diaryPosition, int wid, int heig) {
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

	public void setData(List<ImageInfo> data) {
		this.mImageInfo = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.nine_item_photoview_single, null);
			vh.imageview = convertView.findViewById(R.id.imageview);
			vh.mask = convertView.findViewById(R.id.mask);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ImageInfo item = mImageInfo.get(position);

		// The click listener reads this tag, so the preview opens at the index this view was last
		// bound to.
		vh.imageview.setTag(position);

		String imageType = item.getImageType();
		String imgReward = item.getImgReward();

		int placeResId = R.drawable.def_vertical;
		// Type "1", and type "3" with imgReward "0", show the picture without a mask. A type "3"
		// item whose imgReward is neither "0" nor "1" falls through to the last branch.
		if (("3".equals(imageType) && "0".equals(imgReward)) || "1".equals(imageType)) {
			vh.mask.setVisibility(View.GONE);
			// Enabled is set in every branch because a recycled view may still be disabled from a
			// locked paid item.
			vh.imageview.setEnabled(true);
			// An empty url goes the resize path, which loads nothing and shows the placeholder. A
			// real url loads at its natural size.
			if (TextUtils.isEmpty(item.thumbnailUrl)) {
				Picasso.with(context).load(TextCheckUtil.isEmpty(item.thumbnailUrl, null)).
						placeholder(placeResId).error(placeResId).resize(width, height).centerInside().onlyScaleDown()
						.into(vh.imageview);
			} else {
				Picasso.with(context).load(item.thumbnailUrl).
						placeholder(placeResId).error(placeResId).into(vh.imageview);
			}
		} else if ("3".equals(imageType) && "1".equals(imgReward)) {
			vh.mask.setText("付费查看");
			vh.mask.setVisibility(View.VISIBLE);
			// A disabled view does not fire its click listener, so a locked paid image cannot open
			// the preview.
			vh.imageview.setEnabled(false);
			Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_red_envelope_photos);
			// Bounds must be set before setCompoundDrawables, which draws the drawable only within
			// them; here they match its minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			vh.mask.setCompoundDrawables(null, drawable, null, null);
			if (TextUtils.isEmpty(item.thumbnailUrl)) {
				Picasso.with(context).load(TextCheckUtil.isEmpty(item.thumbnailUrl, null)).
						placeholder(placeResId).error(placeResId).resize(width, height).centerInside().onlyScaleDown()
						.into(vh.imageview);
			} else {
				// Picasso applies its resize to width by height before custom transformations, so
				// BlurTransformation works on the cell-sized bitmap.
				Picasso.with(context).load(item.thumbnailUrl).
						placeholder(placeResId).error(placeResId).resize(width, height).transform(
						new BlurTransformation(context)).into(vh.imageview);
			}
		} else if ("2".equals(imageType)) {
			// Status "1" shows the burn-after-reading label and icon; any other status, null
			// included, shows the burned-down pair.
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
			vh.imageview.setEnabled(true);
			// Type "2" cells pin the mask to width and the image view to width by height, so the
			// blurred picture and its label cover the same box whatever size the source is.
			ViewGroup.LayoutParams lp = vh.mask.getLayoutParams();
			lp.width = width;
			vh.mask.setLayoutParams(lp);

			ViewGroup.LayoutParams lp6 = vh.imageview.getLayoutParams();
			lp6.width = width;
			lp6.height = height;
			vh.imageview.setLayoutParams(lp6);
			if (TextUtils.isEmpty(item.thumbnailUrl)) {
				Picasso.with(context).load(TextCheckUtil.isEmpty(item.thumbnailUrl, null)).
						placeholder(placeResId).error(placeResId).resize(width, height).centerInside().onlyScaleDown()
						.into(vh.imageview);
			} else {
				Picasso.with(context).load(item.thumbnailUrl).
						placeholder(placeResId).error(placeResId).resize(width, height).transform(
						new BlurTransformation(context)).into(vh.imageview);
			}
			vh.mask.setVisibility(View.VISIBLE);
		} else {
			vh.imageview.setEnabled(true);
			// One-item and longer lists load alike: an empty url takes the placeholder path with
			// resize, and a real url loads at natural size.
			if (mImageInfo.size() == 1) {
				if (TextUtils.isEmpty(item.thumbnailUrl)) {
					Picasso.with(context).load(TextCheckUtil.isEmpty(item.thumbnailUrl, null)).
							placeholder(placeResId).error(placeResId).resize(width, height).centerInside().onlyScaleDown()
							.into(vh.imageview);
				} else {
					Picasso.with(context).load(item.thumbnailUrl).
							placeholder(placeResId).error(placeResId).into(vh.imageview);
					Log.d("aaaaaaaaaaaaaaaaaa", "aaaaaaaaaaaa");
				}
			} else {
				if (TextUtils.isEmpty(item.thumbnailUrl)) {
					Picasso.with(context).load(TextCheckUtil.isEmpty(item.thumbnailUrl, null)).
							placeholder(placeResId).error(placeResId).resize(width, height).centerInside().onlyScaleDown()
							.into(vh.imageview);
				} else {
					Picasso.with(context).load(item.thumbnailUrl).
							placeholder(placeResId).error(placeResId).into(vh.imageview);
					Log.d("aaaaaaaaaaaaaaaaaa", "VVVVVVVVVVVVVV");
				}
			}
			vh.mask.setVisibility(View.GONE);
		}

		vh.imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int current_item = (int) v.getTag();

				Intent intent = new Intent(context, ImagePreviewActivity.class);
				Bundle bundle = new Bundle();
				// The cast requires a Serializable list such as ArrayList; any other list throws
				// ClassCastException before the preview starts.
				bundle.putSerializable("IMAGE_INFO", (Serializable) mImageInfo);
				bundle.putInt("CURRENT_ITEM", current_item);
				bundle.putInt("DIARY_ITEM_POSITION", diaryPosition);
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
	 * Returns a Picasso Transformation that passes a bitmap larger than the width field (wide
	 * case) or height field (other case) to zoomImg, and returns any other bitmap unchanged.
	 */
	private Transformation getTransformation(ImageView imageview) {
		return new Transformation() {

			@Override
			public Bitmap transform(Bitmap origin) {
				int origin_Width  = origin.getWidth();   // 获取图片宽度
				int origin_Height = origin.getHeight(); // 获取图片高度

				if ((origin_Width / origin_Height) > 1) {
					if (origin_Width > width) {
						origin = zoomImg(origin, (width / origin_Width), (width / origin_Width), width,
								(width * origin_Height) / origin_Width);
					}
				} else {
					if (origin_Height > height) {
						origin = zoomImg(origin, (height / origin_Height), (height / origin_Height),
								(height * origin_Width / origin_Height), height);
					}
				}
				return origin;
			}

			@Override
			public String key() {
				return "transformation" + " desiredWidth";
			}
		};
	}

	/**
	 * Takes the newWidth by newHeight region at the top-left of bm and scales it by the two
	 * factors, with filtering on. newWidth and newHeight must fit inside bm, or createBitmap
	 * throws IllegalArgumentException. For example, an 800 by 400 bitmap with factors 0.5 and
	 * sizes 400 by 200 yields a 200 by 100 bitmap.
	 */
	public static Bitmap zoomImg(Bitmap bm, float scaleWidth, float scaleHeihgt, int newWidth, int newHeight) {
		// 得到图片的宽，高
		int width  = bm.getWidth();
		int height = bm.getHeight();

		// 创建操作图片的matrix对象
		Matrix matrix = new Matrix();

		// 缩放图片操作
		matrix.postScale(scaleWidth, scaleHeihgt);

		// 得到新的图片
		Bitmap bmpRet = Bitmap.createBitmap(bm, 0, 0, newWidth, newHeight, matrix, true);
		return bmpRet;
	}
	/**
	 * Caches the cell's children so a recycled cell skips findViewById; kept as the convert view's
	 * tag.
	 */
	public class ViewHolder {
		TextView  mask;
		ImageView imageview;
	}
}
