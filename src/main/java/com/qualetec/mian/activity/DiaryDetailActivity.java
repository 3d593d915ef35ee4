/*
 * Shows one diary entry in detail: it reads a diary id from the launching intent, loads the entry
 * over HTTP in initData and renders the author, text, images, likers, reward count and comments in
 * initHttpData. Taps go out through a thumbs-up/comment popup, clickable name and comment spans,
 * and delete dialogs. After a like, a new comment or a deleted comment, the code calls initData
 * again, so the whole screen is rebuilt from a fresh response rather than patched in place.
 * onCreate must run initView before initListener, because the popup the listener attaches to is
 * created in initView. Tapping an image opens a preview activity with the full image list and the
 * tapped index.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.imageloader.ImageLoaderUtils;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.adapter.MyGridViewAdapter;
import com.qualetec.mian.adapter.MyGridViewSingleAdapter;
import com.qualetec.mian.fragment.CommentDiaryDialog;
import com.qualetec.mian.fragment.DiaryDeleteDialog;
import com.qualetec.mian.http.entity.DiaryBean;
import com.qualetec.mian.http.entity.DiaryReply;
import com.qualetec.mian.http.entity.NoReplyBean;
import com.qualetec.mian.util.IntentFilterEqualGenderNotUtil;
import com.qualetec.mian.util.TimeUtil;
import com.qualetec.mian.widget.DiaryThumbsUpAndCommentPopWindow;
import com.qualetec.mian.widget.MyGridView;
import com.lzy.ninegrid.DisplayUtil;
import com.lzy.ninegrid.ImageInfo;
import com.qualetec.mian.bigimage.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Screen for a single diary; every view reference below is filled once in initView, and later
 * reloads only change the content of those views.
 */
