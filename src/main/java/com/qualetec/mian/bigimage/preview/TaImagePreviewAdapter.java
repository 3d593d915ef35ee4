/*
 * Builds one zoomable page per ImageInfo for a ViewPager and covers it with a mask chosen by the
 * image type string: "1" plain, "2" burn-after-reading, "3" reward. For a burn-after-reading image
 * with status "1", pressing the mask shows the picture while a CountDownTimer runs. Releasing the
 * press, or the timer finishing, blurs the mask and writes status "0" back into the list. It then
 * calls notifyDataSetChanged and sends a local broadcast whose action comes from burnAction.
 * setPrimaryItem records the page on screen for getPrimaryItem and getPrimaryImageView, and a tap
 * on the photo asks the hosting TaImagePreviewActivity to close.
 */
package com.qualetec.mian.bigimage.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.mian.util.BlurNetImageUtil;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.diary.NineGridView;
import com.lzy.ninegrid.preview.CircleTextProgressbar;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class TaImagePreviewAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {

	/**
	 * The constructor keeps the caller's list reference, so setStatus calls below change the
	 * caller's ImageInfo objects too.
	 */
	private List<ImageInfo> imageInfo;
	private Context context;
	private View currentView;
	private OnRedMoneyClickListener onRedMoneyClickListener;
	private BlurNetImageUtil blurNetImageUtil;
	/**
	 * Sent as the "Position" extra of every burn broadcast.
	 */
	private int diaryPosition;

	/**
	 * Read only by burnAction to pick the broadcast action.
	 */
	private int gender = 0;

	public TaImagePreviewAdapter(Context context, @NonNull List<ImageInfo> imageInfo,
			int diaryPosition, int gender) {
		this.imageInfo = imageInfo;
		this.context = context;
		this.diaryPosition = diaryPosition;
		this.gender = gender;
		blurNetImageUtil = new BlurNetImageUtil();
	}

	@Override
	public int getCount() {
		return imageInfo.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		//在ViewPager切换图片，都会回调此方法，所以我们可以在这里拿到当前View
		currentView = (View) object;
	}

	public View getPrimaryItem() {
		return currentView;
	}

	/**
	 * Depends on currentView from setPrimaryItem; called before any page has become primary it
	 * throws NullPointerException.
	 */
	public ImageView getPrimaryImageView() {
		return currentView.findViewById(R.id.pv);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Type, status and reward are read once here; the burnt branch further down reads the
		// status again from the list.
		final ImageInfo info = imageInfo.get(position);
		String imageType = imageInfo.get(position).getImageType();
		String status = imageInfo.get(position).getStatus();
		String imgReward = imageInfo.get(position).getImgReward();

		//构建PhotoView
		View view = LayoutInflater.from(context).inflate(R.layout.item_photoview_ta2, container, false);
		PhotoView imageView = view.findViewById(R.id.pv);
		View mask_view = view.findViewById(R.id.mask_view);
		ImageView mask = view.findViewById(R.id.mask);
		RelativeLayout pay_ll = mask_view.findViewById(R.id.pay_ll);
		TextView money = pay_ll.findViewById(R.id.money);
		TextView pay_money = pay_ll.findViewById(R.id.pay_money);
		CircleTextProgressbar mTvPro = view.findViewById(R.id.tv_progress);
		// The ring starts full, and its duration is info.getTime() seconds in milliseconds, e.g. 5
		// becomes 5000.
		mTvPro.setProgressColor(Color.parseColor("#A89343"));
		mTvPro.setProgress(100);
		mTvPro.setTimeMillis(info.getTime() * 1000);

		// A timer is built for every page, but only the touch handler of a status "1" burn image
		// starts it; it ticks once per second.
		final CountDownTimer timer = new CountDownTimer(info.getTime() * 1000, 1000) {
			@Override
			public void onTick(long l) {
				mTvPro.setVisibility(View.VISIBLE);
				// l is the remaining milliseconds and integer division drops the fraction, so 4300
				// shows "4秒".
				mTvPro.setText((l / 1000) + "秒");
			}

			@Override
			public void onFinish() {
				mask.setVisibility(View.VISIBLE);
				blurNetImageUtil.blurImageView(context, info.thumbnailUrl, mask);
				money.setVisibility(View.VISIBLE);
				money.setText("已焚毁");
				mTvPro.setVisibility(View.GONE);
				// PagerAdapter's default getItemPosition keeps existing pages, so the stored "0"
				// takes effect when this page is instantiated again and takes the burnt branch.
				imageInfo.get(position).setStatus("0");
				notifyDataSetChanged();

				// The extras carry the diary position, the image id and the type "BurnReading"; an
				// exception is caught and printed so the timer callback does not fail.
				try {
					Intent intent = new Intent(burnAction());
					//这里就是记录了该界面在日记中的位置，还有就是图片位置
					intent.putExtra("Position", diaryPosition);
					intent.putExtra("ImgId", info.getImgId());
					intent.putExtra("Type", "BurnReading");
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		//如果需要支持点击退出Activity，可以设置监听
		imageView.setOnPhotoTapListener(this);
		//如果当前图片已经加载过，直接本地读取
		showExcessPic(info, imageView);
		//加载缩略图
		Picasso.with(context).load(TextCheckUtil.isEmpty(info.thumbnailUrl, null))
				.placeholder(R.drawable.ic_default_image)
				.error(R.drawable.ic_default_image)
				.into(imageView);

		if ("2".equals(imageType)) {//阅后即焚
			if ("1".equals(status)) {//开始阅后即焚
				mask.setVisibility(View.VISIBLE);
				blurNetImageUtil.blurImageView(context, info.thumbnailUrl, mask);
				// The gray span runs from "长" to the end, indices 5 to 12, so only the second line
				// is gray.
				SpannableString spannableString = new SpannableString("阅后即焚\n长按可查看图片");
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#b6b6ba")),
						spannableString.toString().lastIndexOf("长"),
						spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				money.setText(spannableString);
				pay_money.setVisibility(View.GONE);
				mTvPro.setVisibility(View.GONE);
				// Returning true consumes ACTION_DOWN so the same gesture's ACTION_UP reaches this
				// listener; once the label reads "已焚毁", a new press returns false and nothing
				// restarts.
				mask_view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							if ("已焚毁".equals(money.getText())) {//已焚毁
								return false;
							} else {
								mask.setVisibility(View.GONE);
								money.setVisibility(View.GONE);
								mTvPro.setVisibility(View.VISIBLE);
								mTvPro.start();
								timer.start();
							}
						} else if (motionEvent.getAction() == MotionEvent.ACTION_UP && !"已焚毁".equals(money.getText())) {
							if (timer != null) timer.cancel();
							mTvPro.stop();
							mask.setVisibility(View.VISIBLE);
							blurNetImageUtil.blurImageView(context, info.bigImageUrl, mask);
							money.setVisibility(View.VISIBLE);
							money.setText("已焚毁");
							mTvPro.setVisibility(View.GONE);
							imageInfo.get(position).setStatus("0");
							notifyDataSetChanged();
							try {
								Intent intent = new Intent(burnAction());
								//这里就是记录了该界面在日记中的位置，还有就是图片位置
								intent.putExtra("Position", diaryPosition);
								intent.putExtra("ImgId", info.getImgId());
								intent.putExtra("Type", "BurnReading");
								LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return true;
					}
				});
			} else if ("0".equals(imageInfo.get(position).getStatus())) {//已经焚毁
				mask.setVisibility(View.VISIBLE);
				blurNetImageUtil.blurImageView(context, info.thumbnailUrl, mask);
				money.setVisibility(View.VISIBLE);
				money.setText("已焚毁");
				mTvPro.setVisibility(View.GONE);
				pay_money.setVisibility(View.GONE);
			}
		} else if ("1".equals(imageInfo.get(position).getImageType())) {//普通
			mask_view.setVisibility(View.GONE);
		} else if ("3".equals(imageInfo.get(position).getImageType())) {//打赏
			if ("0".equals(imgReward)) {
				mask_view.setVisibility(View.GONE);
			} else {
				if (!TextUtils.isEmpty(info.getMoney())) {
					// The layout's label text must contain "xxx", which is replaced by the amount.
					// It must also have "元" after index 2, because the 40dp span runs from index 2
					// to the last "元".
					SpannableString spannableString = new SpannableString(money.getText().toString().replace("xxx", info.getMoney()));
					spannableString.setSpan(new AbsoluteSizeSpan(40, true),
							2,
							spannableString.toString().lastIndexOf("元"),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					money.setText(spannableString);
					// The amount string goes to the listener set through
					// setOnRedMoneyClickListener; with none set, the press does nothing.
					pay_money.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (onRedMoneyClickListener != null)
								onRedMoneyClickListener.onClick(info.getMoney());
						}
					});
					pay_ll.setVisibility(View.VISIBLE);
					//红包高斯遮罩
					blurNetImageUtil.blurImageView(context, info.bigImageUrl, mask);
				} else {
					pay_ll.setVisibility(View.GONE);
				}
				//红包界面显示时相关动作
				mask_view.setVisibility(View.VISIBLE);

				mask_view.setVisibility(View.VISIBLE);
			}
		} else {
			mask_view.setVisibility(View.GONE);
		}



		//添加到容器
		container.addView(view);
		return view;
	}

	// 焚毁广播：个人详情页按性别（1 男、2 女），其余为日记列表
	private String burnAction() {
		return gender == 1 ? "android.intent.action.update.male" : gender == 2 ? "android.intent.action.update.female" : "android.intent.action.update.diary";
	}

	/**
	 * Looks for the large image in the preview loader's cache, then for the thumbnail in the grid
	 * loader's cache, and falls back to the default drawable.
	 */
	private void showExcessPic(ImageInfo imageInfo, PhotoView imageView) {
		Bitmap cacheImage = NineGridView.getPreViewImageLoader().getCacheImage(imageInfo.bigImageUrl);
		if (cacheImage == null) {
			cacheImage = NineGridView.getImageLoader().getCacheImage(imageInfo.thumbnailUrl);
		}
		if (cacheImage == null) {
			imageView.setImageResource(R.drawable.ic_default_image);
		} else {
			imageView.setImageBitmap(cacheImage);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * The adapter's context must be a TaImagePreviewActivity, or this cast throws
	 * ClassCastException.
	 */
	@Override
	public void onPhotoTap(View view, float x, float y) {
		((TaImagePreviewActivity) context).finishActivityAnim();
	}

	public void setOnRedMoneyClickListener(OnRedMoneyClickListener onRedMoneyClickListener) {
		this.onRedMoneyClickListener = onRedMoneyClickListener;
	}

	public interface OnRedMoneyClickListener {
		void onClick(String money);
	}
}
