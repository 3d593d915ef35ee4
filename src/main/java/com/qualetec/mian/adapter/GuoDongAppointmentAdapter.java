/*
 * Binds each engagement post into one list row and routes the row's taps to listeners the host
 * sets through setters. setUpData first compares the current user's id with the post's memberId;
 * that choice sets the sign-up button's label, whether it can be clicked and what it does, and
 * whether the delete link shows. It then fills the author header, time line, first image, liker
 * avatars and comment lines. The comment lines are spanned TextViews built by the two
 * commentItemText overloads. Every listener field may be null, and each click handler checks it
 * before forwarding.
 */
package com.qualetec.mian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fosung.frame.util.DisplayUtil;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.util.CircleCornerForm;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.activity.AuthenticationActivity;
import com.qualetec.mian.activity.MyAccountActivity;
import com.qualetec.mian.http.entity.AppointmentBean;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.qualetec.mian.bigimage.preview.ImagePreviewActivity;
import com.squareup.picasso.Picasso;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:约会列表页
 */
public class GuoDongAppointmentAdapter extends BaseRecyclerAdapter<AppointmentBean.Engagement> {
    /**
     * Held for the whole adapter's life: it resolves resources, feeds Picasso, creates avatar and
     * comment views, and starts activities.
     */
    private Context context;
    /**
     * The empty array is replaced in the constructor by the R.array.time_slot strings, which are
     * indexed by the post's timeSlot minus one.
     */
    private String[] timeChooseData = new String[0];

    /**
     * Reads the time-slot labels once here, so setUpData needs no resource lookup for them on each
     * bind.
     */
    public GuoDongAppointmentAdapter(Context context) {
        this.context = context;
        timeChooseData = context.getResources().getStringArray(R.array.time_slot);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every row uses one layout whatever the viewType.
        return R.layout.item_guodong_main_appoint_appoint;
    }

