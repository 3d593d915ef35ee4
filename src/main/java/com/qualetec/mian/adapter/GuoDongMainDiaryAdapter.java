/*
 * Binds each diary entry of a recycler list to a row showing the author's avatar, name, gender
 * label, text, time, city, distance, images, likes, reward count and comments. setUpData does all
 * the binding for one position and wires each clickable piece (avatar, name, delete, pay, comment
 * icon, name and comment spans) to listener fields that callers fill through the public setters.
 * Clicks that arrive before a listener is set are dropped, except the pay button, which calls its
 * listener directly. One popup window is built in the constructor and shared by every row; its
 * item clicks are routed back through toThumbsUp and toComment.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fosung.frame.util.DisplayUtil;
import com.qualetec.R;
import com.qualetec.common.util.CircleCornerForm;
import com.qualetec.common.util.FastBlurUtil;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.http.entity.DiaryReply;
import com.qualetec.mian.util.TimeUtil;
import com.qualetec.mian.widget.DiaryThumbsUpAndCommentPopWindow;
import com.lzy.ninegrid.ImageInfo;
import com.squareup.picasso.Picasso;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows all use one layout, so every bind must set both the visible and the hidden state of each
 * view, because views are recycled between diaries.
 */
public class GuoDongMainDiaryAdapter extends BaseRecyclerAdapter<DiaryReply> {
    private Context context;
    /**
     * Rebuilt on every image bind, so it only holds the image list of the row bound last.
     */
    private List<ImageInfo> mImageInfoList;
    /**
     * Shared by all rows; the open listener receives it along with the row position and the
     * current like state.
     */
    private DiaryThumbsUpAndCommentPopWindow diaryThumbsUpAndCommentPopWindow;
    private ReplyOnClickListener replyOnClickListener;
    private RespondentOnClickListener respondentOnClickListener;
    private ThumbsUpOnClickListener thumbsUpOnClickListener;
    private CommentOnClickListener commentOnClickListener;
    private DeleteDiaryOnClickListener deleteDiaryOnClickListener;
    private OnClickToTaDetailListener onClickToTaDetailListener;
    private OnClickPayDiaryListener onClickPayDiaryListener;
    private OpenOnClickListener openOnClickListener;
    /**
     * Computed once in the constructor from the user info at that moment and copied into every
     * ImageInfo through setTime; it stays 0 when the gender is neither "1" nor "2".
     */
    private int time_daojishi;

