/*
 * Binds each DiaryReply post into a RecyclerView row. getItemViewType picks one of seven view
 * types from the image count and the diary's imgType, getItemLayoutId maps that type to a layout,
 * and setUpData fills the shared header, like and comment sections and then the image block for
 * that type. Most taps go to listener interfaces that the host sets through setters, and a null
 * listener drops the tap. One pop-up window is created in the constructor and handed out on each
 * comment-button tap, and its choice comes back through toThumbsUp or toComment. Image taps and
 * grid binds build ImageInfo lists carrying a countdown value that the constructor fixes once from
 * the stored user's profile.
 */
package com.qualetec.mian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.qualetec.R;
import com.qualetec.common.util.CircleCornerForm;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.bigimage.preview.ImagePreviewActivity;
import com.qualetec.mian.http.entity.DiaryReply;
import com.qualetec.mian.util.TimeUtil;
import com.qualetec.mian.widget.DiaryThumbsUpAndCommentPopWindow;
import com.qualetec.mian.widget.MyGridView;
import com.lzy.ninegrid.DisplayUtil;
import com.lzy.ninegrid.ImageInfo;
import com.squareup.picasso.Picasso;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

/**
 * 帖子的Adapter
 */
public class GuoDongMainDiaryAdapter2 extends BaseRecyclerAdapter<DiaryReply> {
    /**
     * View type codes returned by getItemViewType and read back in getItemLayoutId and setUpData.
     * Types 2 and 3 share one layout, as do 5 and 6, so within each pair only setUpData tells them
     * apart.
     */
    public static final int TYPE_IMAGE_NONE = 0;//无图片
    public static final int TYPE_IMAGE_SINGLE = 1;//单张非模糊图片
    public static final int TYPE_IMAGE_SINGLE_BLUR = 2;//单张阅后即焚照片
    public static final int TYPE_IMAGE_SINGLE_BLUR_PAY = 3;//单张收费照片
    public static final int TYPE_IMAGES_MORE = 4;//多张非模糊图片
    public static final int TYPE_IMAGES_MORE_BLUR = 5;//多张阅后即焚图片
    public static final int TYPE_IMAGES_MORE_BLUR_PAY = 6;//多张收费图片

    /**
     * Used to load resources and images and to start the preview. Single-image taps cast it to
     * Activity, so those taps need an Activity context.
     */
    private Context context;
    /**
     * Scratch list that is reassigned on every grid-row bind and on every single-image tap. Each
     * grid adapter keeps the list built at its own bind, so this field holds only the most recent
     * list.
     */
    private List<ImageInfo> mImageInfoList;

    /**
     * Host callbacks. Each one is invoked only when non-null, so a tap whose listener was never
     * set does nothing.
     */
    private ReplyOnClickListener replyOnClickListener;
    private RespondentOnClickListener respondentOnClickListener;
    private ThumbsUpOnClickListener thumbsUpOnClickListener;
    private CommentOnClickListener commentOnClickListener;
    private DeleteDiaryOnClickListener deleteDiaryOnClickListener;
    /**
     * One pop-up shared by all rows. It is passed to openOnClickListener with the tapped row's
     * data, and its item clicks come back through the listener installed in the constructor.
     */
    private DiaryThumbsUpAndCommentPopWindow diaryThumbsUpAndCommentPopWindow;
    private OpenOnClickListener openOnClickListener;
    private OnClickToTaDetailListener onClickToTaDetailListener;
    private OnClickPayDiaryListener onClickPayDiaryListener;
    /**
     * Countdown value copied into every ImageInfo this adapter builds. It is set once in the
     * constructor, so a later profile change takes effect only in a new adapter. It stays 0 when
     * the stored gender is neither "1" nor "2".
     */
    private int time_daojishi;