    /**
     * Runs per bind with the row's position and data. The click handlers below capture both, so a
     * tap reports the position the row had when it was last bound.
     */
    @Override
    public void setUpData(com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter.CommonHolder holder, final int position, int viewType,
                          final AppointmentBean.Engagement data) {
        ImageView user_head = getView(holder, R.id.user_head);
        TextView userName = getView(holder, R.id.user_name);
        ImageView gender = getView(holder, R.id.gender);    //性别
        ImageView isReal = getView(holder, R.id.is_real);   //认证
        View appoint_type = getView(holder, R.id.appoint_type); //帖子类型，如果是报名就显示，否则隐藏
        TextView publishTime = getView(holder, R.id.publish_time);  //发布时间
        NineGridView view1 = getView(holder, R.id.nine_grid_view);  //九宫格
        final ImageView img_single = getView(holder, R.id.img_single);  //单张图片
        LinearLayout thumbsUpUsers = getView(holder, R.id.thumbs_up_users); //点赞用户头像
        View thumbs_up_ll = getView(holder, R.id.thumbs_up_ll); //点赞布局
        ImageButton isThumbsUp = getView(holder, R.id.i_thumbs_up); //是否点赞
        TextView thumbs_up_count = getView(holder, R.id.thumbs_up_count);   //点赞总数
        ImageButton iComment = getView(holder, R.id.i_comment); //评论
        TextView appointTime = getView(holder, R.id.appoint_time);  //约会时间
        TextView appointContent = getView(holder, R.id.appoint_content_text);   //约会内容
        final Button endSignUp = getView(holder, R.id.end_sign_up); //结束报名
        Button watchSignUp = getView(holder, R.id.watch_sign_up);   //查看报名
        LinearLayout commentLayout = getView(holder, R.id.comment_layout);  //评论列表
        TextView delete = getView(holder, R.id.delete); //删除

        // String.equals returns false for a null memberId, so such a post takes the ordinary-user
        // branch.
        if (UserInfoUtil.getUserId().equals(data.memberId)) {   //发布用户是自己，可以管理
            delete.setVisibility(View.VISIBLE);

            // For the owner, finishStatus "1" with engagementStatus "1" gives a clickable white
            // end button. Any other engagementStatus gives a gray, unclickable one. Once sign-up
            // is finished, the type area shows only if someone enrolled.
            if ("1".equals(data.finishStatus)) { //开始报名
                if ("1".equals(data.engagementStatus)) {    //可以结束
                    appoint_type.setVisibility(View.VISIBLE);
                    endSignUp.setText("结束报名");
                    endSignUp.setClickable(true);
                    endSignUp.setBackgroundColor(context.getResources().getColor(R.color.white));
                    // The position is stored on the button so the click handler reads it back from
                    // the view's tag as an Integer.
                    endSignUp.setTag(position);
                    endSignUp.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (signUpOnClickListener != null) {
                                int position = (int) v.getTag();
                                // The "end" type tells the shared SignUpOnClickListener to close
                                // enrollment for this row.
                                signUpOnClickListener.onClick(position, "end");
                            }
                        }
                    });
                } else {   //提示：结束报名
                    endSignUp.setText("结束报名");
                    endSignUp.setClickable(false);
                    // A gray background and mid-gray text mark the button as inactive, and
                    // setClickable(false) stops taps from reaching any listener.
                    endSignUp.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
                    endSignUp.setTextColor(context.getResources().getColor(R.color.gray_mid));
                    endSignUp.setTag(position);
                    appoint_type.setVisibility(View.VISIBLE);
                }
            } else {    //已经结束报名-提示：结束报名
                // An enroll count counts as present only if it is non-empty, not "0" and not the
                // literal text "null". The same test gates the watch button below.
                if (!TextUtils.isEmpty(data.engagementEnrollCount) && !"0".equals(data.engagementEnrollCount) && !"null".equals(data.engagementEnrollCount)) {
                    endSignUp.setText("结束报名");
                    endSignUp.setClickable(false);
                    endSignUp.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
                    endSignUp.setTextColor(context.getResources().getColor(R.color.gray_mid));
                    endSignUp.setTag(position);
                    appoint_type.setVisibility(View.VISIBLE);
                } else {
                    appoint_type.setVisibility(View.GONE);
                }
            }
            // With a listener set, the owner's tap forwards "watch" only when someone has
            // enrolled, otherwise it shows a toast. Without a listener the tap does nothing.
            watchSignUp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (signUpOnClickListener != null) {
                        if (!TextUtils.isEmpty(data.engagementEnrollCount) && !"0".equals(data.engagementEnrollCount) && !"null".equals(data.engagementEnrollCount)) {
                            signUpOnClickListener.onClick(position, "watch");
                        } else {
                            ToastUtil.toastShort("暂无报名");
                        }
                    }
                }
            });
        } else {    //普通用户
            delete.setVisibility(View.GONE);
            if ("1".equals(data.finishStatus)) {    //未结束报名
                // isEnroll "1" means the current user already enrolled, so the button is shown but
                // inactive.
                if ("1".equals(data.isEnroll)) {   //已报名
                    endSignUp.setText("已报名");
                    endSignUp.setClickable(false);
                    endSignUp.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
                    endSignUp.setTextColor(context.getResources().getColor(R.color.gray_mid));
                    endSignUp.setTag(position);
                    appoint_type.setVisibility(View.VISIBLE);
                } else {
                    if ("1".equals(data.engagementStatus)) {    //可以报名
                        appoint_type.setVisibility(View.VISIBLE);
                        endSignUp.setText("我要报名");
                        endSignUp.setClickable(true);
                        endSignUp.setBackgroundColor(context.getResources().getColor(R.color.white));
                        // Unlike the owner branch, the tag here holds the engagementStatus string,
                        // and the click handler casts it back to String.
                        endSignUp.setTag(data.engagementStatus);
                        endSignUp.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String status = (String) v.getTag();
                                // checkeUserInfoIsOk may show a toast or a confirm dialog.
                                // "sign_up" is forwarded only when it returns true and a listener
                                // is set.
                                boolean isOk = checkeUserInfoIsOk(status);
                                if (signUpOnClickListener != null && isOk) {
                                    signUpOnClickListener.onClick(position, "sign_up");
                                }
                            }
                        });
                    } else {
                        appoint_type.setVisibility(View.GONE);
                    }
                }
            } else {    //已经结束报名
                appoint_type.setVisibility(View.GONE);
            }
            // Non-owners still see the watch button, but tapping it only shows a toast.
            watchSignUp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.toastShort("只有发布者可以查看哦!");
                }
            });
        }

        // The label is set after both branches, so owners and others see the same count text.
        watchSignUp.setText("查看报名(" + TextCheckUtil.isEmpty(data.engagementEnrollCount, "0") + ")");
        // Only owners can see the link, but the handler is attached on every bind. It passes the
        // engagement id with the row position.
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickDeleteListener != null) {
                    onClickDeleteListener.onClick(data.id, position);
                }
            }
        });

        userName.setText(TextCheckUtil.isEmpty(data.nickname));
        // The verified badge image is set for every post, with no field checked.
        isReal.setImageResource(R.mipmap.ic_authed);
        //性别
        if ("1".equals(data.sex)) {
            gender.setImageResource(R.mipmap.ic_male_label);
            gender.setVisibility(View.VISIBLE);
        } else if ("2".equals(data.sex)) {
            gender.setImageResource(R.mipmap.ic_female_label);
            gender.setVisibility(View.VISIBLE);
        }
        //用户头像
        int size_pic = DisplayUtil.dip2px(context, 40);
        // The placeholder follows the author's sex: "1" uses the male default head, and any other
        // value uses the female one.
        if ("1".equals(data.sex)) {
            Picasso.with(context).load(TextCheckUtil.isEmpty(data.headimgurl, "http://placeholder.example")).resize(size_pic, size_pic).centerCrop().transform(new CircleCornerForm()).placeholder(R.drawable.default_male_head).into(user_head);
        } else {
            Picasso.with(context).load(TextCheckUtil.isEmpty(data.headimgurl, "http://placeholder.example")).resize(size_pic, size_pic).centerCrop().transform(new CircleCornerForm()).placeholder(R.drawable.default_female_head).into(user_head);
        }

        // 时间段
        String slot = "";
        if (!TextUtils.isEmpty(data.timeSlot)) {
            try {
                // timeSlot is 1-based: "3" gives index 2, the third label. "0" gives -1, which is
                // clamped to 0, the first label.
                int i = Integer.parseInt(data.timeSlot) - 1;
                if (i < 0) {
                    i = 0;
                }
                slot = timeChooseData[i];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The text is the time, a space, the slot label, then a comma and the city only when a
        // city is present.
        appointTime.setText("约会时间：" + TextCheckUtil.isEmpty(data.engagementTime) + " " + slot + (TextUtils.isEmpty(data.city) ? "" : "," + data.city));
        appointContent.setText(TextCheckUtil.isEmpty(data.content)); //约会内容
        publishTime.setText("发布时间：" + TextCheckUtil.isEmpty(data.createTime));   //发布时间
        // Each image URL becomes both thumbnail and big URL. The list is final so the click
        // handler below can capture it.
        final List<ImageInfo> mImageInfoList = new ArrayList<ImageInfo>();
        int imageSize = data.engagementImg.size();
        for (int x = 0; x < imageSize; x++) {
            ImageInfo imageInfo = new ImageInfo();
            String imageUrl = data.engagementImg.get(x).img;
            imageInfo.setThumbnailUrl(imageUrl);
            imageInfo.setBigImageUrl(imageUrl);
            mImageInfoList.add(imageInfo);
        }
        // Only the first image is shown, and only if its URL is non-empty. Otherwise the
        // single-image view is hidden.
        if (!mImageInfoList.isEmpty() && !TextUtils.isEmpty(mImageInfoList.get(0).getBigImageUrl())) {
            img_single.setVisibility(View.VISIBLE);
            Picasso.with(context).load(mImageInfoList.get(0).getBigImageUrl()).into(img_single);
        } else {
            img_single.setVisibility(View.GONE);
        }
        // ImagePreview
        img_single.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This repeats the display check, so a hidden or empty image opens nothing.
                // Otherwise the whole list goes to the preview, starting at item 0, and
                // overridePendingTransition(0, 0) removes the transition animation.
                if (!mImageInfoList.isEmpty() && !TextUtils.isEmpty(mImageInfoList.get(0).getBigImageUrl())) {
                    Intent intent = new Intent(context, ImagePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_INFO", (Serializable) mImageInfoList);
                    bundle.putInt("CURRENT_ITEM", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            }
        });
        /************************填充点赞用户*****************************/
        thumbsUpUsers.removeAllViews();
        // The drawable id saved as the tag is the like state: it starts as unliked and becomes
        // liked if the current user is among the likers.
        isThumbsUp.setImageResource(R.mipmap.ic_unthumbs_up);
        isThumbsUp.setTag(R.mipmap.ic_unthumbs_up);
        if (data.engagementLaud != null && !data.engagementLaud.isEmpty()) {   //有点赞的人
            thumbs_up_ll.setVisibility(View.VISIBLE);
            int size = data.engagementLaud.size();
            // The count is the size of the likers list.
            thumbs_up_count.setText(String.valueOf(size));
            // The scan stops at the first liker whose memberId equals the current user id.
            for (int i = 0; i < size; i++) {  // 当前用户是否已点赞
                if (UserInfoUtil.getUserId().equals(data.engagementLaud.get(i).memberId)) {
                    isThumbsUp.setImageResource(R.mipmap.ic_thumbs_up);
                    isThumbsUp.setTag(R.mipmap.ic_thumbs_up);
                    break;
                }
            }
            // Each liker gets one new ImageView, because the container was emptied first so
            // avatars from an earlier bind of this holder do not stack.
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        com.lzy.ninegrid.DisplayUtil.dip2px(context, 25),
                        com.lzy.ninegrid.DisplayUtil.dip2px(context, 25));
                // The 10 is a right margin in raw pixels, not dp.
                params.setMargins(0, 0, 10, 0);
                params.gravity = Gravity.CENTER_VERTICAL;
                imageView.setLayoutParams(params);
                // The avatar loads at 25dp wide by 30dp high with a center crop, inside a 25dp
                // square view scaled FIT_XY. Failures and the wait both show the male default
                // head.
                Picasso
                        .with(context)
                        .load(TextCheckUtil.isEmpty(data.engagementLaud.get(i).headimgurl, "http://placeholder.example"))
                        .transform(new CircleCornerForm())
                        .placeholder(R.drawable.default_male_head)
                        .error(R.drawable.default_male_head)
                        .centerCrop()
                        .resize(com.lzy.ninegrid.DisplayUtil.dip2px(context, 25),
                                com.lzy.ninegrid.DisplayUtil.dip2px(context, 30))
                        .into(imageView);
                // The liker's index is stored under R.id.image_key so the shared click code can
                // look up that liker's sex and memberId.
                imageView.setTag(R.id.image_key, i);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The try covers the tag cast and the list lookup. A failure is printed
                        // and the tap ignored.
                        try {
                            int i = (int) view.getTag(R.id.image_key);
                            String userSex = data.engagementLaud.get(i).sex;
                            String userId = data.engagementLaud.get(i).memberId;
                            if (onClickToTaDetailListener != null) {
                                onClickToTaDetailListener.onClick(userId, userSex);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                thumbsUpUsers.addView(imageView);
            }
        } else {
            thumbs_up_ll.setVisibility(View.GONE);
        }

        /************************点赞监听*****************************/
        isThumbsUp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tag of ic_thumbs_up means the user already liked the post, which shows a
                // toast. Otherwise the listener gets the position, true and the button view
                // itself.
                if ((int) v.getTag() == R.mipmap.ic_thumbs_up) {
                    ToastUtil.toastShort("已经点赞，不能重复点赞");
                } else {
                    if (thumbsUpOnClickListener != null) {
                        thumbsUpOnClickListener.onClick(position, true, v);
                    }
                }
            }

        });

        // The comment button forwards only the row position.
        iComment.setOnClickListener(new OnClickListener() { //评论监听

            @Override
            public void onClick(View v) {
                if (commentOnClickListener != null) {
                    commentOnClickListener.onClick(position);
                }
            }

        });
        //点击头像，详情
        user_head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickToTaDetailListener != null) {
                    // Tapping the avatar or the name passes the author's memberId and sex, the
                    // same pair liker avatars send.
                    onClickToTaDetailListener.onClick(data.memberId, data.sex);
                }
            }
        });
        //点击用户名，详情
        userName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickToTaDetailListener != null) {
                    onClickToTaDetailListener.onClick(data.memberId, data.sex);
                }
            }
        });
        /************************填充评论列表*****************************/
        final List<AppointmentBean.EngagementComment> comments = data.engagementComment;
        // The container is cleared only when there are comments to add. With none it is hidden, so
        // stale children stay out of sight.
        if (comments != null && !comments.isEmpty()) {
            commentLayout.removeAllViews();
            commentLayout.setVisibility(View.VISIBLE);
            // i is the comment's index in the list and is sent back as the comment position when
            // its text is tapped.
            int i = 0;
            for (AppointmentBean.EngagementComment appointComment : comments) {
                // A pid that is non-empty and not "0" marks a reply, which uses the overload with
                // the parent's nickname and sex. Other comments use the plain one.
                if (!TextUtils.isEmpty(appointComment.pid) && !"0".equals(appointComment.pid)) {
                    commentLayout.addView(commentItemText(appointComment.nickname, appointComment.memberId, appointComment.sex,
                            appointComment.pnickname, appointComment.pid, appointComment.psex, appointComment.content, data.id, appointComment.id, position, i));
                } else {
                    commentLayout.addView(commentItemText(appointComment.nickname, appointComment.memberId, appointComment.sex,
                            appointComment.content, data.id, appointComment.id, position, i));
                }
                i++;
            }
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when sign-up may go ahead. On false it has already shown a toast or a
     * confirm dialog, so callers just skip the sign-up.
     */
    private boolean checkeUserInfoIsOk(String status) {
        boolean result = false;
        // A status of "0" shows the expiry toast and returns false.
        if ("0".equals(status)) {   //约会时间已过
            ToastUtil.toastShort("约会已经过期");
        } else {    //可以进行报名操作
            String userSex = UserInfoUtil.getGender();
            // Users whose gender is "2" pass only with authentication status "2". Otherwise a
            // dialog offers to open AuthenticationActivity and the result stays false.
            if ("2".equals(userSex)) { //女性
                String authentication = UserInfoUtil.getAuthenticationStatus();
                if ("2".equals(authentication)) {  //2：已认证
                    result = true;
                } else {
                    ZConfirm.instance(context).setTitle("报名提醒")
                            .setOKBtnText("去认证")
                            .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                                @Override
                                public boolean submit() {
                                    // The activity is started only when the adapter's context is
                                    // an Activity.
                                    if (context instanceof Activity) {
                                        Intent intent = new Intent(context, AuthenticationActivity.class);
                                        context.startActivity(intent);
                                    }
                                    return true;
                                }
                            })
                            .setMessage("认证后才能报名约会").show();
                }
            } else {
                // For any other gender, getIsvip returning "0" lets the sign-up go ahead. Any
                // other value shows a dialog whose button opens MyAccountActivity.
                String isVip = UserInfoUtil.getIsvip(); //是否是会员
                if ("0".equals(isVip)) {
                    result = true;
                } else {
                    ZConfirm.instance(context).setTitle("报名提醒")
                            .setOKBtnText("成为会员")
                            .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                                @Override
                                public boolean submit() {
                                    if (context instanceof Activity) {
                                        Intent intent = new Intent(context, MyAccountActivity.class);
                                        context.startActivity(intent);
                                    }
                                    return true;
                                }
                            })
                            .setMessage("成为会员才能报名约会").show();
                }
            }
        }
        // result is set true in only two places: the authenticated branch and the getIsvip "0"
        // branch.
        return result;
    }

    /**
     * Called from the owner's delete link with the engagement id and row position.
     */
    private OnClickDeleteListener onClickDeleteListener;

    public void setReplyOnClickListener(ReplyOnClickListener replyOnClickListener) {
        this.replyOnClickListener = replyOnClickListener;
    }

    /**
     * Fired by CommentTextClick when the content part of a comment line is tapped.
     */
    private ReplyOnClickListener replyOnClickListener;

    public void setRespondentOnClickListener(RespondentOnClickListener respondentOnClickListener) {
        this.respondentOnClickListener = respondentOnClickListener;
    }

    /**
     * Fired by TextClick when a nickname inside a comment line is tapped.
     */
    private RespondentOnClickListener respondentOnClickListener;

    public void setOnClickToTaDetailListener(OnClickToTaDetailListener onClickToTaDetailListener) {
        this.onClickToTaDetailListener = onClickToTaDetailListener;
    }

    /**
     * Shared by the author avatar, the author name and each liker avatar.
     */
    private OnClickToTaDetailListener onClickToTaDetailListener;

    public void setOnClickDeleteListener(OnClickDeleteListener onClickDeleteListener) {
        this.onClickDeleteListener = onClickDeleteListener;
    }

    /**
     * id is the engagement id, not a comment id.
     */
    public interface OnClickDeleteListener {
        void onClick(String id, int position);
    }

    public interface OnClickToTaDetailListener {

        void onClick(String userId, String userSex);
    }

    /**
     * diary_id receives the engagement id and comment_position the comment's index within the row.
     */
    public interface ReplyOnClickListener {
        void onClick(String user, String user_id, String sex, String diary_id, String comment_id, int position, int comment_position);
    }

    /**
     * Receives the tapped nickname with that user's id and sex.
     */
    public interface RespondentOnClickListener {
        void onClick(String user, String user_id, String sex);
    }

    /**
     * 未回复
     */
    private TextView commentItemText(String replyUser, String replyUserId, String replySex, String replyContent,
                                     String appointId, String commentId, final int position, final int comment_position) {
        // Builds a "name:content" line with two spans: TextClick over the name and
        // CommentTextClick over the content. The colon between them belongs to neither.
        TextView text = new TextView(context);
        text.setPadding(0, 10, 0, 10);
        text.setTextSize(12);
        // Empty here, but kept in the offsets so the span math matches the reply overload.
        String hui_fu = "";
        replyUser = TextUtils.isEmpty(replyUser) ? "" : replyUser;
        String reply_content = ":" + replyContent;
        String content = replyUser + hui_fu + reply_content;
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // LinkMovementMethod is what passes taps on the TextView to its ClickableSpans; without it
        // neither span would fire.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // A null name was swapped for an empty string above, as in the reply overload, because its
        // length sets the span bounds.
        spannable.setSpan(new TextClick(replyUser, replyUserId, replySex),
                0, replyUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For name "abc" and content "hi", the text is "abc:hi". TextClick covers 0 to 3, and this
        // span covers 4 to 6, which skips the colon at index 3.
        spannable.setSpan(new CommentTextClick(replyUser, replyUserId, replySex, appointId, commentId, position, comment_position),
                replyUser.length() + hui_fu.length() + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(spannable);
        return text;
    }

    /**
     * 有回复
     */
    private TextView commentItemText(String replyUser, String replyUserId, String replySex, String
            replies, String reply_repliesId, String replySex2, String replyContent,
                                     String diaryId, String commentId, final int position, final int commentPosition) {
        // Builds "name回复parent:content" with three spans: the name, the parent nickname and the
        // content. Null name, parent name and content all become empty strings first.
        TextView text = new TextView(context);
        text.setPadding(0, 10, 0, 10);
        text.setTextSize(12);
        String hui_fu = "回复";
        // A null or empty reply leaves just the colon, so the last span is empty.
        String reply_content = ":" + (TextUtils.isEmpty(replyContent) ? "" : replyContent);
        replies = TextUtils.isEmpty(replies) ? "" : replies;
        String userName = TextUtils.isEmpty(replyUser) ? "" : replyUser;
        String content = userName + hui_fu + replies + reply_content;
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // The span keeps the raw replyUser, which may be null, while the bounds come from the
        // null-safe userName.
        spannable.setSpan(new TextClick(replyUser, replyUserId, replySex),
                0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For name "ab" and parent "cd", the text is "ab回复cd:hi". This span covers 4 to 6, since
        // "回复" is two chars long.
        spannable.setSpan(new TextClick(replies, reply_repliesId, replySex2),
                userName.length() + hui_fu.length(), userName.length() + hui_fu.length() + replies.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // In the same example, the content span runs from 7 to 9, starting past the colon at index
        // 6.
        spannable.setSpan(new CommentTextClick(replyUser, replyUserId, replySex, diaryId, commentId, position, commentPosition),
                userName.length() + hui_fu.length() + replies.length() + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(spannable);
        return text;
    }

    /**
     * A tappable nickname that reports its user to respondentOnClickListener.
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
        public void onClick(View view) {
            if (respondentOnClickListener != null) {
                respondentOnClickListener.onClick(user, user_id, sex);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set and super is not called, so the span's default underline is
            // not applied.
            ds.setColor(context.getResources().getColor(R.color.bule_reply));
        }
    }

    /**
     * A tappable comment body. It carries what a reply needs: the commenter, the engagement id,
     * the comment id and both positions.
     */
    private class CommentTextClick extends ClickableSpan {
        String user;
        String user_id;
        String diary_id;
        String commentId;
        int position;
        int comment_position;
        String sex;

        public CommentTextClick(String user, String user_id, String sex, String diary_id, String commentId, int position, int
                comment_position) {
            this.user = user;
            this.user_id = user_id;
            this.diary_id = diary_id;
            this.commentId = commentId;
            this.position = position;
            this.comment_position = comment_position;
            this.sex = sex;

        }

        @Override
        public void onClick(View view) {
            if (replyOnClickListener != null) {
                replyOnClickListener.onClick(user, user_id, sex, diary_id, commentId, position, comment_position);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Gray with no underline, so the comment body reads as plain text while still taking
            // taps.
            ds.setColor(context.getResources().getColor(R.color.gray_mid));
        }
    }

    /**
     * Receives "end" and "watch" from owners and "sign_up" from other users, each with the row
     * position.
     */
    private SignUpOnClickListener signUpOnClickListener;

    public void setSignUpOnClickListener(SignUpOnClickListener signUpOnClickListener) {
        this.signUpOnClickListener = signUpOnClickListener;
    }

    /**
     * type is one of "end", "watch" or "sign_up".
     */
    public interface SignUpOnClickListener {
        void onClick(int position, String type);
    }

    private ThumbsUpOnClickListener thumbsUpOnClickListener;

    public void setThumbsUpOnClickListener(ThumbsUpOnClickListener thumbsUpOnClickListener) {
        this.thumbsUpOnClickListener = thumbsUpOnClickListener;
    }

    private CommentOnClickListener commentOnClickListener;

    public void setCommentOnClickListener(CommentOnClickListener commentOnClickListener) {
        this.commentOnClickListener = commentOnClickListener;
    }

    /**
     * The adapter's only call passes isChecked as true, and only when the post is not yet liked.
     * Button is the tapped view.
     */
    public interface ThumbsUpOnClickListener {
        void onClick(int position, boolean isChecked, View Button);
    }

    /**
     * Called with only the row position when the comment button is tapped.
     */
    public interface CommentOnClickListener {
        void onClick(int position);
    }
}