public class DiaryDetailActivity extends BaseActivity {
    private ImageView userHead = null;
    private TextView userName = null;
    private TextView diaryWords = null;
    private MyGridView my_gridview = null;
    private ImageView bigMask = null;
    private RelativeLayout big_mask_view = null;
    private TextView bigMaskText = null;
    private TextView pay_money = null;
    private TextView userTime = null;
    private TextView userAddress = null;
    private TextView userDistance = null;
    private ImageView comment = null;
    private View rewardThumbsUpCommentView = null;
    private TextView rewardCount = null;
    private TextView thumbsUpUsers = null;
    private LinearLayout commentLayout = null;
    private TextView delete = null;
    /**
     * Diary id taken from the "diaryId" intent extra; it is the key for every detail request and
     * for deleting the diary itself.
     */
    private String diaryid;
    private DiaryThumbsUpAndCommentPopWindow diaryThumbsUpAndCommentPopWindow;
    /**
     * Holds the last "1"/"0" sent as the like request type; it is written just before each
     * request.
     */
    private String operateThumbsUp;
    /**
     * Image descriptors built on each successful load; the grid adapters and the image preview
     * both read this same list.
     */
    private List<ImageInfo> mImageInfoList;
    private int time_daojishi;// 用于给大图传值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView creates the popup window that initListener attaches to, and
        // initData's callback writes into the views initView looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_detail);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        setToolbarTitle("日记详情", getResources().getColor(R.color.black));
        userHead = getView(R.id.user_head);
        userName = getView(R.id.user_name);
        diaryWords = getView(R.id.diary_words);
        my_gridview = getView(R.id.my_gridview);
        bigMask = getView(R.id.big_mask);
        big_mask_view = getView(R.id.big_mask_view);
        bigMaskText = getView(R.id.big_mask_text);
        pay_money = getView(R.id.pay_money);
        userTime = getView(R.id.user_time);
        userAddress = getView(R.id.user_address);
        userDistance = getView(R.id.user_distance);
        comment = getView(R.id.comment);
        rewardThumbsUpCommentView = getView(R.id.reward_thumbs_up_comment_ll);
        rewardCount = getView(R.id.reward_count);
        thumbsUpUsers = getView(R.id.thumbs_up_users);
        commentLayout = getView(R.id.comment_layout);
        delete = getView(R.id.delete);
        // The diary id is read here, so initData must not run before initView.
        diaryid = getIntent().getStringExtra("diaryId");
        // One popup instance is reused for every tap on the comment icon; its listener is
        // installed once in initListener.
        diaryThumbsUpAndCommentPopWindow = new DiaryThumbsUpAndCommentPopWindow(mActivity);

    }

    private void initListener() {
        // The popup reports either a like action (type "thumbs_up") or anything else, which is
        // treated as writing a new top-level comment.
        diaryThumbsUpAndCommentPopWindow.setOnItemClickListener(new DiaryThumbsUpAndCommentPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String type, String diaryId, boolean isThumbsUp, int position) {
                if ("thumbs_up" == type) {
                    // The like request uses the diaryid field from the launching intent, while the
                    // comment branch below uses the diaryId value the popup passes back.
                    toThumbsUp(diaryid, isThumbsUp, position);
                } else {
                    CommentDiaryDialog commentDiaryDialog = CommentDiaryDialog.newInstance();
                    commentDiaryDialog.setSuccessListener(new CommentDiaryDialog.SuccessListener() {
                        @Override
                        public void onSuccess(int diary_position, DiaryReply.DiaryComment diaryComment) {
                            // A successful comment triggers a full reload instead of inserting the
                            // new comment locally.
                            initData();
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("diary_id", diaryId);
                    // Empty "replies" and "replies_id" mark this as a comment on the diary itself,
                    // unlike the reply dialog opened from commentDialogShow.
                    bundle.putString("replies", "");
                    bundle.putString("replies_id", "");
                    bundle.putInt("diary_position", position);
                    commentDiaryDialog.setArguments(bundle);
                    commentDiaryDialog.show(getSupportFragmentManager(), "CommentDiaryDialog");
                }
            }
        });
    }

    /**
     * Thin wrapper that forwards unchanged to the HTTP call.
     */
    private void toThumbsUp(String diaryId, boolean isThumbsUp, int position) {
        httpToThumbsUp(diaryId, isThumbsUp, position);
    }

    /**
     * Sends a like request for the current member: isThumbsUp true maps to type "1" and false to
     * "0"; for example, true produces memberId, diaryId and type="1".
     */
    private void httpToThumbsUp(String diaryId, boolean isThumbsUp, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("diaryId", diaryId);
        if (isThumbsUp) {
            operateThumbsUp = "1";
        } else {
            operateThumbsUp = "0";
        }

        map.put("type", operateThumbsUp);
        HttpHeaderUtil.post(" http://diary.example:8080/gdrj/diary/diaryLaud", map, new ZResponse<NoReplyBean>(NoReplyBean.class) {

            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                if (resObj != null) {
                    // Shows the server message, or the default text when msg is empty, then
                    // reloads so the liker list and the popup state reflect the change.
                    ToastUtil.toastShort(TextUtils.isEmpty(resObj.msg) ? "成功" : resObj.msg);
                    initData();
                }
            }

            @Override
            public void onError(int code, String error) {
                // Errors go only to the base ZResponse handling; nothing on screen is reset or
                // reloaded.
                super.onError(code, error);
            }
        });
    }

    /**
     * Fetches the diary detail for this member and diary id, then hands the first entry of
     * data.diary to initHttpData, which redraws the whole screen.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("diaryId", diaryid);
        HttpHeaderUtil.get(" http://diary.example:8080/gdrj/diary/diaryDetail", map, new ZResponse<DiaryBean>(DiaryBean.class) {

            @Override
            public void onSuccess(Response response, DiaryBean resObj) {
                // Only the first element of the returned diary list is shown.
                if (resObj != null && resObj.data != null)
                    initHttpData(resObj.data.diary.get(0));
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }
        });
    }

    // 判断这篇日记自己是否已经点过赞
    private boolean isThumbsUp(DiaryReply data) {
        // Scans the liker list for the current member id; it returns false when the list is null
        // or contains no match, so the popup starts in the "not liked" state.
        String memberId = UserInfoUtil.getUserId();
        if (data.diaryLaud == null) {
            return false;
        }
        for (DiaryReply.DiaryLaud diaryLaud : data.diaryLaud) {
            if (memberId.equals(diaryLaud.memberId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the entire screen from one response; it is called after every load and reload, so
     * it resets visibility and listeners and does not assume any earlier state.
     */
    private void initHttpData(final DiaryReply data) {
        // Picks the countdown value for the image preview from gender, VIP flag and authentication
        // status; for example, gender "1" with isvip "0" gives 6, and gender "2" with status "1"
        // gives 3. Any other gender keeps the previous value, which is 0 before the first load.
        if ("1".equals(UserInfoUtil.getGender())) {
            if ("0".equals(UserInfoUtil.getIsvip()))
                time_daojishi = 6;
            else
                time_daojishi = 3;
        } else if ("2".equals(UserInfoUtil.getGender())) {
            if ("2".equals(UserInfoUtil.getAuthenticationStatus())) {
                time_daojishi = 6;
            } else {
                time_daojishi = 3;
            }
        }
        // Listeners are re-created on each reload and capture the latest data, so the popup always
        // gets the current like state.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean is_thumbs_up = isThumbsUp(data);
                // Position 0 is passed because this screen shows a single diary, not a list row.
                diaryThumbsUpAndCommentPopWindow.show(v, data.diary.id, is_thumbs_up, 0);
            }
        });
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoUserDetail(data.diary.memberId, data.diary.sex);
            }
        });
        // The delete control is shown only when the diary author is the logged-in member.
        if (UserInfoUtil.getUserId().equals(data.diary.memberId)) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiaryDeleteDialog deleteDialog = DiaryDeleteDialog.newInstance();
                deleteDialog.setDeleteDiarySuccessListener(new DiaryDeleteDialog.DeleteDiarySuccessListener() {
                    @Override
                    public void onSuccess(String id) {
                        ToastUtil.toastShort("删除成功");
                        // A deleted diary closes this screen instead of reloading it.
                        finish();
                    }
                });
                Bundle bundle = new Bundle();
                // The field diaryid is sent, with type "diary", to tell this deletion apart from
                // comment deletion in commentDialogShow.
                bundle.putString("id", diaryid);
                bundle.putString("type", "diary");
                deleteDialog.setArguments(bundle);
                deleteDialog.show(getSupportFragmentManager(), "DialogFragment");
            }
        });
        // A missing distance shows as "0km".
        userDistance.setText((TextUtils.isEmpty(data.diary.distance) ? "0" : data.diary.distance) + "km");
        // Address, name and avatar fall back to the logged-in user's own values when the diary
        // fields are empty.
        userAddress.setText(TextUtils.isEmpty(data.diary.locationCity) ? UserInfoUtil.getUserCity() : data.diary.locationCity);
        userName.setText(TextUtils.isEmpty(data.diary.nickname) ? UserInfoUtil.getUserName() : data.diary.nickname);
        ImageLoaderUtils.displayRoundCornersImage(mActivity, TextCheckUtil.isEmpty(data.diary.headimgurl, UserInfoUtil.getUserHeadImageUrl()), userHead, 10, R.drawable.default_male_head);
        // Made visible here and hidden again at the end only if there is nothing at all to show in
        // it.
        rewardThumbsUpCommentView.setVisibility(View.VISIBLE);
        if (data.diary != null) {
            diaryWords.setText(TextUtils.isEmpty(data.diary.content) ? "" : data.diary.content);
            String time = TextUtils.isEmpty(data.diary.createTime) ? "" : data.diary.createTime;
            // createTime is parsed as a long; a non-numeric value would throw
            // NumberFormatException from Long.parseLong.
            if (!TextUtils.isEmpty(time))
                userTime.setText(TimeUtil.format(Long.parseLong(time)));
            // No images: the grid and every paid/mask overlay view are hidden.
            if (data.diaryImg == null || data.diaryImg.isEmpty()) {
                my_gridview.setVisibility(View.GONE);
                big_mask_view.setVisibility(View.GONE);
                bigMaskText.setVisibility(View.GONE);
                pay_money.setVisibility(View.GONE);
                bigMask.setVisibility(View.GONE);
            } else {
                String imageType = data.diary.imgType;
                String imgReward = data.imgReward;
                String pay = "0";
                // The price is taken from the diary only when imgType is "3"; every other type
                // sends "0" to the image descriptors.
                if ("3".equals(imageType)) {
                    pay = data.diary.money;
                }

                mImageInfoList = new ArrayList<ImageInfo>();

                // Each image gets the same URL for thumbnail and big image, plus the diary-wide
                // type, reward, price, countdown and author, so the preview can apply its
                // per-image rules.
                for (int x = 0; x < data.diaryImg.size(); x++) {
                    final ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(data.diaryImg.get(x).img);
                    imageInfo.setBigImageUrl(data.diaryImg.get(x).img);
                    imageInfo.setImageType(imageType);
                    imageInfo.setImgReward(imgReward);
                    imageInfo.setMoney(pay);
                    imageInfo.setImgId(data.diaryImg.get(x).id);
                    imageInfo.setStatus(data.diaryImg.get(x).status);
                    imageInfo.setDiaryId(data.diary.id);

                    imageInfo.setTime(time_daojishi);
                    imageInfo.setMemberId(data.diary.memberId);
                    mImageInfoList.add(imageInfo);
                    Log.d("aaaaaaaaaaa", "Detail:" + imageType + "===" + x + "-----" + imgReward);
                }

                // One image is laid out as a single 160dp column with the single-image adapter;
                // two or more use three 80dp columns, so for example five images fill two rows.
                if (mImageInfoList.size() == 1) {
                    int width = DisplayUtil.dip2px(mActivity, 160);
                    my_gridview.setColumnWidth(width);
                    my_gridview.setNumColumns(1);
                    MyGridViewSingleAdapter singleAdapter = new MyGridViewSingleAdapter(mImageInfoList, mActivity, 0, width, width);
                    my_gridview.setAdapter(singleAdapter);
                } else {
                    int width = DisplayUtil.dip2px(mActivity, 80);
                    my_gridview.setColumnWidth(width);
                    my_gridview.setNumColumns(3);
                    MyGridViewAdapter adapter = new MyGridViewAdapter(mImageInfoList, mActivity, 0, width, width);
                    my_gridview.setAdapter(adapter);
                    Log.d("aaaaaaaaaaa", "diary_image_size===" + mImageInfoList.size());
                }
                my_gridview.setVisibility(View.VISIBLE);
            }
        }
        my_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against taps when no image list has been built yet.
                if (mImageInfoList == null || mImageInfoList.isEmpty()) {
                    return;
                }

                Intent intent = new Intent(mActivity, ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                // The whole list is passed so the preview can page through it; CURRENT_ITEM tells
                // it where to start.
                bundle.putSerializable("IMAGE_INFO", (Serializable) mImageInfoList);
                // 当前点击的图片的索引
                bundle.putInt("CURRENT_ITEM", i);
                bundle.putInt("DIARY_ITEM_POSITION", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                // Passing 0 for both animations makes the switch into the preview happen without a
                // transition animation.
                mActivity.overridePendingTransition(0, 0);
            }
        });
        // 点赞用户列表
        if (data.diaryLaud != null && !data.diaryLaud.isEmpty()) {
            // Builds a comma-separated liker list where each name is its own clickable span; for
            // example, "A" and "B" give "A,B" with spans covering 0..1 and 2..3, and no comma
            // after the last name.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int i = 0; i < data.diaryLaud.size(); i++) {
                DiaryReply.DiaryLaud diaryLaud = data.diaryLaud.get(i);
                // Likers with no nickname are shown under a default name, but they stay clickable
                // with their member id.
                String name = TextCheckUtil.isEmpty(diaryLaud.nickName, "未知用户");
                int start = builder.length();
                builder.append(name);
                builder.setSpan(new TextClick(name, diaryLaud.memberId, diaryLaud.sex), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (i != data.diaryLaud.size() - 1)
                    builder.append(",");
            }
            // LinkMovementMethod is required for the ClickableSpans to receive taps; without it
            // the names would render but not respond.
            thumbsUpUsers.setMovementMethod(LinkMovementMethod.getInstance());
            thumbsUpUsers.setText(builder);
            thumbsUpUsers.setVisibility(View.VISIBLE);
        } else {
            thumbsUpUsers.setVisibility(View.GONE);
        }

        // Old comment views are cleared first so repeated reloads do not stack duplicate comments.
        commentLayout.removeAllViews();
        if (data.diaryComment != null && !data.diaryComment.isEmpty()) {
            int i = 0;
            for (DiaryReply.DiaryComment diaryComment : data.diaryComment) {
                // A comment whose pid is empty or "0" uses the plain "name:content" layout; any
                // other pid uses the "name 回复 target:content" layout with the parent nickname and
                // sex.
                if (TextUtils.isEmpty(diaryComment.pid) || "0".equals(diaryComment.pid)) {
                    commentLayout.addView(commentItemText(TextCheckUtil.isEmpty(diaryComment.nickname, "未知用户"), diaryComment.memberId, diaryComment.sex,
                            TextCheckUtil.isEmpty(diaryComment.content), data.diary.id, diaryComment.id, 0, i
                    ));
                } else {
                    commentLayout.addView(commentItemText(TextCheckUtil.isEmpty(diaryComment.nickname, "未知用户"), diaryComment.memberId, diaryComment.sex,
                            TextCheckUtil.isEmpty(diaryComment.pnickname), diaryComment.pid, diaryComment.psex,
                            TextCheckUtil.isEmpty(diaryComment.content), data.diary.id, diaryComment.id, 0, i));
                }
                // comment_position counts every comment in response order, whichever layout it
                // used.
                i++;
            }
        }
        rewardThumbsUpCommentView.setVisibility(View.VISIBLE);
        // A zero count hides the reward line; otherwise the "XXX" placeholder in the view's
        // current text is replaced by the count.
        if (data.rewardCount == 0) {
            rewardCount.setVisibility(View.GONE);
        } else {
            rewardCount.setVisibility(View.VISIBLE);
            rewardCount.setText(rewardCount.getText().toString()
                    .replace("XXX", TextUtils.isEmpty(data.rewardCount + "") ?
                            "0" : String.valueOf(data.rewardCount)));
        }
        // The whole like/reward/comment block is hidden only when all three parts are empty.
        if (commentLayout.getChildCount() == 0 && rewardCount.getVisibility() == View.GONE && thumbsUpUsers.getVisibility() == View.GONE) {
            rewardThumbsUpCommentView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "user:content" with two spans: the name opens that user's page, and the text after
     * the colon opens reply-or-delete handling; for example, "Ann:hi" gives a name span 0..3 and a
     * comment span 4..6.
     */
    private TextView commentItemText(String reply_user, String reply_user_id, String sex, String reply_content, String diary_id, String commentId, int position, int comment_position) {
        TextView text = new TextView(mActivity);
        text.setPadding(0, 10, 0, 10);
        text.setTextSize(12);
        String content = reply_user + ":" + reply_content;

        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // reply_user.length() is used directly, so callers pass a name that has already been
        // through TextCheckUtil with a default.
        spannable.setSpan(new TextClick(reply_user, reply_user_id, sex), 0, reply_user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new CommentTextClick(reply_user, reply_user_id, diary_id, commentId, position, comment_position), reply_user.length() + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(spannable);
        return text;
    }

    /**
     * Builds "user回复target:content" with three spans; for example, "Ann", "Bob" and "hi" give
     * "Ann回复Bob:hi", with Ann at 0..3, Bob at 5..8 and the comment text at 9..11, skipping the
     * colon.
     */
    private TextView commentItemText(String reply_user, String reply_user_id, String sex, String replies, String replies_id, String psex, String reply_content, String diary_id, String commentId, int position, int comment_position) {
        TextView text = new TextView(mActivity);
        text.setPadding(0, 10, 0, 10);
        text.setTextSize(12);
        String hui_fu = "回复";
        // The colon is prepended here, which is why the comment span below starts one character
        // after the target name.
        reply_content = ":" + (TextUtils.isEmpty(reply_content) ? "" : reply_content);
        if (TextUtils.isEmpty(replies)) replies = "";
        String content = (TextUtils.isEmpty(reply_user) ? "" : reply_user)
                + hui_fu + replies + reply_content;

        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        spannable.setSpan(new TextClick(reply_user, reply_user_id, sex), 0, reply_user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The target name links to the parent member (replies_id is the pid passed in), so it uses
        // the parent's sex, not the commenter's.
        spannable.setSpan(new TextClick(replies, replies_id, psex), reply_user.length() + hui_fu.length(), reply_user.length() + hui_fu.length() + replies.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new CommentTextClick(reply_user, reply_user_id, diary_id, commentId, position, comment_position), reply_user.length() + hui_fu.length() + replies.length() + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(spannable);
        return text;
    }

    /**
     * All avatar and name taps on this screen go through here, handing the activity, sex and
     * member id to filterEqualGender.
     */
    private void gotoUserDetail(String replies_id, String sex) {
        IntentFilterEqualGenderNotUtil intentFilterEqualGenderNotUtil = new IntentFilterEqualGenderNotUtil();
        intentFilterEqualGenderNotUtil.filterEqualGender(mActivity, sex, replies_id);
    }

    /**
     * Span for a user name: a tap opens that member via gotoUserDetail. updateDrawState overrides
     * ClickableSpan's default styling, so only the colour is set and no underline is added.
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
            gotoUserDetail(user_id, sex);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.bule_reply));
        }
    }

    /**
     * Span over a comment's text; a tap opens reply or delete handling for that comment, and the
     * text is drawn grey to set it apart from the blue names.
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
            // The comment author's name and id arrive in commentDialogShow as replies and
            // replies_id.
            commentDialogShow(user, user_id, diary_id, commentId, position, comment_position);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.gray_mid));
        }
    }

    /**
     * Decides by the comment author's id: another member's comment (or one with no author id)
     * opens a reply dialog aimed at that comment, and the member's own comment opens a delete
     * dialog; either success reloads the screen.
     */
    private void commentDialogShow(String replies, String replies_id, String diary_id, String commentId, final int position, final int comment_position) {
        //判断是否是本人回复，是则删除，不是则回复评论
        if (TextUtils.isEmpty(replies_id) || !replies_id.equals(UserInfoUtil.getUserId())) {
            CommentDiaryDialog commentDiaryDialog = CommentDiaryDialog.newInstance();
            commentDiaryDialog.setSuccessListener(new CommentDiaryDialog.SuccessListener() {
                @Override
                public void onSuccess(int diary_position, DiaryReply.DiaryComment diaryComment) {
                    initData();
                }
            });
            Bundle bundle = new Bundle();
            bundle.putString("diary_id", diary_id);
            bundle.putString("replies", replies);
            // The bundle key "replies_id" carries the comment id being replied to, not the
            // author's member id.
            bundle.putString("replies_id", commentId);
            bundle.putInt("diary_position", position);
            commentDiaryDialog.setArguments(bundle);
            commentDiaryDialog.show(getSupportFragmentManager(), "CommentDiaryDialog");
        } else {
            DiaryDeleteDialog deleteDialog = DiaryDeleteDialog.newInstance();
            deleteDialog.setDeleteDiarySuccessListener(new DiaryDeleteDialog.DeleteDiarySuccessListener() {
                @Override
                public void onSuccess(String id) {
                    initData();
                }
            });
            Bundle bundle = new Bundle();
            // Only the comment id is sent, with type "comment", so the same delete dialog removes
            // a comment rather than the diary.
            bundle.putString("id", commentId);
            bundle.putString("type", "comment");
            deleteDialog.setArguments(bundle);
            deleteDialog.show(getSupportFragmentManager(), "DialogFragment");
        }
    }

}
