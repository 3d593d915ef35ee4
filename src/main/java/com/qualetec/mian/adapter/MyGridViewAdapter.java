/*
 * Fills a grid of picture cells, where each picture's type decides whether it shows plainly,
 * blurred behind a paid-view label, or behind a burn-after-reading label. getView reuses a
 * ViewHolder stored as the cell's tag, stores the cell index on the image view and picks one of
 * four loading paths, each resizing to the width and height given to the constructor. Tapping a
 * picture opens ImagePreviewActivity with the whole list, the tapped index and diaryPosition. When
 * the viewer's id matches the picture's memberId, every picture's type is first set to "1", which
 * also changes how this grid draws them afterwards.
 */
package com.qualetec.mian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.qualetec.common.util.UserInfoUtil;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.BlurTransformation;
import com.qualetec.mian.bigimage.preview.ImagePreviewActivity;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

/**
 * 说说GrideView适配器
 */
public class MyGridViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<ImageInfo> mImageInfo;
    /**
     * Passed unchanged to the preview screen as DIARY_ITEM_POSITION.
     */
    private int diaryPosition;
    /**
     * Target size in pixels for every Picasso load and for the burn-after-reading cell's layout.
     */
    private int width;
    private int height;
    public MyGridViewAdapter(List<ImageInfo> imageInfos, Context context,int diaryPosition,int width,int height) {
        this.context = context;
        mImageInfo = imageInfos;
        mInflater = LayoutInflater.from(context);
        this.diaryPosition = diaryPosition;
        this.width = width;
        this.height = height;

    }
    public int getCount() {
        return mImageInfo.size();
    }

    /**
     * Returns the index itself, not the ImageInfo; getView reads the picture from mImageInfo
     * directly.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * 设置数据并刷新
     */
    public void setData(List<ImageInfo> list) {
        // Replaces the list reference; the click handler reads mImageInfo when tapped, so it sees
        // the new list.
        mImageInfo = list;
        notifyDataSetChanged();
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // A cell is inflated only when no recycled view is passed in; its holder is kept in
            // the view's tag so that later calls skip the findViewById lookups.
            view = mInflater.inflate(R.layout.nine_item_photoview, null);
            viewHolder.imageview = view.findViewById(R.id.imageview);
            viewHolder.mask = view.findViewById(R.id.mask);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final ImageInfo imageInfo = mImageInfo.get(i);
        // The click listener reads this tag to learn which picture was tapped, since the same view
        // may later be bound to other indices.
        viewHolder.imageview.setTag(i);
        String imageType = imageInfo.getImageType();
        String imgReward = imageInfo.getImgReward();

        Log.d("aaaaaaaaaaa",imageType+"==="+i+"-----"+imgReward);
        int placeholder = R.drawable.def_vertical;
        // Type "1", or type "3" with imgReward "0", shows the picture without a mask; type "3"
        // with imgReward "1" blurs it under the paid label.
        if (("3".equals(imageType) && "0".equals(imgReward)) || "1".equals(imageType)) {
            viewHolder.mask.setVisibility(View.GONE);
            viewHolder.imageview.setEnabled(true);
            // Picasso requires resize before centerCrop; the thumbnail is cropped to fill exactly
            // width by height.
            Picasso.with(context)
                    .load(TextCheckUtil.isEmpty(imageInfo.thumbnailUrl, null))
                    .placeholder(placeholder)
                    .error(placeholder)
                    .centerCrop()
                    .resize(width, height)
                    .into(viewHolder.imageview);
        }else if("3".equals(imageType) && "1".equals(imgReward)){//付费查看
            viewHolder.mask.setText("付费查看");
            viewHolder.mask.setVisibility(View.VISIBLE);
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_red_envelope_photos);
            // setCompoundDrawables draws the drawable within its own bounds, so without setBounds
            // the icon above the label would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.mask.setCompoundDrawables(null, drawable, null, null);
            Picasso.with(context)
                    .load(TextCheckUtil.isEmpty(imageInfo.thumbnailUrl, null))
                    .placeholder(placeholder)
                    .error(placeholder)
                    .centerCrop()
                    .resize(width, height)
                    .transform(new BlurTransformation(context))
                    .into(viewHolder.imageview);
        } else if ("2".equals(imageType)) {//阅后即焚
            // Status "1" shows the 阅后即焚 label with its icon; any other status shows 已焚毁 with the
            // burned icon.
            if ("1".equals(imageInfo.getStatus())) {
                viewHolder.mask.setText("阅后即焚");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_burn_after_reading);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mask.setCompoundDrawables(null, drawable, null, null);
            } else {
                viewHolder.mask.setText("已焚毁");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_burn_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.mask.setCompoundDrawables(null, drawable, null, null);
            }
            viewHolder.imageview.setEnabled(true);

            // Sets the mask to the cell width and the image to width by height, so label and
            // picture share the same width.
            ViewGroup.LayoutParams layoutParams = viewHolder.mask.getLayoutParams();
            layoutParams.width = width;
            viewHolder.mask.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams1 = viewHolder.imageview.getLayoutParams();
            layoutParams1.width = width;
            layoutParams1.height = height;
            viewHolder.imageview.setLayoutParams(layoutParams1);

            // With an empty thumbnail URL, Picasso loads nothing and shows the placeholder, so
            // blurring would have nothing to act on.
            if (TextUtils.isEmpty(imageInfo.thumbnailUrl)) {
                Picasso.with(context)
                        .load(TextCheckUtil.isEmpty(imageInfo.thumbnailUrl, null))
                        .placeholder(placeholder)
                        .error(placeholder)
                        .centerCrop()
                        .resize(width, height)
                        .onlyScaleDown()
                        .into(viewHolder.imageview);
            } else {
                // A non-empty URL is blurred, and onlyScaleDown leaves images smaller than width
                // by height at their own size.
                Picasso.with(context)
                        .load(imageInfo.thumbnailUrl)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .centerCrop()
                        .resize(width, height)
                        .onlyScaleDown()
                        .transform(new BlurTransformation(context))
                        .into(viewHolder.imageview);
            }
            viewHolder.mask.setVisibility(View.VISIBLE);

        } else {
            // Any other combination, including a null type or type "3" with another imgReward,
            // shows the plain picture without a mask.
            viewHolder.imageview.setEnabled(true);
            if (mImageInfo.size() == 1) {
                Picasso.with(context).load(TextCheckUtil.isEmpty(imageInfo.thumbnailUrl, null))
                        .placeholder(placeholder)
                        .error(placeholder)
                        .centerCrop()
                        .resize(width, height)
                        .onlyScaleDown()
                        .into(viewHolder.imageview);
            } else {
                Picasso.with(context).load(TextCheckUtil.isEmpty(imageInfo.thumbnailUrl, null))
                        .placeholder(placeholder)
                        .error(placeholder)
                        .centerCrop()
                        .resize(width, height)
                        .onlyScaleDown()
                        .into(viewHolder.imageview);
            }
            viewHolder.mask.setVisibility(View.GONE);
        }

        viewHolder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int  postion= (int) view.getTag();
                // Only the loop is under this if. When the current user's id equals the tapped
                // picture's memberId, all pictures become type "1", so the preview and later
                // redraws of this grid show them unmasked. The preview opens in either case.
                if (UserInfoUtil.getUserId().equals(mImageInfo.get(postion).getMemberId()))
                for (int x=0;x<mImageInfo.size();x++){
                    mImageInfo.get(x).setImageType("1");
                }
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                // The list is cast to Serializable, so it must be a serializable List such as
                // ArrayList, or the cast throws.
                bundle.putSerializable("IMAGE_INFO", (Serializable) mImageInfo);
                bundle.putInt("CURRENT_ITEM", postion);
                bundle.putInt("DIARY_ITEM_POSITION", diaryPosition);
                intent.putExtras(bundle);
                // The context must be an Activity, because the next line casts it to turn off the
                // opening transition with overridePendingTransition(0, 0).
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
            }
        });
        return view;
    }

    public class ViewHolder {
        ImageView imageview;
        TextView mask;
    }
}