    /**
     * The popup listener must be set before any row is shown, since rows only hand the popup over
     * and never attach listeners to it.
     */
    public GuoDongMainDiaryAdapter(Context context) {
        this.context = context;
        diaryThumbsUpAndCommentPopWindow = new DiaryThumbsUpAndCommentPopWindow(context);
        diaryThumbsUpAndCommentPopWindow.setOnItemClickListener(new DiaryThumbsUpAndCommentPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String type, String diary_id, boolean is_thumbs_up, int position) {
                // A type of "thumbs_up" goes to the like callback; any other type is treated as a
                // comment request.
                if ("thumbs_up" == type) {
                    toThumbsUp(diary_id, is_thumbs_up, position);
                } else {
                    toComment(diary_id, position);
                }
            }
        });

        // Gender "1" picks 6 or 3 by the VIP flag, gender "2" picks 6 or 3 by the authentication
        // status; for example, a male user whose VIP flag is "0" gets 6.
        if ("1".equals(UserInfoUtil.getGender())) {
            //对男士用户
            if ("0".equals(UserInfoUtil.getIsvip())) {
                time_daojishi = 6;
            } else {
                time_daojishi = 3;
            }
        } else if ("2".equals(UserInfoUtil.getGender())) {
            //对女士用户
            if ("2".equals(UserInfoUtil.getAuthenticationStatus())) {
                time_daojishi = 6;
            } else {
                time_daojishi = 3;
            }
        }
    }

    /**
     * Forwards a popup comment click to the outside listener, or does nothing if none is set.
     */
    private void toComment(String diary_id, int position) {
        if (commentOnClickListener != null) {
            commentOnClickListener.onClick(diary_id, position);
        }
    }

    /**
     * Forwards a popup like click, passing on the current like state so the listener can decide
     * whether to add or remove the like.
     */
    private void toThumbsUp(String diary_id, boolean is_thumbs_up, int position) {
        if (thumbsUpOnClickListener != null) {
            thumbsUpOnClickListener.onClick(diary_id, is_thumbs_up, position);
        }
    }

    /**
     * Returns true as soon as any like entry has the current user's id, and false when the like
     * list is null or has no match.
     */
    private boolean isThumbsUp(DiaryReply data) {
        boolean is_thumbs_up = false;
        if (data.diaryLaud == null) {
            return is_thumbs_up;
        }
        String memberId = UserInfoUtil.getUserId();
        for (DiaryReply.DiaryLaud dryLaud : data.diaryLaud) {
            if (memberId.equals(dryLaud.memberId)) {
                is_thumbs_up = true;
                break;
            }
        }
        return is_thumbs_up;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        // One view type only; viewType is ignored.
        return R.layout.item_guodong_main_diary;
    }

    @Override
    public void setUpData(CommonHolder commonHolder, final int position, final int viewType, final DiaryReply data) {
        ImageView userHead = getView(commonHolder, R.id.user_head);
        TextView userName = getView(commonHolder, R.id.user_name);
        TextView diaryWords = getView(commonHolder, R.id.diary_words);

        ImageView singleImg = getView(commonHolder, R.id.single_img);
        GridView my_gridview = getView(commonHolder, R.id.my_gridview);
        final ImageView bigMask = getView(commonHolder, R.id.big_mask);
        final RelativeLayout big_mask_view = getView(commonHolder, R.id.big_mask_view);
        final TextView bigMaskText = getView(commonHolder, R.id.big_mask_text);
        final TextView pay_money = getView(commonHolder, R.id.pay_money);
        TextView userTime = getView(commonHolder, R.id.user_time);
        TextView userAddress = getView(commonHolder, R.id.user_address);
        TextView userDistance = getView(commonHolder, R.id.user_distance);

        ImageView comment = getView(commonHolder, R.id.comment);
        View rewardThumbsUpCommentView = getView(commonHolder, R.id.reward_thumbs_up_comment_ll);
        TextView rewardCount = getView(commonHolder, R.id.reward_count);
        TextView thumbsUpUsers = getView(commonHolder, R.id.thumbs_up_users);
        LinearLayout commentLayout = getView(commonHolder, R.id.comment_layout);
        TextView delete = getView(commonHolder, R.id.delete);

        // Any sex value other than "1" falls back to the female label.
        int gender_src = R.mipmap.ic_female_label;
        if ("1".equals(data.diary.sex)) {
            gender_src = R.mipmap.ic_male_label;
        }
        Drawable right = context.getResources().getDrawable(gender_src);
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        userName.setCompoundDrawables(null, null, right, null);

        // The position is stored on the view and read back in the click handler instead of
        // captured, so the value comes from the latest bind of this view.
        comment.setTag(position);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openOnClickListener != null) {
                    int p = (int) v.getTag();
                    // The like state is computed at click time, so it reflects data.diaryLaud as
                    // it stands then, not as it was at bind.
                    boolean is_thumbs_up = isThumbsUp(data);
                    openOnClickListener.onClick(p, v, data.diary.id, diaryThumbsUpAndCommentPopWindow, is_thumbs_up);
                }
            }
        });

        pay_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the mask text as currently displayed, so the listener receives the built
                // reward prompt string.
                onClickPayDiaryListener.onClick(data.diary.id, position, bigMaskText.getText().toString(), data.diary.money);
            }
        });

        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickToTaDetailListener != null) {
                    onClickToTaDetailListener.onClick(data.diary.memberId, data.diary.sex);
                }
            }
        });

        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickToTaDetailListener != null) {
                    onClickToTaDetailListener.onClick(data.diary.memberId, data.diary.sex);
                }
            }
        });

        // The delete button only appears on diaries whose memberId matches the logged-in user.
        if (UserInfoUtil.getUserId().equals(data.diary.memberId)) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteDiaryOnClickListener != null) {
                    deleteDiaryOnClickListener.onClick(data.diary.id, position);
                }
            }
        });

        // A missing distance shows as "0km"; a distance of "2.5" shows as "2.5km".
        userDistance.setText((TextUtils.isEmpty(data.diary.distance) ? "0" : data.diary.distance) + "km");

        userAddress.setText(TextUtils.isEmpty(data.diary.locationCity) ? "" : data.diary.locationCity);
        userName.setText(TextUtils.isEmpty(data.diary.nickname) ? "" : data.diary.nickname);
        // The avatar is resized to a 40dp square, center-cropped, then rounded; the placeholder
        // follows the same sex rule as the label.
        int size_pic = DisplayUtil.dip2px(context, 40);//头像大小
        if (("1").equals(data.diary.sex)) {
            Picasso.with(context)
                    .load(TextCheckUtil.isEmpty(data.diary.headimgurl, null))
                    .resize(size_pic, size_pic)
                    .centerCrop()
                    .transform(new CircleCornerForm())//圆角
                    .placeholder(R.drawable.default_male_head)//占位图
                    .into(userHead);
        } else {
            Picasso.with(context)
                    .load(TextCheckUtil.isEmpty(data.diary.headimgurl, null))
                    .resize(size_pic, size_pic)
                    .centerCrop()
                    .transform(new CircleCornerForm())//圆角
                    .placeholder(R.drawable.default_female_head)//占位图
                    .into(userHead);
        }


        rewardThumbsUpCommentView.setVisibility(View.VISIBLE);

        if (null != data.diary) {
            final String time;
            String diary_words = TextUtils.isEmpty(data.diary.content) ? "" : data.diary.content;
            diaryWords.setText(diary_words);

            time = TextUtils.isEmpty(data.diary.createTime) ? "" : data.diary.createTime;
            // createTime is parsed as a long, so it must be a numeric string; an empty value
            // leaves the previous time text in place.
            if (!TextUtils.isEmpty(time)) {
                userTime.setText(TimeUtil.format(Long.parseLong(time)));
            }
            // 已解锁(2)、打赏次数为"0"或自己发布的日记，图片按普通类型直接查看
            if (null != data.diaryImg && !data.diaryImg.isEmpty()) {
                // This writes imgType back into the model, so once set to "1" the diary stays that
                // way on later binds even if the conditions change.
                if ("2".equals(data.unlock)
                        || "0".equals(data.rewardCount)
                        || UserInfoUtil.getUserId().equals(data.diary.memberId)) {
                    data.diary.imgType = "1";
                }
                final String imageType = data.diary.imgType;
                final String imgReward = data.imgReward;

                // The mask is only shown when imgType is "3" and imgReward is "1"; in every other
                // case all four mask views are hidden.
                if ("3".equals(imageType) && "1".equals(imgReward)) {
                    //设置文字大小
                    SpannableString spannableString = new SpannableString("打赏" + data.diary.money + "元可见");
                    // For money "5" the text is "打赏5元可见"; the span runs from index 2 to
                    // lastIndexOf("元") = 3, so only the amount "5" is drawn at 20dp.
                    spannableString.setSpan(new AbsoluteSizeSpan(20, true), 2, spannableString.toString().lastIndexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    bigMaskText.setText(spannableString);

                    Resources res = context.getResources();
                    // The mask image is a fixed local resource, decoded and blurred with radius 10
                    // on each bind, not the diary's own picture.
                    Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.ic_init_bg);
                    Bitmap blurBitmap = FastBlurUtil.toBlur(bmp, 10);//对展示的图片进行处理

                    bigMask.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bigMask.setImageBitmap(blurBitmap);


                    bigMaskText.setVisibility(View.VISIBLE);
                    pay_money.setVisibility(View.VISIBLE);
                    bigMask.setVisibility(View.VISIBLE);
                    big_mask_view.setVisibility(View.VISIBLE);

                } else {
                    big_mask_view.setVisibility(View.GONE);
                    bigMaskText.setVisibility(View.GONE);
                    pay_money.setVisibility(View.GONE);
                    bigMask.setVisibility(View.GONE);
                }


                // Only imgType "3" carries the diary's money to each image; other types pass "0".
                final String money = "3".equals(imageType) ? data.diary.money : "0";

                mImageInfoList = new ArrayList<>();
                // Thumbnail and big image use the same URL; every image shares the diary's type,
                // reward flag, money, diary id and time value.
                for (int x = 0; x < data.diaryImg.size(); x++) {
                    final ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(data.diaryImg.get(x).img);
                    imageInfo.setBigImageUrl(data.diaryImg.get(x).img);

                    imageInfo.setImageType(imageType);
                    imageInfo.setImgReward(imgReward);
                    imageInfo.setMoney(money);
                    imageInfo.setImgId(data.diaryImg.get(x).id);
                    imageInfo.setStatus(data.diaryImg.get(x).status);
                    imageInfo.setDiaryId(data.diary.id);

                    imageInfo.setTime(time_daojishi);
                    mImageInfoList.add(imageInfo);
                }

                MyGridViewAdapter adapter = null;
                // A single image gets one 160dp column with its own adapter; two or more get a
                // three-column grid of 80dp cells.
                if (mImageInfoList.size() == 1) {

                    int width = com.lzy.ninegrid.DisplayUtil.dip2px(context, 160);//单图ImageView的大小
                    my_gridview.setColumnWidth(width);
                    my_gridview.setNumColumns(1);

                    // The single adapter is set right here, so adapter stays null and the later
                    // null check skips a second setAdapter.
                    MyGridViewSingleAdapter singleAdapter = new MyGridViewSingleAdapter(mImageInfoList, context, position,width,width);

                    my_gridview.setAdapter(singleAdapter);

                } else {
                    int width = com.lzy.ninegrid.DisplayUtil.dip2px(context, 80);//ImageView的大小
                    my_gridview.setColumnWidth(width);
                    my_gridview.setNumColumns(3);

                    adapter = new MyGridViewAdapter(mImageInfoList, context, position,width,width);
                }
                if (adapter != null) {
                    my_gridview.setAdapter(adapter);
                }
                my_gridview.setVisibility(View.VISIBLE);


            } else {
                // With no images the grid and all mask views are hidden, so a recycled row never
                // shows another diary's pictures.
                my_gridview.setVisibility(View.GONE);

                big_mask_view.setVisibility(View.GONE);
                bigMaskText.setVisibility(View.GONE);
                pay_money.setVisibility(View.GONE);
                bigMask.setVisibility(View.GONE);

            }


            //点赞
            if (null != data.diaryLaud && !data.diaryLaud.isEmpty()) {

                SpannableStringBuilder builder = new SpannableStringBuilder();

                String user;
                for (int i = 0; i < data.diaryLaud.size(); i++) {
                    DiaryReply.DiaryLaud diaryLaud = data.diaryLaud.get(i);
                    // Missing nicknames show as "未知用户"; each name gets its own span, so tapping it
                    // reports that liker's id and sex.
                    user = TextCheckUtil.isEmpty(diaryLaud.nickName, "未知用户");
                    builder.append(user);
                    // With names "A" then "Bob", after appending "Bob" the builder is "A,Bob" of
                    // length 5, so the span covers indices 2 to 5.
                    builder.setSpan(new TextClick(user, diaryLaud.memberId, diaryLaud.sex), builder.length() - user.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // A comma separates names but never follows the last one.
                    if (i != data.diaryLaud.size() - 1) {
                        builder.append(",");
                    }

                }


                // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the
                // names are colored but do nothing.
                thumbsUpUsers.setMovementMethod(LinkMovementMethod.getInstance());
                thumbsUpUsers.setText(builder);
                thumbsUpUsers.setVisibility(View.VISIBLE);
            } else {
                thumbsUpUsers.setVisibility(View.GONE);
            }

            // Clears comment views left from a previous diary before adding this one's.
            commentLayout.removeAllViews();

            if (null != data.diaryComment && !data.diaryComment.isEmpty()) {
                int comment_position = 0;
                for (DiaryReply.DiaryComment diaryComment : data.diaryComment) {
                    // An empty pid or "0" means a top-level comment shown as "name:content"; any
                    // other pid uses the reply form "name回复target:content".
                    if (TextUtils.isEmpty(diaryComment.pid) || "0".equals(diaryComment.pid)) {
                        commentLayout.addView(commentItemText(TextCheckUtil.isEmpty(diaryComment.nickname, "未知用户"),
                                diaryComment.memberId,
                                diaryComment.sex,
                                TextCheckUtil.isEmpty(diaryComment.content), data.diary.id, diaryComment.id, position, comment_position));
                    } else {
                        commentLayout.addView(commentItemText(TextCheckUtil.isEmpty(diaryComment.nickname, "未知用户"),
                                diaryComment.memberId,
                                diaryComment.sex,
                                TextCheckUtil.isEmpty(diaryComment.pnickname),
                                diaryComment.pid,
                                diaryComment.psex,
                                TextCheckUtil.isEmpty(diaryComment.content), data.diary.id, diaryComment.id, position, comment_position));
                    }
                    // comment_position counts every comment in list order, so it matches the
                    // comment's index in data.diaryComment.
                    comment_position++;
                }
            }
        }
        rewardThumbsUpCommentView.setVisibility(View.VISIBLE);
        if (data.rewardCount == 0) {
            rewardCount.setVisibility(View.GONE);
        } else {
            rewardCount.setVisibility(View.VISIBLE);
            // 保留含 XXX 占位符的原始文案，复用的条目也能正确替换
            if (rewardCount.getTag() == null) {
                rewardCount.setTag(rewardCount.getText().toString());
            }
            String str_rewardCount = "" + data.rewardCount;
            rewardCount.setText(rewardCount.getTag().toString().replace("XXX", TextUtils.isEmpty(str_rewardCount) ? "0" : String.valueOf(data.rewardCount)));
        }

        // The whole block is hidden only when there are no comments, no visible reward count and
        // no visible like list.
        if (commentLayout.getChildCount() == 0
                && rewardCount.getVisibility() == View.GONE
                && thumbsUpUsers.getVisibility() == View.GONE) {
            rewardThumbsUpCommentView.setVisibility(View.GONE);
        }


    }


    /**
     * Reply form: for reply_user "A", replies "B" and content "hi" the text is "A回复B:hi"; spans
     * cover "A" [0,1), "B" [3,4) and "hi" [5,7).
     */
    private TextView commentItemText(String reply_user, final String reply_user_id, String sex, String replies,
                                     final String replies_id, String psex, String reply_content, final String diary_id, final String commentId, final int position, final int comment_position) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(0, 10, 0, 10);
        textView.setTextSize(12f);

        String hui_fu = "回复";
        String maohao = ":";

        // The colon is joined to the content first, so the content span below starts one character
        // after the target name.
        reply_content = maohao + (TextUtils.isEmpty(reply_content) ? "" : reply_content);

        replies = TextUtils.isEmpty(replies) ? "" : replies;

        String sum = (TextUtils.isEmpty(reply_user) ? "" : reply_user) + hui_fu + replies + reply_content;
        SpannableStringBuilder builder = new SpannableStringBuilder(sum);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The author and target spans open the user callback; the content span opens the reply
        // callback with the comment's ids and positions.
        builder.setSpan(new TextClick(reply_user, reply_user_id, sex), 0, reply_user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new TextClick(replies, replies_id, psex), reply_user.length() + hui_fu.length(),
                reply_user.length() + hui_fu.length() + replies.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new CommentTextClick(reply_user, reply_user_id, diary_id, commentId, position, comment_position), reply_user.length() + hui_fu.length() + replies.length() + maohao.length(),
                sum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);

        return textView;
    }

    /**
     * Top-level form: for "A" and content "hi" the text is "A:hi", with a user span on [0,1) and a
     * reply span on [2,4).
     */
    private TextView commentItemText(String reply_user, final String reply_user_id, String sex, String reply_content,
                                     final String diary_id, final String commentId, final int position, final int comment_position) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(0, 10, 0, 10);
        textView.setTextSize(12f);

        String maohao = ":";

        String sum = reply_user + maohao + reply_content;
        SpannableStringBuilder builder = new SpannableStringBuilder(sum);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setSpan(new TextClick(reply_user, reply_user_id, sex), 0, reply_user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new CommentTextClick(reply_user, reply_user_id, diary_id, commentId, position, comment_position), reply_user.length() + maohao.length(),
                sum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);

        return textView;
    }


    /**
     * Needed for the comment text spans; without it, tapping comment content does nothing.
     */
    public void setReplyOnClickListener(ReplyOnClickListener replyOnClickListener) {
        this.replyOnClickListener = replyOnClickListener;
    }

    /**
     * Receives the author's name and id, the diary id, the comment id, the row position and the
     * comment's index within the row.
     */
    public interface ReplyOnClickListener {
        void onClick(String user, String user_id, String diary_id, String commentId, int position, int comment_position);
    }

    /**
     * Span over comment content; it holds the values captured when the row was bound.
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
            // super is not called, so the default link color and underline are not applied; the
            // content is drawn in gray_dark.
            ds.setColor(context.getResources().getColor(R.color.gray_dark));
        }
    }

    /**
     * Used by every name span: likers, comment authors and reply targets.
     */
    public void setRespondentOnClickListener(RespondentOnClickListener respondentOnClickListener) {
        this.respondentOnClickListener = respondentOnClickListener;
    }

    /**
     * Receives the tapped name with the id and sex stored alongside it at bind time.
     */
    public interface RespondentOnClickListener {
        void onClick(String user, String user_id, String sex);
    }

    /**
     * Called through the shared popup when its like item is chosen.
     */
    public void setThumbsUpOnClickListener(ThumbsUpOnClickListener thumbsUpOnClickListener) {
        this.thumbsUpOnClickListener = thumbsUpOnClickListener;
    }

    /**
     * is_thumbs_up is the state before the click, as found by isThumbsUp when the popup was
     * opened.
     */
    public interface ThumbsUpOnClickListener {
        void onClick(String diary_is, boolean is_thumbs_up, int position);
    }

    /**
     * Called through the shared popup for any item other than the like item.
     */
    public void setCommentOnClickListener(CommentOnClickListener commentOnClickListener) {
        this.commentOnClickListener = commentOnClickListener;
    }

    public interface CommentOnClickListener {
        void onClick(String diary_is, int position);

    }


    /**
     * Only visible on the user's own diaries, so this listener only fires for those.
     */
    public void setDeleteDiaryOnClickListener(DeleteDiaryOnClickListener deleteDiaryOnClickListener) {
        this.deleteDiaryOnClickListener = deleteDiaryOnClickListener;
    }

    /**
     * Receives the diary id and the row position of the bind that set the click handler.
     */
    public interface DeleteDiaryOnClickListener {
        void onClick(String diary_is, int position);

    }

    /**
     * Both the avatar and the name call this with the diary author's id and sex.
     */
    public void setOnClickToTaDetailListener(OnClickToTaDetailListener onClickToTaDetailListener) {
        this.onClickToTaDetailListener = onClickToTaDetailListener;
    }

    public interface OnClickToTaDetailListener {
        void onClick(String ta_id, String sex);

    }

    /**
     * Must be set before a masked row can be tapped, since the pay button calls it with no null
     * check.
     */
    public void setOnClickPayDiaryListener(OnClickPayDiaryListener onClickPayDiaryListener) {
        this.onClickPayDiaryListener = onClickPayDiaryListener;
    }

    /**
     * status is the mask text shown at click time; money is the diary's raw money field.
     */
    public interface OnClickPayDiaryListener {
        void onClick(String diary_id, int position, String status, String money);

    }

    /**
     * Span over a user name; a tap hands the stored name, id and sex to the respondent listener.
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
            // super is not called, so names are drawn in bule_reply with no underline.
            ds.setColor(context.getResources().getColor(R.color.bule_reply));
        }
    }


    /**
     * Set this to handle the comment icon on each row; without it the icon does nothing.
     */
    public void setOpenOnClickListener(OpenOnClickListener openOnClickListener) {
        this.openOnClickListener = openOnClickListener;
    }

    /**
     * Gets the row position, the tapped view to anchor on, the diary id, the shared popup and
     * whether the current user has already liked the diary.
     */
    public interface OpenOnClickListener {
        void onClick(int position, View view, String diary_id, DiaryThumbsUpAndCommentPopWindow diaryThumbsUpAndCommentPopWindow, boolean is_thumbs_up);
    }


}
