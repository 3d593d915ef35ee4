/*
 * Backs a photo-picking grid that shows the chosen images, which may be web URLs or local file
 * paths, plus an add tile while fewer than nine are chosen. The square cell size is worked out
 * once in the constructor from the screen width. Taps on the add tile or a delete button do not
 * change the list. Instead they call editPhotos("add" or "del", position) on the hosting activity
 * when it is one of the four publishing, complaint or identity screens, and setData takes the
 * replacement list.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fosung.frame.app.BaseApp;
import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.fosung.frame.util.DisplayUtil;
import com.fosung.frame.util.ScreenUtil;
import com.qualetec.R;
import com.qualetec.mian.activity.ComplaintActivity;
import com.qualetec.mian.activity.IdentityAuthActivity;
import com.qualetec.mian.activity.PublishAppointmentActivity;
import com.qualetec.mian.activity.PublishDiaryActivity;

import java.io.File;
import java.util.List;

public class ImageMoreAdapter extends BaseAdapter {

    private List<String> list;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Side of each square cell in pixels, fixed at construction, so a later change of screen width
     * is not reflected.
     */
    private int width = 0;

    public ImageMoreAdapter(List<String> list, Context context) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        int margin = DisplayUtil.dip2px(context , 20);
        // A third of the screen width less 20dp: on a 1080 px wide screen where 20dp is 60 px,
        // each cell is (1080 - 60) / 3 = 340 px.
        width = (ScreenUtil.getScreenWidth(BaseApp.APP_CONTEXT) - margin) / 3;
    }

    @Override
    public int getCount() {
        // One extra slot holds the add tile while fewer than nine photos are chosen: 4 photos give
        // 5 cells, while 9 photos give 9 cells and no add tile.
        int count = list.size() < 9 ? list.size() + 1 : list.size();
        return count ;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path; callers that need the path must use the list
        // they supplied.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and caches the three views only for a new row; reused rows get their holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.recycler_item_photo, null);
            holder.item_show_photo = convertView.findViewById(R.id.item_show_photo);
            holder.item_add_photo = convertView.findViewById(R.id.item_add_photo);
            holder.delImgBtn = convertView.findViewById(R.id.delImgBtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sizes are set again on every bind, so reused rows keep the computed square.
        holder.item_show_photo.getLayoutParams().width = width;
        holder.item_show_photo.getLayoutParams().height = width;

        holder.item_add_photo.getLayoutParams().width = width;
        holder.item_add_photo.getLayoutParams().height = width;

        // With up to nine photos, the cell at position equal to the list size is the add tile and
        // every earlier cell shows a photo with its delete button; with nine photos getCount never
        // reaches that position, so no add tile appears.
        if(list.size() < 10){
            if(list.size() == 0){//都没 有
                holder.item_add_photo.setVisibility(View.VISIBLE);
                holder.item_show_photo.setVisibility(View.GONE);
                holder.delImgBtn.setVisibility(View.GONE);
            } else {//有图片
                if(position < list.size()){//显示图
                    holder.delImgBtn.setVisibility(View.VISIBLE);
                    holder.item_add_photo.setVisibility(View.GONE);
                    holder.item_show_photo.setVisibility(View.VISIBLE);
                    // Entries starting with "http" load as URLs; anything else is read as a local
                    // file path.
                    if (list.get(position).startsWith("http")) {
                        ImageLoaderUtils.displayImage(context, list.get(position), holder.item_show_photo, R.drawable.ic_default_image);
                    } else {
                        ImageLoaderUtils.displayImage(context, new File(list.get(position)), holder.item_show_photo, R.drawable.ic_default_image);
                    }
                } else {//其他情况 显示加号
                    holder.item_add_photo.setVisibility(View.VISIBLE);
                    holder.item_show_photo.setVisibility(View.GONE);
                    holder.delImgBtn.setVisibility(View.GONE);
                }
            }
        } else {
            // With more than nine entries every cell shows a photo with a delete button; URLs here
            // go through Glide, cropped to 200 by 200, while local files still use
            // ImageLoaderUtils.
            holder.item_show_photo.setVisibility(View.VISIBLE);
            holder.delImgBtn.setVisibility(View.VISIBLE);
            holder.item_add_photo.setVisibility(View.GONE);

            if (list.get(position).startsWith("http")) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .override(200,200)
                        .error(R.drawable.ic_default_image);
                Glide.with(context).load(list.get(position)).apply(options).into(holder.item_show_photo);
            } else {
                ImageLoaderUtils.displayImage(context, new File(list.get(position)), holder.item_show_photo, R.drawable.ic_default_image);
            }
        }

        // Listeners are attached again on each bind so the captured position matches this bind; a
        // context that is none of the four listed activities makes the tap do nothing.
        holder.item_add_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (context instanceof PublishDiaryActivity) {
                    ((PublishDiaryActivity) context).editPhotos("add",position);
                }else if (context instanceof PublishAppointmentActivity) {
                    ((PublishAppointmentActivity) context).editPhotos("add",position);
                }else if (context instanceof ComplaintActivity) {
                    ((ComplaintActivity) context).editPhotos("add",position);
                }else if (context instanceof IdentityAuthActivity) {
                    ((IdentityAuthActivity) context).editPhotos("add",position);
                }
            }
        });
        holder.delImgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (context instanceof PublishDiaryActivity) {
                    ((PublishDiaryActivity) context).editPhotos("del",position);
                }else if (context instanceof PublishAppointmentActivity) {
                    ((PublishAppointmentActivity) context).editPhotos("del",position);
                }else if (context instanceof ComplaintActivity) {
                    ((ComplaintActivity) context).editPhotos("del",position);
                }else if (context instanceof IdentityAuthActivity) {
                    ((IdentityAuthActivity) context).editPhotos("del",position);
                }
            }
        });


        return convertView;
    }

    public class ViewHolder {
        ImageView item_show_photo;
        ImageView item_add_photo;
        ImageView delImgBtn;
    }
}