    public GuoDongMainDiaryAdapter2(Context context) {
        this.context = context;
        diaryThumbsUpAndCommentPopWindow = new DiaryThumbsUpAndCommentPopWindow(context);
        // The pop-up reports the chosen entry together with the diary id, the like flag and the
        // row position, and these pass straight on to the host callbacks.
        diaryThumbsUpAndCommentPopWindow.setOnItemClickListener(new DiaryThumbsUpAndCommentPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String type, String diaryId, boolean isThumbsUp, int position) {
                // The like callback runs only when type is the identical object as the literal
                // "thumbs_up". Every other type value is handled as a comment request.
                if ("thumbs_up" == type) {
                    toThumbsUp(diaryId, isThumbsUp, position);
                } else {
                    toComment(diaryId, position);
                }
            }
        });

        //阅后即焚时间
        if ("1".equals(UserInfoUtil.getGender())) {//男
            // Gender "1": isvip "0" gives 6 and any other isvip value gives 3. For example, a male
            // member whose isvip is "1" gets 3.
            if ("0".equals(UserInfoUtil.getIsvip())) {//普通
                time_daojishi = 6;
            } else {//vip
                time_daojishi = 3;
            }
        } else if ("2".equals(UserInfoUtil.getGender())) {//女
            // Gender "2": authentication status "2" gives 6 and any other status gives 3. A member
            // with any other gender value keeps the default 0.
            if ("2".equals(UserInfoUtil.getAuthenticationStatus())) {//已认证
                time_daojishi = 6;
            } else {
                time_daojishi = 3;
            }
        }
    }

    /**
     * Forwards a comment request from the pop-up to the host with the diary id and row position.
     * It does nothing when no comment listener is set.
     */
    private void toComment(String diaryId, int position) {
        if (commentOnClickListener != null) {
            commentOnClickListener.onClick(diaryId, position);
        }
    }

    /**
     * Forwards the pop-up's like request together with the like flag the pop-up passed in.
     */
    private void toThumbsUp(String diaryId, boolean isThumbsUp, int position) {
        if (thumbsUpOnClickListener != null) {
            thumbsUpOnClickListener.onClick(diaryId, isThumbsUp, position);
        }
    }

    /**
     * Scans the like list in order for the logged-in user's id and stops at the first match. A
     * null list or no match gives false. It is called at tap time, so it reflects the list as it
     * is then and not as it was at bind.
     */
    private boolean isThumbsUp(DiaryReply data) {
        boolean isThumbsUp = false;
        if (data.diaryLaud == null) {
            return isThumbsUp;
        }
        // equals is called on the stored user id, so a like entry with a null memberId simply does
        // not match.
        String memberId = UserInfoUtil.getUserId();
        for (DiaryReply.DiaryLaud diaryLaud : data.diaryLaud) {
            if (memberId.equals(diaryLaud.memberId)) {
                isThumbsUp = true;
                break;
            }
        }
        return isThumbsUp;
    }

    /**
     * Uses two inputs, the image count (none, one, or more) and diary.imgType. "2" selects the
     * burn-after-reading variant, "3" selects the paid variant, and any other value, including
     * null, selects the plain one. For example, three images with imgType "3" give
     * TYPE_IMAGES_MORE_BLUR_PAY (6), and one image with imgType "1" gives TYPE_IMAGE_SINGLE (1).
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        DiaryReply diaryReply = getItem(position);
        // A null or empty image list means TYPE_IMAGE_NONE whatever imgType holds, because imgType
        // is read only inside this branch.
        if (diaryReply.diaryImg != null && !diaryReply.diaryImg.isEmpty()) {//有图片
            String imageType = diaryReply.diary.imgType;
            if (diaryReply.diaryImg.size() == 1) {//单张图片
                if ("2".equals(imageType)) {//阅后即焚照片
                    viewType = TYPE_IMAGE_SINGLE_BLUR;
                } else if ("3".equals(imageType)) {//收费照片
                    viewType = TYPE_IMAGE_SINGLE_BLUR_PAY;
                } else {
                    viewType = TYPE_IMAGE_SINGLE;
                }
            } else {//多张图片
                if ("2".equals(imageType)) {//阅后即焚照片
                    viewType = TYPE_IMAGES_MORE_BLUR;
                } else if ("3".equals(imageType)) {//收费照片
                    viewType = TYPE_IMAGES_MORE_BLUR_PAY;
                } else {
                    viewType = TYPE_IMAGES_MORE;
                }
            }
        } else {//无图片
            viewType = TYPE_IMAGE_NONE;
        }
        return viewType;
    }

    /**
     * Single burn and single paid rows get the same blurred layout, and the two multi blurred
     * types share another. Any unmatched type falls through to the no-image layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        int resourceLayoutId;
        if (viewType == TYPE_IMAGE_SINGLE_BLUR) {//阅后即焚图片
            resourceLayoutId = R.layout.item_guodong_diary_single_image_blur;
        } else if (viewType == TYPE_IMAGE_SINGLE) {//非阅后即焚图片
            resourceLayoutId = R.layout.item_guodong_diary_single_image;
        } else if (viewType == TYPE_IMAGE_SINGLE_BLUR_PAY) {//收费图片
            resourceLayoutId = R.layout.item_guodong_diary_single_image_blur;
        } else if (viewType == TYPE_IMAGES_MORE) {//非阅后即焚图片
            resourceLayoutId = R.layout.item_guodong_diary_more_images;
        } else if (viewType == TYPE_IMAGES_MORE_BLUR) {//阅后即焚图片
            resourceLayoutId = R.layout.item_guodong_diary_more_images_blur;
        } else if (viewType == TYPE_IMAGES_MORE_BLUR_PAY) {//收费图片
            resourceLayoutId = R.layout.item_guodong_diary_more_images_blur;
        } else {
            resourceLayoutId = R.layout.item_guodong_diary_no_image;
        }
        return resourceLayoutId;
    }

    /**
     * Fills a recycled row from data. Each section sets or hides its view on every call, so no
     * content is left over from a previous post. The final image block branches on viewType, and
     * only there are type-specific view ids looked up. The position and data captured by the
     * listeners created here are what later callbacks report.
     */
    @Override
    public void setUpData(CommonHolder holder, final int position, int viewType, final DiaryReply data) {
        // These ids are looked up for every view type, and methods are called on each result, so
        // every layout from getItemLayoutId has to contain them.
        ImageView userHead = getView(holder, R.id.user_head);
        final TextView userName = getView(holder, R.id.user_name);
        TextView diaryWords = getView(holder, R.id.diary_words);
        final TextView userTime = getView(holder, R.id.user_time);
        TextView userAddress = getView(holder, R.id.user_address);
        TextView userDistance = getView(holder, R.id.user_distance);
        ImageView comment = getView(holder, R.id.comment);
        View rewardThumbsUpCommentView = getView(holder, R.id.reward_thumbs_up_comment_ll);
        TextView rewardCount = getView(holder, R.id.reward_count);
        final TextView thumbsUpUsers = getView(holder, R.id.thumbs_up_users);
        LinearLayout commentLayout = getView(holder, R.id.comment_layout);
        TextView delete = getView(holder, R.id.delete);

        //用户头像
        int size_pic = DisplayUtil.dip2px(context, 140);
        // Avatar loaded at 140dp square, center-cropped and passed through CircleCornerForm. Sex
        // "1" picks the male placeholder and any other value the female one.
        if ("1".equals(data.diary.sex)) {
            Picasso.with(context).load(TextCheckUtil.isEmpty(data.diary.headimgurl, null)).resize(size_pic, size_pic).centerCrop().transform(new CircleCornerForm()).placeholder(R.drawable.default_male_head).into(userHead);
        } else {
            Picasso.with(context).load(TextCheckUtil.isEmpty(data.diary.headimgurl, null)).resize(size_pic, size_pic).centerCrop().transform(new CircleCornerForm()).placeholder(R.drawable.default_female_head).into(userHead);
        }

        //用户名
        userName.setText(TextUtils.isEmpty(data.diary.nickname) ? "" : data.diary.nickname);
        // Tapping the name reports the post author's memberId and sex, the same values the avatar
        // tap sends.
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickToTaDetailListener != null) {
                    onClickToTaDetailListener.onClick(data.diary.memberId, data.diary.sex);
                }
            }
        });
        // The female label is the default and is replaced only for sex "1". setBounds is needed
        // because setCompoundDrawables draws with the drawable's existing bounds, unlike the
        // intrinsic-bounds variant.
        int gender_src = R.mipmap.ic_female_label;
        if ("1".equals(data.diary.sex)) {
            gender_src = R.mipmap.ic_male_label;
        }
        Drawable right = context.getResources().getDrawable(gender_src);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        userName.setCompoundDrawables(null, null, right, null);
        //日记内容
        diaryWords.setText(TextUtils.isEmpty(data.diary.content) ? "" : data.diary.content);
        //用户时间
        String time = TextUtils.isEmpty(data.diary.createTime) ? "" : data.diary.createTime;
        // createTime goes through Long.parseLong before formatting, so a non-numeric value throws
        // NumberFormatException. An empty value skips setText.
        if (!TextUtils.isEmpty(time)) {
            userTime.setText(TimeUtil.format(Long.parseLong(time)));
        }
        //用户所在地
        userAddress.setText(TextUtils.isEmpty(data.diary.locationCity) ? "" : data.diary.locationCity);
        //与吾的距离
        userDistance.setText((TextUtils.isEmpty(data.diary.distance) ? "0" : data.diary.distance) + "km");
        //打赏Count
        if (data.rewardCount == 0) {
            // A count of 0 hides the line. Otherwise, for example, 5 is shown as "5人打赏了".
            rewardCount.setVisibility(View.GONE);
        } else {
            rewardCount.setVisibility(View.VISIBLE);
            rewardCount.setText(data.rewardCount + "人打赏了");
        }
        // 点赞用户
        if (data.diaryLaud == null || data.diaryLaud.isEmpty()) {
            // A null or empty like list hides the names line. This visibility is also read by the
            // section check further down.
            thumbsUpUsers.setVisibility(View.GONE);
        } else {
            // Joins liker names with commas into one string, where each name is its own clickable
            // span and the commas stay plain. For likers "Ann" and "Bo" the text is "Ann,Bo" with
            // spans [0,3) and [4,6). A missing nickname is passed through TextCheckUtil.isEmpty
            // with "未知用户" as the second argument.
            SpannableStringBuilder style = new SpannableStringBuilder();
            DiaryReply.DiaryLaud diaryLaud;
            String name;
            for (int i = 0; i < data.diaryLaud.size(); i++) {
                diaryLaud = data.diaryLaud.get(i);
                name = TextCheckUtil.isEmpty(diaryLaud.nickName, "未知用户");
                // start is read before appending, so the span covers exactly the name just added.
                int start = style.length();
                style.append(name);
                style.setSpan(new TextClick(name, diaryLaud.memberId, diaryLaud.sex), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (i != data.diaryLaud.size() - 1) {
                    style.append(",");
                }
            }
            // LinkMovementMethod routes touches to the ClickableSpans. Without it the names are
            // drawn in the span color but ignore taps.
            thumbsUpUsers.setMovementMethod(LinkMovementMethod.getInstance());
            thumbsUpUsers.setText(style);
            thumbsUpUsers.setVisibility(View.VISIBLE);
        }
        // 评论列表显示
        commentLayout.removeAllViews();
        // The earlier removeAllViews matters because this layout belongs to a recycled holder and
        // would otherwise keep the previous post's comment views.
        if (data.diaryComment == null || data.diaryComment.isEmpty()) {
            commentLayout.setVisibility(View.GONE);
        } else {
            // i counts comments in list order and becomes comment_position in the reply callback.
            int i = 0;
            for (DiaryReply.DiaryComment diaryComment : data.diaryComment) {
                // A pid that is non-empty and not "0" marks a reply to another member, which is
                // rendered as "name回复target:content". Otherwise the plain "name:content" form is
                // used.
                if (!TextUtils.isEmpty(diaryComment.pid) && !"0".equals(diaryComment.pid)) {
                    commentLayout.addView(commentItemText(TextCheckUtil.isEmpty(diaryComment.nickname, "未知用户"), diaryComment.memberId, diaryComment.sex, TextCheckUtil.isEmpty(diaryComment.pnickname), diaryComment.pid, diaryComment.psex, TextCheckUtil.isEmpty(diaryComment.content), data.diary.id, diaryComment.id, position, i));
                } else {
                    commentLayout.addView(commentItemText(TextCheckUtil.isEmpty(diaryComment.nickname, "未知用户"), diaryComment.memberId, diaryComment.sex, TextCheckUtil.isEmpty(diaryComment.content), data.diary.id, diaryComment.id, position, i));
                }
                i++;
            }
            commentLayout.setVisibility(View.VISIBLE);
        }
        // The whole reward, like and comment block is hidden only when all three parts are empty.
        // That is why this check comes after each part has set its own visibility.
        if (commentLayout.getChildCount() == 0 && rewardCount.getVisibility() == View.GONE && thumbsUpUsers.getVisibility() == View.GONE) {
            rewardThumbsUpCommentView.setVisibility(View.GONE);
        } else {
            rewardThumbsUpCommentView.setVisibility(View.VISIBLE);
        }
        // 头像
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickToTaDetailListener != null) {
                    onClickToTaDetailListener.onClick(data.diary.memberId, data.diary.sex);
                }
            }
        });
        //是自己的日记则显示删除
        if (UserInfoUtil.getUserId().equals(data.diary.memberId)) {
            // Delete is visible only when the logged-in user id equals the diary author's
            // memberId.
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        //删除
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the diary id and the row position captured at bind time.
                if (deleteDiaryOnClickListener != null) {
                    deleteDiaryOnClickListener.onClick(data.diary.id, position);
                }
            }
        });
        //用来存储position
        comment.setTag(position);
        // The row position is stored as the button's tag and read back on tap. The like state is
        // computed at tap time through isThumbsUp, and the shared pop-up is handed to the host,
        // which decides how to show it.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openOnClickListener != null) {
                    int p = (int) v.getTag();
                    boolean is_thumbs_up = isThumbsUp(data);
                    openOnClickListener.onClick(p, v, data.diary.id, diaryThumbsUpAndCommentPopWindow, is_thumbs_up);
                }
            }
        });
        // 图片
        if (viewType == TYPE_IMAGE_SINGLE) {//单图
            // Plain single image, loaded with Picasso into an ImageView.
            ImageView single_img = getView(holder, R.id.single_img);
            //图片占位
            int placeHolder = R.drawable.def_vertical;
            String imageUrl = data.diaryImg.get(0).img;
            // An empty url shows the vertical placeholder directly. Otherwise Picasso shows the
            // same placeholder while loading and on error.
            if (TextUtils.isEmpty(imageUrl)) {
                single_img.setImageResource(placeHolder);
            } else {
                Picasso.with(context).load(imageUrl).placeholder(placeHolder).error(placeHolder).into(single_img);
            }

            // Tapping builds one ImageInfo per image, with money fixed at "0" and the stored
            // imgType unchanged. The preview opens at index 0 and also receives the row position
            // and the post's unlock value as DIARY_UNLOCK.
            single_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageInfoList = new ArrayList<>();
                    String imageType = data.diary.imgType;
                    String imgReward = data.imgReward;
                    String unlock = data.unlock;
                    for (int x = 0; x < data.diaryImg.size(); x++) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setThumbnailUrl(data.diaryImg.get(x).img);
                        imageInfo.setBigImageUrl(data.diaryImg.get(x).img);
                        imageInfo.setImageType(imageType);
                        imageInfo.setImgReward(imgReward);
                        imageInfo.setMoney("0");
                        imageInfo.setImgId(data.diaryImg.get(x).id);
                        imageInfo.setStatus(data.diaryImg.get(x).status);
                        imageInfo.setDiaryId(data.diary.id);
                        imageInfo.setMemberId(data.diary.memberId);
                        imageInfo.setTime(time_daojishi);
                        mImageInfoList.add(imageInfo);
                    }
                    Intent intent = new Intent(context, ImagePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_INFO", (Serializable) mImageInfoList);
                    bundle.putInt("CURRENT_ITEM", 0);
                    bundle.putInt("DIARY_ITEM_POSITION", position);
                    bundle.putString("DIARY_UNLOCK", unlock);
                    intent.putExtras(bundle);
                    // After the preview starts, overridePendingTransition(0, 0) turns off the
                    // transition animation, which requires context to be an Activity.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            });
        } else if (viewType == TYPE_IMAGE_SINGLE_BLUR) {//单个阅后即焚
            // Burn-after-reading single image, loaded through Fresco so that a blur postprocessor
            // can be applied.
            final SimpleDraweeView single_img = getView(holder, R.id.single_img);
            TextView single_img_des = getView(holder, R.id.single_img_des);
            final RelativeLayout single_img_des_rl = getView(holder, R.id.single_img_des_rl);
            // The label overlay starts INVISIBLE. The listener below makes it visible only when
            // the final image turns out larger than the cap and the view has been resized to fit.
            single_img_des_rl.setVisibility(View.INVISIBLE);
            // Runs once Fresco has decoded the final image, when its real width and height are
            // known. The intermediate and failure callbacks are empty.
            ControllerListener controllerListener = new BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {

                @Override
                public void onFinalImageSet(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo == null) {
                        return;
                    }
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) single_img.getLayoutParams();
                    // Caps the longer side at 160dp and keeps the aspect ratio. For example, with
                    // a 320px cap and a 1000x500 image, width1 is 1000 and the view becomes
                    // 1000*320/1000 = 320 by 500*320/1000 = 160. If the longer side is within the
                    // cap, the view keeps its layout size and the overlay stays invisible.
                    int width = DisplayUtil.dip2px(context, 160);
                    int width1;
                    if (imageInfo.getWidth() > imageInfo.getHeight()) {
                        width1 = imageInfo.getWidth();
                    } else {
                        width1 = imageInfo.getHeight();
                    }
                    if (width1 > width) {
                        params.width = imageInfo.getWidth() * width / width1;
                        params.height = imageInfo.getHeight() * width / width1;
                        single_img.setLayoutParams(params);

                        // The overlay gets exactly the scaled image's size, so the label sits over
                        // the image area.
                        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) single_img_des_rl.getLayoutParams();
                        param.width = params.width;
                        param.height = params.height;
                        single_img_des_rl.setLayoutParams(param);
                        single_img_des_rl.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };
            // BlurPostprocessor blurs the decoded bitmap before display, with 150 passed as its
            // radius argument.
            Postprocessor postprocessor = new BlurPostprocessor(context, 150);

            String url = data.diaryImg.get(0).img;
            // setOldController in the builder that follows lets Fresco reuse the controller
            // already on the recycled view instead of starting from scratch.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setPostprocessor(postprocessor).build();
            // 配置 DraweeController
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(single_img.getController()).setControllerListener(controllerListener).build();
            // 设置 DraweeController
            single_img.setController(controller);

            //阅后即焚
            if ("1".equals(data.diaryImg.get(0).status)) {
                // Image status "1" shows the "阅后即焚" label and burn icon. Any other status shows
                // "已焚毁" with the burned-down icon.
                single_img_des.setText("阅后即焚");
                Drawable top = context.getResources().getDrawable(R.mipmap.ic_burn_after_reading);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                single_img_des.setCompoundDrawables(null, top, null, null);
            } else {
                single_img_des.setText("已焚毁");
                Drawable top = context.getResources().getDrawable(R.mipmap.ic_burn_down);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                single_img_des.setCompoundDrawables(null, top, null, null);
            }
            single_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When authors tap their own post, imageType "1" is passed instead of the
                    // stored type. In this branch no unlock value goes into the ImageInfo or the
                    // bundle, unlike the plain and paid single-image branches.
                    mImageInfoList = new ArrayList<>();
                    String imageType = data.diary.imgType;
                    String imgReward = data.imgReward;
                    if (UserInfoUtil.getUserId().equals(data.diary.memberId)) {
                        imageType = "1";
                    }
                    for (int x = 0; x < data.diaryImg.size(); x++) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setThumbnailUrl(data.diaryImg.get(x).img);
                        imageInfo.setBigImageUrl(data.diaryImg.get(x).img);
                        imageInfo.setImageType(imageType);
                        imageInfo.setImgReward(imgReward);
                        imageInfo.setMoney("0");
                        imageInfo.setImgId(data.diaryImg.get(x).id);
                        imageInfo.setStatus(data.diaryImg.get(x).status);
                        imageInfo.setDiaryId(data.diary.id);
                        imageInfo.setMemberId(data.diary.memberId);
                        imageInfo.setTime(time_daojishi);
                        mImageInfoList.add(imageInfo);
                    }
                    Intent intent = new Intent(context, ImagePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_INFO", (Serializable) mImageInfoList);
                    bundle.putInt("CURRENT_ITEM", 0);
                    bundle.putInt("DIARY_ITEM_POSITION", position);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            });
        } else if (viewType == TYPE_IMAGE_SINGLE_BLUR_PAY) {//单个阅后即焚付费
            // Paid single image. It is blurred and resized the same way as the burn-after-reading
            // branch.
            final SimpleDraweeView single_img = getView(holder, R.id.single_img);
            TextView single_img_des = getView(holder, R.id.single_img_des);
            final RelativeLayout single_img_des_rl = getView(holder, R.id.single_img_des_rl);
            single_img_des_rl.setVisibility(View.INVISIBLE);
            //付费查看
            single_img_des.setText("付费查看");
            // The paid label and red-envelope icon are set for every row of this type, and the
            // image status is not read.
            Drawable top = context.getResources().getDrawable(R.mipmap.ic_red_envelope_photos);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            single_img_des.setCompoundDrawables(null, top, null, null);
            ControllerListener controllerListener = new BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {

                @Override
                public void onFinalImageSet(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo == null) {
                        return;
                    }
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) single_img.getLayoutParams();
                    // Same 160dp cap. For example, a 400x1200 image with a 320px cap has width1 =
                    // 1200 and becomes 400*320/1200 = 106 (integer division) by 320.
                    int width = DisplayUtil.dip2px(context, 160);
                    int width1;
                    if (imageInfo.getWidth() > imageInfo.getHeight()) {
                        width1 = imageInfo.getWidth();
                    } else {
                        width1 = imageInfo.getHeight();
                    }
                    if (width1 > width) {
                        params.width = imageInfo.getWidth() * width / width1;
                        params.height = imageInfo.getHeight() * width / width1;
                        single_img.setLayoutParams(params);

                        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) single_img_des_rl.getLayoutParams();
                        param.width = params.width;
                        param.height = params.height;
                        single_img_des_rl.setLayoutParams(param);
                        single_img_des_rl.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };
            // Same blur radius argument as the burn-after-reading branch.
            Postprocessor postprocessor = new BlurPostprocessor(context, 150);
            String url = data.diaryImg.get(0).img;
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setPostprocessor(postprocessor).build();
            // 配置 DraweeController
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(single_img.getController()).setControllerListener(controllerListener).build();
            // 设置 DraweeController
            single_img.setController(controller);
            single_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the author taps their own post, the type is overridden to "1" here too.
                    // Each ImageInfo also carries diary.money and the unlock value, and unlock is
                    // put into the bundle as DIARY_UNLOCK as well.
                    mImageInfoList = new ArrayList<>();
                    String imageType = data.diary.imgType;
                    String imgReward = data.imgReward;
                    String unlock = data.unlock;
                    if (UserInfoUtil.getUserId().equals(data.diary.memberId)) {
                        imageType = "1";
                    }
                    for (int x = 0; x < data.diaryImg.size(); x++) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setThumbnailUrl(data.diaryImg.get(x).img);
                        imageInfo.setBigImageUrl(data.diaryImg.get(x).img);
                        imageInfo.setImageType(imageType);
                        imageInfo.setImgReward(imgReward);
                        imageInfo.setMoney(data.diary.money);
                        imageInfo.setImgId(data.diaryImg.get(x).id);
                        imageInfo.setStatus(data.diaryImg.get(x).status);
                        imageInfo.setDiaryId(data.diary.id);
                        imageInfo.setMemberId(data.diary.memberId);
                        imageInfo.setUnlock(unlock);
                        imageInfo.setTime(time_daojishi);
                        mImageInfoList.add(imageInfo);
                    }
                    Intent intent = new Intent(context, ImagePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_INFO", (Serializable) mImageInfoList);
                    bundle.putInt("CURRENT_ITEM", 0);
                    bundle.putInt("DIARY_ITEM_POSITION", position);
                    bundle.putString("DIARY_UNLOCK", unlock);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            });
        } else if (viewType == TYPE_IMAGES_MORE) {//多张非阅后即焚
            // Grid rows build the list at bind time rather than on tap, because the grid adapter
            // draws its thumbnails from it. Plain images get money "0".
            mImageInfoList = new ArrayList<>();
            String imageType = data.diary.imgType;
            String imgReward = data.imgReward;
            String unlock = data.unlock;
            for (int x = 0; x < data.diaryImg.size(); x++) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(data.diaryImg.get(x).img);
                imageInfo.setBigImageUrl(data.diaryImg.get(x).img);
                imageInfo.setImageType(imageType);
                imageInfo.setImgReward(imgReward);
                imageInfo.setMoney("0");
                imageInfo.setImgId(data.diaryImg.get(x).id);
                imageInfo.setStatus(data.diaryImg.get(x).status);
                imageInfo.setDiaryId(data.diary.id);
                imageInfo.setMemberId(data.diary.memberId);
                imageInfo.setTime(time_daojishi);
                imageInfo.setUnlock(unlock);
                mImageInfoList.add(imageInfo);
            }
            // Three columns of 80dp each. The same pixel width is passed to the grid adapter
            // twice, together with the row position.
            MyGridView my_gridview = getView(holder, R.id.my_gridview);
            int width = DisplayUtil.dip2px(context, 80);
            my_gridview.setColumnWidth(width);
            my_gridview.setNumColumns(3);
            MyGridViewAdapter2 adapter = new MyGridViewAdapter2(mImageInfoList, context, position, width, width);
            my_gridview.setAdapter(adapter);
        } else if (viewType == TYPE_IMAGES_MORE_BLUR_PAY || TYPE_IMAGES_MORE_BLUR == viewType) {//多张模糊
            // Burn-after-reading and paid multi-image rows share this branch. Each ImageInfo
            // carries diary.money, and the raw imgType is passed on without the own-post override
            // used by the single-image taps.
            mImageInfoList = new ArrayList<>();
            String imageType = data.diary.imgType;
            String imgReward = data.imgReward;
            String unlock = data.unlock;
            for (int x = 0; x < data.diaryImg.size(); x++) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(data.diaryImg.get(x).img);
                imageInfo.setBigImageUrl(data.diaryImg.get(x).img);
                imageInfo.setImageType(imageType);
                imageInfo.setImgReward(imgReward);
                imageInfo.setMoney(data.diary.money);
                imageInfo.setImgId(data.diaryImg.get(x).id);
                imageInfo.setStatus(data.diaryImg.get(x).status);
                imageInfo.setDiaryId(data.diary.id);
                imageInfo.setMemberId(data.diary.memberId);
                imageInfo.setTime(time_daojishi);
                imageInfo.setUnlock(unlock);
                mImageInfoList.add(imageInfo);
            }
            // Same three-column, 80dp grid setup as the plain multi-image branch.
            MyGridView my_gridview = getView(holder, R.id.my_gridview);
            int width = DisplayUtil.dip2px(context, 80);
            my_gridview.setColumnWidth(width);
            my_gridview.setNumColumns(3);
            MyGridViewAdapter2 adapter = new MyGridViewAdapter2(mImageInfoList, context, position, width, width);
            my_gridview.setAdapter(adapter);
        }

    }

    /**
     * 设置回复的字体样式
     *
     * @param reply_user    回复人名
     * @param reply_user_id 回复人的Id
     * @param replies       被回复人名
     * @param replies_id    被回复人的Id
     * @param reply_content 回复内容
     * @return 评论TextView
     */
    private TextView commentItemText(String reply_user, String reply_user_id, String sex, String replies, String replies_id, String psex, String reply_content, String diary_id, String commentId, int position, int comment_position) {
        // Builds the reply line "user回复target:content" with three spans. The commenter and target
        // names call the respondent callback, and the text after the colon calls the reply
        // callback. For user "Ann", target "Bo" and content "hi", the text is "Ann回复Bo:hi" with
        // spans [0,3), [5,7) and [8,10). The +1 skips the colon, so it is not clickable.
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        // setPadding takes pixels, and setTextSize(float) takes scaled pixels, so 10 and 12 are in
        // those units.
        text.setPadding(0, 10, 0, 10);
        text.setTextSize(12);

        String hui_fu = "回复";
        String reply_content1 = ":" + (TextUtils.isEmpty(reply_content) ? "" : reply_content);
        // replies is set to "" when empty, so its length can be used in the span offsets below.
        if (TextUtils.isEmpty(replies)) {
            replies = "";
        }
        String content = (TextUtils.isEmpty(reply_user) ? "" : reply_user) + hui_fu + replies + reply_content1;
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        spannable.setSpan(new TextClick(reply_user, reply_user_id, sex), 0, reply_user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextClick(replies, replies_id, psex), reply_user.length() + hui_fu.length(), reply_user.length() + hui_fu.length() + replies.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new CommentTextClick(reply_user, reply_user_id, diary_id, commentId, position, comment_position), reply_user.length() + hui_fu.length() + replies.length() + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(spannable);

        return text;
    }

    /**
     * Receives the commenter's name and id, the diary id, the comment id, the row position and the
     * comment's index in the row, all as captured by CommentTextClick at bind time.
     */
    public interface ReplyOnClickListener {
        void onClick(String user, String userId, String diaryId, String commentId, int position, int comment_position);
    }

    public void setReplyOnClickListener(ReplyOnClickListener replyOnClickListener) {
        this.replyOnClickListener = replyOnClickListener;
    }

    /**
     * Span over a comment's text. It keeps the values captured when the row was bound and passes
     * them to replyOnClickListener when tapped, if one is set.
     */
    private class CommentTextClick extends ClickableSpan {
        String user;
        String user_id;
        String diary_id;
        String commentId;
        int position;
        int comment_position;

        public CommentTextClick(String user, String user_id, String diary_id, String commentId, int position, int comment_position) {
            this.user = user;
            this.user_id = user_id;
            this.diary_id = diary_id;
            this.commentId = commentId;
            this.position = position;
            this.comment_position = comment_position;
        }

        @Override
        public void onClick(View widget) {
            if (replyOnClickListener != null) {
                replyOnClickListener.onClick(user, user_id, diary_id, commentId, position, comment_position);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the gray color is set. super is not called, so the span is drawn without the
            // default underline or link color.
            ds.setColor(context.getResources().getColor(R.color.gray_dark));
        }
    }


    /**
     * Receives a tapped member name together with that member's id and sex, from either the like
     * line or a comment.
     */
    public interface RespondentOnClickListener {
        void onClick(String user_name, String user_id, String sex);
    }

    public void setRespondentOnClickListener(RespondentOnClickListener respondentOnClickListener) {
        this.respondentOnClickListener = respondentOnClickListener;
    }

    /**
     * Span over a member name in the like line or a comment. Tapping reports the displayed name,
     * member id and sex to respondentOnClickListener.
     */
    private class TextClick extends ClickableSpan {
        String user;
        String user_id;
        String sex;

        public TextClick(String user, String user_id, String sex) {
            this.user = user;
            this.user_id = user_id;
            this.sex = sex;
        }

        @Override
        public void onClick(View widget) {
            if (respondentOnClickListener != null) {
                respondentOnClickListener.onClick(user, user_id, sex);

            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Colors names with the reply-blue resource. As in CommentTextClick, super is skipped,
            // so no underline is drawn.
            ds.setColor(context.getResources().getColor(R.color.bule_reply));
        }
    }

    //点赞监听
    public interface ThumbsUpOnClickListener {
        /**
         * isThumbsUp is the flag the pop-up passed along, and position is the adapter row.
         */
        void onClick(String diaryId, boolean isThumbsUp, int position);
    }

    public void setThumbsUpOnClickListener(ThumbsUpOnClickListener thumbsUpOnClickListener) {
        this.thumbsUpOnClickListener = thumbsUpOnClickListener;
    }

    //评论监听
    public interface CommentOnClickListener {
        /**
         * Called with the diary id and adapter row when the pop-up's non-like entry is chosen.
         */
        void onClick(String diaryId, int position);
    }

    public void setCommentOnClickListener(CommentOnClickListener commentOnClickListener) {
        this.commentOnClickListener = commentOnClickListener;
    }

    //删除日记
    public interface DeleteDiaryOnClickListener {
        /**
         * Called from the delete button, which is shown only on the logged-in user's own posts.
         */
        void onClick(String diaryId, int position);
    }

    public void setDeleteDiaryOnClickListener(DeleteDiaryOnClickListener deleteDiaryOnClickListener) {
        this.deleteDiaryOnClickListener = deleteDiaryOnClickListener;
    }

    public interface OnClickToTaDetailListener {
        /**
         * Fired from both the avatar and the name, with the post author's memberId and sex.
         */
        void onClick(String memberId, String gender);
    }

    public void setOnClickToTaDetailListener(OnClickToTaDetailListener onClickToTaDetailListener) {
        this.onClickToTaDetailListener = onClickToTaDetailListener;
    }

    public interface OnClickPayDiaryListener {
        void onClick(String type, int position, String diaryId, String diaryOpenMoney);
    }

    public void setOnClickPayDiaryListener(OnClickPayDiaryListener onClickPayDiaryListener) {
        this.onClickPayDiaryListener = onClickPayDiaryListener;
    }

    private TextView commentItemText(String reply_user, String reply_user_id, String sex, String reply_content, String diary_id, String commentId, int position, int comment_position) {
        // Builds "user:content" for a comment that replies to no one. It has a name span and a
        // comment span that starts after the colon. For example, "Ann" and "hi" give "Ann:hi" with
        // spans [0,3) and [4,6).
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setPadding(0, 10, 0, 10);
        text.setTextSize(12);
        String content = reply_user + ":" + reply_content;
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        spannable.setSpan(new TextClick(reply_user, reply_user_id, sex), 0, reply_user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new CommentTextClick(reply_user, reply_user_id, diary_id, commentId, position, comment_position), reply_user.length() + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(spannable);
        return text;
    }

    public interface OpenOnClickListener {
        /**
         * Receives the row position, the tapped comment button, the diary id, the shared pop-up
         * and the current user's like state. This adapter does not show the pop-up itself.
         */
        void onClick(int position, View v, String diaryId, DiaryThumbsUpAndCommentPopWindow diaryThumbsUpAndCommentPopWindow, boolean is_thumbs_up);
    }

    public void setOpenOnClickListener(OpenOnClickListener openOnClickListener) {
        this.openOnClickListener = openOnClickListener;
    }
}
