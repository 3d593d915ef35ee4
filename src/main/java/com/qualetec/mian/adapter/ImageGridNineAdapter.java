/*
 * Shows diary images in a RecyclerView, one image per cell. Each cell gets a blur view and a
 * label, set by an image type and a reward flag that all cells share. setCategoryBeans replaces
 * the list and both flags together and then rebinds every cell, so the overlay rule always matches
 * the current data.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.mian.http.entity.DiaryReply;
import com.lzy.ninegrid.preview.BlurringView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageGridNineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   private Context mContext;//上下文
   /**
    * Must not be null, since getItemCount and onBindViewHolder read it directly.
    */
   List<DiaryReply.DiaryImg> mCategoryBeans;//内容
   private LayoutInflater mInflater;
   private String imageType;//图片类型
   private String imgReward;//是否需要打赏

   /**
    * 构造方法
    * @param maleBeans
    * @param context
    * @param imgType
    * @param imgReward
    */
   public ImageGridNineAdapter(List<DiaryReply.DiaryImg> maleBeans, Context context,String imgType,String imgReward){
      this.mCategoryBeans = maleBeans;
      this.mInflater = LayoutInflater.from(context);
      this.mContext = context;
      imageType = imgType;
      this.imgReward = imgReward;
   }

   /**
    * 内容改变更新UI
    */
   public void setCategoryBeans(List<DiaryReply.DiaryImg> categoryBeans,String imgType,String imgReward) {
      this.mCategoryBeans = categoryBeans;
      this.imageType = imgType;
      this.imgReward = imgReward;
      notifyDataSetChanged();
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = mInflater.inflate(R.layout.image_grid_layout_item, null);
      return new ItemViewHolder(view);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
      final DiaryReply.DiaryImg dataBean = mCategoryBeans.get(position);
      // Type "1", and type "3" with reward "0", show the image plainly; "3" with reward "1" blurs
      // it under the 红包图片 label, and "2" blurs it under 阅后即焚. Any other combination leaves the
      // blur and label as the recycled holder last had them.
      if("3".equals(imageType) && "0".equals(imgReward)) {
         itemViewHolder.blurring.setVisibility(View.GONE);
         itemViewHolder.image_text.setVisibility(View.GONE);
      }else if("1".equals(imageType)) {
         itemViewHolder.blurring.setVisibility(View.GONE);
         itemViewHolder.image_text.setVisibility(View.GONE);
      }else if("3".equals(imageType) && "1".equals(imgReward)){
         itemViewHolder.blurring.setVisibility(View.VISIBLE);
         itemViewHolder.image_text.setText("红包图片");
         itemViewHolder.image_text.setVisibility(View.VISIBLE);
      }else if("2".equals(imageType)){
         itemViewHolder.blurring.setVisibility(View.VISIBLE);
         itemViewHolder.image_text.setText("阅后即焚");
         itemViewHolder.image_text.setVisibility(View.VISIBLE);
      }

      // def_vertical fills the cell both while the image loads and if loading fails.
      Picasso.with(mContext).load(TextCheckUtil.isEmpty(dataBean.img , "url"))
            .placeholder(R.drawable.def_vertical)
            .error(R.drawable.def_vertical)
            .into(itemViewHolder.image);
      itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

         }
      });
   }

   @Override
   public int getItemCount() {
      return mCategoryBeans.size();
   }

   /**
    * Looks up the label, blur overlay and image once per inflated cell, so binding only sets their
    * state.
    */
   class ItemViewHolder extends RecyclerView.ViewHolder {

      TextView image_text;
      BlurringView blurring;
      ImageView image;

      public ItemViewHolder(View itemView) {
         super(itemView);
         image_text = itemView.findViewById(R.id.image_text);
         image = itemView.findViewById(R.id.image);
         blurring = itemView.findViewById(R.id.blurring);
      }
   }

}
