/*
 * Shows another member's profile page. It reads the member id from the launching intent, fetches
 * the profile over HTTP, binds the fields to the views, and lays out a horizontal strip of diary
 * photos whose thumbnails are drawn plain, blurred behind a pay mask, or blurred as
 * burn-after-reading. Clicks on chat, contact info and photos first go through server checks of
 * the viewer's quota or unlock state, and fall back to pay dialogs or the account page when access
 * is refused. Three local broadcast receivers let other screens trigger a reward request, a burn
 * request, a red-packet screen or a full reload; they are registered in onCreate and removed in
 * onDestroy. The photo list mImageInfoList is shared state: server callbacks change its flags in
 * place and then call setImages to redraw the strip.
 */
package com.qualetec.mian.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.DisplayUtil;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.CircleCornerForm;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.fragment.PayDialog;
import com.qualetec.mian.http.entity.MemberDetailBean;
import com.qualetec.mian.http.entity.NoReplyBean;
import com.qualetec.mian.util.BlurNetImageUtil;
import com.qualetec.mian.util.ShareUtil;
import com.qualetec.mian.widget.ChatContactDialog;
import com.qualetec.mian.widget.ContactDialog;
import com.qualetec.mian.widget.ContactShowDialog;
import com.lzy.ninegrid.ImageInfo;
import com.qualetec.mian.bigimage.preview.ImagePreviewActivity;
import com.qualetec.mian.bigimage.preview.TaImagePreviewActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.ZKeyValueView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 个人页
 */
public class FemalePersonalDetailActivity extends BaseActivity {


    /**
     * View references are looked up in initView, so onCreate must call initView before
     * initListener and initData, since both of those use these fields.
     */
    private ImageView userHead;
    private TextView userName;
    private TextView checkIsPay;
    private TextView newPhotoCount;
    private TextView userTime;
    private TextView userAddress;
    private TextView userDistance;
    private TextView userAge;
    private TextView userJob;
    private TextView appointedAddress;
    private TextView isAuth;
    private TextView height;
    private TextView weight;
    private TextView bust;
    private ZKeyValueView personalIntroduction;
    private ZKeyValueView taAppointment;
    private ZKeyValueView taLanguage;
    private ZKeyValueView taLove;
    private ZKeyValueView taStyle;
    private ZKeyValueView taDiary;
    private ZKeyValueView taLocation;
    private ZKeyValueView qq_wechat;
    private ZKeyValueView appointType;

    /**
     * Id of the member being shown, read from the intent extra "id" in initData; the profile,
     * quota, contact, follow and chat requests are all keyed on it.
     */
    private String userId;
    private LinearLayout ta_photos;
    private ImageView isLike;

    private View privateChat;//聊天
    private View contactInfo;//联系方式
    private View complaint;//投诉
    /**
     * Blurs a network image into an ImageView; showImage uses it for paid and burn-after-reading
     * thumbnails.
     */
    private BlurNetImageUtil blurNetImageUtil;
    /**
     * Contact values stored by bindUserData and read later by showUserContacts; they stay null
     * until the profile has loaded.
     */
    private String qq_str;
    private String wechat_str;
    /**
     * Per-image value derived in initView from the viewer's stored gender together with the VIP
     * flag or authentication status, then copied into every ImageInfo by setImageLayout; it keeps
     * the int default 0 when the gender is neither "1" nor "2".
     */
    private int time_daojishi;
    /**
     * Avatar images handed to ImagePreviewActivity when the head is tapped; bindUserData appends
     * one entry on each profile load.
     */
    List<ImageInfo> mImageInfo = new ArrayList<>();
    /**
     * Share callbacks report success, failure (with the throwable's message) or cancellation as
     * toasts; the start callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.toastShort("成功了");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.toastShort("失败" + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.toastShort("取消了");
        }
    };

    /**
     * Order matters: views are looked up before listeners attach to them, the profile request
     * starts next, and the receivers are registered last. initReceiverRedPay runs last and assigns
     * the broadcastManager field that onDestroy checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_female_personal_detail);
        initView();
        initListener();
        initData();
        initReceiver();
        initReceiver2();
        initReceiverRedPay();
    }


    private void initListener() {

        // The toolbar's right button, which initView gives the share icon, starts sharing.
        getToolBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onShareClick();
            }
        });
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens index 0 of mImageInfo, which holds the avatar added by bindUserData;
                // before the profile loads that list is empty.
                Intent intent = new Intent(mActivity, ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_INFO", (Serializable) mImageInfo);
                bundle.putInt("CURRENT_ITEM", 0);
                bundle.putInt("DIARY_ITEM_POSITION", 0);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
                // Passing 0 for both the enter and exit animations suppresses the transition
                // animation.
                mActivity.overridePendingTransition(0, 0);
            }
        });

        //TA的日记
        taDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, DiaryListActivity.class);
                intent.putExtra("memberId", userId);
                startActivity(intent);
            }
        });
        //TA的约会
        taAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AppointmentListActivity.class);
                intent.putExtra("memberId", userId);
                startActivity(intent);
            }
        });
        qq_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contact row and the contact button both take the "qq_wechat" route, which
                // ends in the contact dialog; the chat button takes "chat", which ends in a P2P
                // chat session.
                watchUserQQOrWechat("qq_wechat");
            }
        });


        //投诉
        complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ComplaintActivity.class);
                intent.putExtra("memberId", userId);
                startActivity(intent);
            }
        });


        //聊天
        privateChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchUserQQOrWechat("chat");
            }
        });

        //联系资料
        contactInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchUserQQOrWechat("qq_wechat");
            }
        });

        isLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the follow state as the String that bindUserData set; before that
                // it is null, and isLikeOrNot treats null the same as not followed.
                String is_Like = (String) isLike.getTag();
                isLikeOrNot(is_Like);
            }
        });

    }

    /**
     * Shows the stored QQ and WeChat values. The dialog's callback hands back a string, which is
     * copied to the system clipboard as plain text and confirmed with a toast.
     */
    private void showUserContacts() {

        Dialog dialog;
        dialog = new ContactShowDialog(mActivity, R.style.MyDialog, "联系方式", qq_str, wechat_str, new ContactShowDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, String confirm) {
                ClipboardManager myClipboard = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text", confirm);
                myClipboard.setPrimaryClip(myClip);
                ToastUtil.toastShort("复制成功");
            }
        });
        dialog.show();


    }

    /**
     * Routes a chat or contact request by the viewer's stored VIP flag. A value of "0" asks
     * vipReadNum to count one read; any other value asks getContactIsShow whether the contact is
     * already open. Both paths end in showUserContacts, a chat session, a refusal toast or a pay
     * dialog.
     */
    private void watchUserQQOrWechat(String type) {
        if (UserInfoUtil.getIsvip().equals("0")) {
            getReadNum(type, "0");
        } else {
            contactIsShow(type);
        }

    }

    public void onShareClick() {

        ShareUtil shareUtil = new ShareUtil(mActivity);
        shareUtil.share();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Kept for onDestroy and assigned only in initReceiverRedPay. initReceiver and initReceiver2
     * use local references, but LocalBroadcastManager.getInstance returns the same process-wide
     * instance.
     */
    LocalBroadcastManager broadcastManager;
    BroadcastReceiver mRedPacketReceiver, mUpdateReceiver, mPayReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three receivers are removed together. The guard tests the red-packet receiver
        // because it is registered last in onCreate, so once it is non-null the other two have
        // been registered as well.
        if (broadcastManager != null && mRedPacketReceiver != null) {
            broadcastManager.unregisterReceiver(mRedPacketReceiver);
            broadcastManager.unregisterReceiver(mUpdateReceiver);
            broadcastManager.unregisterReceiver(mPayReceiver);
        }
    }


    /**
     * Opens SendSingleRedPacketActivity with the broadcast's "Account" extra each time a local
     * broadcast with the red-send action arrives while this activity is alive.
     */
    private void initReceiverRedPay() {


        broadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.red.send");

        mRedPacketReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String account = intent.getStringExtra("Account");

                Intent gotoRedAc = new Intent(mActivity, SendSingleRedPacketActivity.class);
                gotoRedAc.putExtra("Account", account);
                startActivity(gotoRedAc);

            }
        };
        broadcastManager.registerReceiver(mRedPacketReceiver, intentFilter);
    }


    private void initReceiver() {

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.update.female");
        mUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast's Type picks the request: "red" (in any letter case) posts a
                // reward for the diary of the image at Position, and any other type burns the
                // image ImgId at Position.
                int position = intent.getIntExtra("Position", -1);
                String diaryImgId = intent.getStringExtra("ImgId");
                String type = intent.getStringExtra("Type");
                // This branch reads mImageInfoList at Position, so it needs setImageLayout to have
                // built the list and needs a valid index.
                if ("red".equalsIgnoreCase(type)) {

                    String id = mImageInfoList.get(position).getDiaryId();
                    httpToDiaryReward(id, position);

                } else {

                    // -1 is the default when the Position extra is missing, and no burn request is
                    // sent in that case.
                    if (position != -1) {
                        httpToBurnReading(diaryImgId, position);
                    }

                }

            }
        };
        broadcastManager.registerReceiver(mUpdateReceiver, intentFilter);
    }


    /**
     * Reloads the whole profile through initData when the pay broadcast arrives, so paid or
     * unlocked state is fetched fresh from the server.
     */
    private void initReceiver2() {

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.ta.pay");
        mPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
            }
        };
        broadcastManager.registerReceiver(mPayReceiver, intentFilter);
    }


    /**
     * Asks the server whether this member's contact is already open to the viewer. Status 0 opens
     * the chat or the contact dialog according to type; a nonzero status or an HTTP error shows
     * the pay dialog instead; a null body does nothing.
     */
    private void contactIsShow(String type) {

        Map<String, String> map = new HashMap<>();
        map.put("myMemberId", UserInfoUtil.getUserId());
        map.put("memberId", userId);

        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/member/getContactIsShow", map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                if (resObj != null) {

                    if (resObj.status == 0) {

                        if ("chat".equalsIgnoreCase(type)) {
                            NimUIKit.startP2PSession(mActivity, userId, null);
                        } else {
                            showUserContacts();
                        }


                    } else {

                        showPayContactDialog(type);
                    }

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);

                showPayContactDialog(type);
            }
        });

    }

    /**
     * Posts a reward for one diary. On a non-null reply it sets imgReward to "0" on every image
     * carrying that diary id and redraws, so showImage then loads those type "3" images without
     * the blur.
     */
    private void httpToDiaryReward(String diaryId, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("diaryId", diaryId);

        Log.d("aaaaaaaaa", map.toString());

        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/diary/diaryReward", map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                if (resObj != null) {
                    for (int i = 0; i < mImageInfoList.size(); i++) {
                        if (mImageInfoList.get(i).getDiaryId().equals(diaryId)) {
                            mImageInfoList.get(i).setImgReward("0");
                        }
                    }

                    setImages();

                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);

            }
        });

    }



    /**
     * Marks one image as burned after reading. On a non-null reply its status becomes "0" at the
     * given position, which showImage labels "已焚毁" for type "2" images; the position must be a
     * valid index into mImageInfoList.
     */
    private void httpToBurnReading(String diaryImgId, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("diaryImgId", diaryImgId);

        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/diary/burnAfterReading", map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                if (resObj != null) {

                    mImageInfoList.get(position).setStatus("0");

                    setImages();


                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);

            }
        });
    }


    /*收藏的点击接口*/
    private void isLikeOrNot(String is_Like) {
        // Sends type "1" when the tag says followed and "0" otherwise. The server message is
        // toasted, and the icon and tag flip only when that message is non-empty. Example: tag "1"
        // sends type "1" and, on success, shows ic_like_false and sets the tag to "0".
        String memberId = UserInfoUtil.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("followMemberId", userId + "");
        if ("1".equals(is_Like)) {
            map.put("type", "1");
        } else {
            map.put("type", "0");
        }
        HttpHeaderUtil.get(" http://www.app-server.example:8080/gdrj/jelly/follow", map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                if (resObj != null && !TextUtils.isEmpty(resObj.msg)) {
                    ToastUtil.toastShort(resObj.msg);
                    if ("1".equals(is_Like)) {
                        isLike.setImageResource(R.mipmap.ic_like_false);
                        isLike.setTag("0");
                    } else {
                        isLike.setImageResource(R.mipmap.ic_like_true_yellow);
                        isLike.setTag("1");
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }
        });

    }

    /**
     * Looks up the views and hides the rows this page doesn't fill. It then derives time_daojishi:
     * gender "1" gets 6 when the VIP flag is "0" and 3 otherwise, and gender "2" gets 6 when
     * authentication status is "2" and 3 otherwise. Example: gender "2" with status "1" gives 3.
     */
    private void initView() {
        blurNetImageUtil = new BlurNetImageUtil();
        setToolBarBackgroundColor(getResources().getColor(R.color.orange_person_detail_top_bg));
        setToolbarLeftBtnCompoundDrawableLeft(R.drawable.white_left);
        setToolbarRightBtnCompoundDrawableRight(R.drawable.share);
        isLike = getView(R.id.is_like);
        complaint = getView(R.id.complaint);
        privateChat = getView(R.id.private_chat);
        contactInfo = getView(R.id.contact_info);
        userHead = getView(R.id.user_head);
        userName = getView(R.id.user_name);
        checkIsPay = getView(R.id.check_is_pay);
        // The pay badge, new-photo count and time label start hidden, and no code in this class
        // makes them visible again.
        checkIsPay.setVisibility(View.INVISIBLE);

        newPhotoCount = getView(R.id.new_photo_count);
        newPhotoCount.setVisibility(View.INVISIBLE);

        userTime = getView(R.id.user_time);
        userTime.setVisibility(View.INVISIBLE);
        userAddress = getView(R.id.user_address);
        userDistance = getView(R.id.user_distance);
        userAge = getView(R.id.user_age);
        userJob = getView(R.id.user_job);
        appointedAddress = getView(R.id.appointed_address);
        isAuth = getView(R.id.is_auth);
        height = getView(R.id.height);
        weight = getView(R.id.weight);
        bust = getView(R.id.bust);
        taDiary = getView(R.id.ta_diary);
        taAppointment = getView(R.id.ta_appointment);
        qq_wechat = getView(R.id.qq_wechat);
        qq_wechat.setVisibility(View.GONE);
        taLocation = getView(R.id.ta_location);
        personalIntroduction = getView(R.id.personal_introduction);
        appointType = getView(R.id.appoint_type);
        taStyle = getView(R.id.ta_style);
        taLanguage = getView(R.id.ta_language);
        taLanguage.setVisibility(View.GONE);

        taLove = getView(R.id.ta_love);
        taLove.setVisibility(View.GONE);

        ta_photos = getView(R.id.ta_photos);

        if ("1".equals(UserInfoUtil.getGender())) {

            if ("0".equals(UserInfoUtil.getIsvip())) {
                time_daojishi = 6;
            } else {
                time_daojishi = 3;
            }

        } else if ("2".equals(UserInfoUtil.getGender())) {
            if ("2".equals(UserInfoUtil.getAuthenticationStatus())) {
                time_daojishi = 6;
            } else {
                time_daojishi = 3;
            }
        }
    }



    /**
     * Reads the member id from the "id" extra and loads the profile; an empty or missing id leaves
     * the page unloaded. The pay receiver calls this again to reload.
     */
    private void initData() {
        userId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(userId)) {
            getData(userId);
        }
    }

    private void getData(String userId) {

        // Opening one's own id shows a toast and finishes the activity.
        if (UserInfoUtil.getUserId().equals(userId)) {
            ToastUtil.toastShort("自己不能进入自己的主页");
            finish();
        }

        Map<String, String> map = new HashMap<>();
        map.put("myId", UserInfoUtil.getUserId());
        map.put("id", userId);

        // A nonzero status disables the diary, appointment, contact and chat clicks and shows a
        // membership prompt whose cancel button also finishes the page. With status 0 and a member
        // present, the data is bound after the optional quota warning below.
        HttpHeaderUtil.get(" http://www.app-server.example:8080/gdrj/member/getMemberbyId", map, new ZResponse<MemberDetailBean>(MemberDetailBean.class) {
            @Override
            public void onSuccess(Response response, MemberDetailBean resObj) {
                if (resObj != null) {

                    if (resObj.status != 0) {

                        taDiary.setClickable(false);
                        taAppointment.setClickable(false);
                        contactInfo.setClickable(false);
                        privateChat.setClickable(false);
                        showDialog(resObj.msg, true);

                    } else {

                        if (resObj.data != null) {
                            if (resObj.data.member != null) {
                                String isVip = UserInfoUtil.getIsvip();

                                if (!"0".equals(isVip)) {
                                    int unlockNum = resObj.data.unlockNum;
                                    int unlockCount = resObj.data.unlockCount;
                                    // The warning is shown to viewers whose stored VIP flag isn't
                                    // "0" when three or fewer views remain. Example: unlockNum 10
                                    // and unlockCount 8 give 2, which is ≤ 3, so the dialog
                                    // appears but leaves the page open.
                                    if ((unlockNum - unlockCount) <= 3) {
                                        showDialog("非会员每天可查看" + unlockNum + "次,您已经查看" + unlockCount + "次", false);
                                    }
                                }

                                bindUserData(resObj);

                            }
                        }

                    }

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(int code, String error) {

                // A failed profile request shows the empty-photo state, and the text fields stay
                // unbound.
                noLoadImage();
            }
        });
    }

    /**
     * Diary photos for the strip, null until setImageLayout builds it from a reply that has
     * images. setImages, the click handlers and the reward, burn and read-count callbacks all read
     * or change it in place.
     */
    ArrayList<ImageInfo> mImageInfoList = null;

    /**
     * Fills the page from the reply's member object and its follow flag, stores the contact
     * strings, and then builds the photo strip.
     */
    private void bindUserData(MemberDetailBean resObj) {
        MemberDetailBean.DataBean dataBean = resObj.data.member;

        // The avatar is 80dp converted to pixels, resized to a square and center-cropped before
        // the circle transform.
        int size = DisplayUtil.dip2px(mActivity, 80);

        Picasso.with(mActivity).load(dataBean.headimgurl).resize(size, size).centerCrop().transform(new CircleCornerForm()).placeholder(R.drawable.default_female_head).into(userHead);


        // The same URL serves as both the large image and the thumbnail in the avatar preview.
        ImageInfo imageInfo = new ImageInfo();

        imageInfo.setBigImageUrl(dataBean.headimgurl);//原图
        imageInfo.setThumbnailUrl(dataBean.headimgurl);//略缩图


        mImageInfo.add(imageInfo);


        if ("1".equals(resObj.data.follow)) {
            isLike.setImageResource(R.mipmap.ic_like_true_yellow);
        } else {
            isLike.setImageResource(R.mipmap.ic_like_false);
        }
        // The tag keeps the follow flag as text for the like button's click handler and for
        // isLikeOrNot.
        isLike.setTag(TextCheckUtil.isEmpty(resObj.data.follow));

        userName.setText(TextCheckUtil.isEmpty(dataBean.nickname));
        userAddress.setText(TextCheckUtil.isEmpty(dataBean.locationCity));

        // Distance passes "0.0" and age passes "0" as the second TextCheckUtil argument, and then
        // the unit suffix is appended.
        userDistance.setText(TextCheckUtil.isEmpty(resObj.data.distance, "0.0") + "km");
        userAge.setText(TextCheckUtil.isEmpty(dataBean.birthday, "0") + "岁");
        userJob.setText(TextCheckUtil.isEmpty(dataBean.careerOrientation));
        appointedAddress.setText("约会范围：" + TextCheckUtil.isEmpty(dataBean.trystRange));

        String authenticationStatus = dataBean.authenticationStatus;

        Drawable drawable;
        // Status "2" gets the verified text and icon; "1" and every other value get the unverified
        // text and icon.
        if ("2".equals(authenticationStatus)) {
            isAuth.setText("我们通过照片认证过是她本人");
            drawable = getResources().getDrawable(R.mipmap.ic_authed);
        } else if ("1".equals(authenticationStatus)) {
            isAuth.setText("未认证");
            drawable = getResources().getDrawable(R.mipmap.ic_unauthed);
        } else {
            isAuth.setText("未认证");
            drawable = getResources().getDrawable(R.mipmap.ic_unauthed);
        }

        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
        // from its minimum size first; without them the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        isAuth.setCompoundDrawables(drawable, null, null, null);

        // Kept for showUserContacts, which can run later from a click, a pay result or a server
        // check.
        qq_str = dataBean.qq;
        wechat_str = dataBean.weixin;
        height.setText("身高" + TextCheckUtil.isEmpty(dataBean.height));
        weight.setText("体重" + TextCheckUtil.isEmpty(dataBean.weight));
        bust.setText("胸围" + TextCheckUtil.isEmpty(dataBean.bust));
        personalIntroduction.setValueText(TextCheckUtil.isEmpty(dataBean.introduce));
        taLanguage.setValueText(TextCheckUtil.isEmpty(dataBean.language));
        taStyle.setValueText(TextCheckUtil.isEmpty(dataBean.style));


        taLove.setValueText(TextCheckUtil.isEmpty(dataBean.feeling));


        taLocation.setValueText(TextCheckUtil.isEmpty(dataBean.datingCondition));
        appointType.setValueText(TextCheckUtil.isEmpty(dataBean.datingProgram));

        setImageLayout(resObj);

    }


    /**
     * 用户查看日志，联系方式 get 请求参数
     */
    private void getReadNum(String type, String read_type) {

        // Counts one contact or chat view against the viewer's daily quota, sending read_type "0"
        // from watchUserQQOrWechat. Status 0 warns when three or fewer views remain and then opens
        // the chat or the contact dialog by type. Other statuses toast the server message, with
        // "次数已达上限" as the second TextCheckUtil argument. An HTTP error shows the empty-photo
        // state.
        Map<String, String> map = new HashMap<>();
        map.put("myMemberId", UserInfoUtil.getUserId());
        map.put("memberId", userId);

        map.put("type", read_type);

        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/member/vipReadNum", map, new ZResponse<MemberDetailBean>(MemberDetailBean.class) {
            @Override
            public void onSuccess(Response response, MemberDetailBean resObj) {
                if (resObj != null) {

                    if (resObj.status == 0) {


                        int unlockNum = resObj.data.unlockNum;
                        int unlockCount = resObj.data.unlockCount;
                        if ((unlockNum - unlockCount) <= 3) {
                            ToastUtil.toastShort("会员每天可查看" + unlockNum + "次,您已经查看" + unlockCount + "次");
                        }

                        if ("chat".equalsIgnoreCase(type)) {
                            NimUIKit.startP2PSession(mActivity, userId, null);
                        } else {
                            showUserContacts();
                        }

                    } else {
                        ToastUtil.toastShort(TextCheckUtil.isEmpty(resObj.msg, "次数已达上限"));

                    }

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);

                noLoadImage();
            }
        });
    }

    /**
     * 用户查看日志，图片get 请求参数
     */
    private void getReadNum(String type, String diaryId, final int itemPosition) {

        // Photo variant of the quota request; type "1" also sends diaryId. On status 0 it marks
        // every image of that diary as type "1", which showImage treats as a plain image, and
        // opens TaImagePreviewActivity at itemPosition with the whole list. Other statuses toast
        // the refusal.
        Map<String, String> map = new HashMap<>();
        map.put("myMemberId", UserInfoUtil.getUserId());
        map.put("memberId", userId);

        map.put("type", type);
        if ("1".equals(type)) {
            map.put("diaryId", diaryId);
        }

        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/member/vipReadNum", map, new ZResponse<MemberDetailBean>(MemberDetailBean.class) {
            @Override
            public void onSuccess(Response response, MemberDetailBean resObj) {
                if (resObj != null) {

                    if (resObj.status == 0) {
                        int unlockNum = resObj.data.unlockNum;
                        int unlockCount = resObj.data.unlockCount;
                        if ((unlockNum - unlockCount) <= 3) {

                            ToastUtil.toastShort("会员每天可查看" + unlockNum + "次,您已经查看" + unlockCount + "次");
                        }

                        for (int i = 0; i < mImageInfoList.size(); i++) {
                            if (mImageInfoList.get(i).getDiaryId().equals(diaryId))
                                mImageInfoList.get(i).setImageType("1");
                        }
                        Intent intent = new Intent(mActivity, TaImagePreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("IMAGE_INFO", mImageInfoList);
                        bundle.putInt("CURRENT_ITEM", itemPosition);
                        bundle.putInt("GENDER", 2);
                        bundle.putInt("DIARY_ITEM_POSITION", itemPosition);

                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);


                    } else {

                        ToastUtil.toastShort(TextCheckUtil.isEmpty(resObj.msg, "次数已达上限"));

                    }

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);

                noLoadImage();
            }
        });
    }


    /**
     * Opens the contact payment for this member. On any result the dialog is dismissed and the
     * message toasted, and a successful payment shows the contact dialog. gotoPayChat below
     * differs only in its first PayDialog argument and in starting a chat on success.
     */
    private void gotoPay() {

        PayDialog payDialog = PayDialog.newInstance(4, "10", userId);
        payDialog.setOnPayResultListener(new PayDialog.OnPayResultListener() {
            @Override
            public void onPayResult(boolean isSuccess, String msg, PayDialog dialog) {
                dialog.dismiss();
                ToastUtil.toastShort(msg);
                if (isSuccess) {
                    showUserContacts();
                }
            }
        });
        payDialog.show(getSupportFragmentManager(), "PayDialog");
    }


    private void gotoPayChat() {

        PayDialog payDialog = PayDialog.newInstance(5, "10", userId);
        payDialog.setOnPayResultListener(new PayDialog.OnPayResultListener() {
            @Override
            public void onPayResult(boolean isSuccess, String msg, PayDialog dialog) {
                dialog.dismiss();
                ToastUtil.toastShort(msg);
                if (isSuccess) {
                    NimUIKit.startP2PSession(mActivity, userId, null);
                }
            }
        });
        payDialog.show(getSupportFragmentManager(), "PayDialog");
    }


    /**
     * Chooses the paywall by type: "qq_wechat" shows ContactDialog titled with the nickname
     * currently in the name view, and any other type shows ChatContactDialog. In both, "pay"
     * starts the matching payment and "vip" opens MyAccountActivity and finishes this page; other
     * callback values do nothing.
     */
    private void showPayContactDialog(String type) {


        Dialog dialog;

        if ("qq_wechat".equals(type)) {
            String title = "查看" + userName.getText().toString() + "的联系方式";
            dialog = new ContactDialog(mActivity, R.style.MyDialog, title, "成为会员，免费查看", new ContactDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, String confirm) {

                    if ("pay".equals(confirm)) {
                        gotoPay();

                    } else if ("vip".equalsIgnoreCase(confirm)) {
                        Intent intent = new Intent(mActivity, MyAccountActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            String title = "会员才有权限私聊TA";
            dialog = new ChatContactDialog(mActivity, R.style.MyDialog, title, new ChatContactDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, String confirm) {

                    if ("pay".equals(confirm)) {
                        gotoPayChat();

                    } else if ("vip".equalsIgnoreCase(confirm)) {
                        Intent intent = new Intent(mActivity, MyAccountActivity.class);
                        startActivity(intent);
                        finish();

                    }
                }
            });
        }

        dialog.show();


    }


    /**
     * Membership prompt. OK opens MyAccountActivity and finishes the page. Cancel finishes only
     * when isFinish is true: the refused profile load passes true, while the quota warning passes
     * false and keeps the page open.
     */
    private void showDialog(String msg, final boolean isFinish) {

        ZConfirm.instance(mActivity)
                .setOKBtnText("成为会员")
                .setCancelBtnText("取消")
                .setMessage(msg)
                .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                    @Override
                    public boolean submit() {
                        Intent intent = new Intent(mActivity, MyAccountActivity.class);
                        startActivity(intent);
                        finish();

                        return true;
                    }
                })
                .addCancelListener(new ZDialog.ZDialogCancelInterface() {
                    @Override
                    public boolean cancel() {
                        if (isFinish) {
                            finish();
                        }

                        return true;
                    }
                })
                .setTitle("温馨提示")
                .show();

    }

    /**
     * Builds mImageInfoList from the reply's diary images, copying each image's URL, type, reward
     * flag, price, ids, status and unlock state plus time_daojishi, and then draws the strip. A
     * null or empty list, or any exception while copying, shows the empty state instead.
     */
    private void setImageLayout(MemberDetailBean resObj) {
        if (resObj.data.diaryImg == null || resObj.data.diaryImg.isEmpty()) {
            noLoadImage();
        } else {
            try {
                // A fresh list is built on each load, so flags that earlier clicks or callbacks
                // set are replaced by the server's values.
                mImageInfoList = new ArrayList<>();
                List<MemberDetailBean.DiaryImg> diaryImgs = resObj.data.diaryImg;
                for (int x = 0; x < diaryImgs.size(); x++) {
                    ImageInfo imageInfo = new ImageInfo();

                    imageInfo.setThumbnailUrl(diaryImgs.get(x).img);
                    imageInfo.setBigImageUrl(diaryImgs.get(x).img);
                    imageInfo.setImageType(diaryImgs.get(x).imgType);
                    imageInfo.setImgReward(diaryImgs.get(x).imgReward);
                    imageInfo.setMoney(diaryImgs.get(x).money);
                    imageInfo.setImgId(diaryImgs.get(x).id);
                    imageInfo.setStatus(diaryImgs.get(x).status);
                    imageInfo.setDiaryId(diaryImgs.get(x).diaryId);
                    imageInfo.setTime(time_daojishi);
                    imageInfo.setUnlock(diaryImgs.get(x).unlock);

                    mImageInfoList.add(imageInfo);
                }

                setImages();

            } catch (Exception e) {
                noLoadImage();
            }
        }
    }


    /**
     * Empty state: clears and hides the strip and sets the placeholder text.
     */
    private void noLoadImage() {

        ta_photos.removeAllViews();
        ta_photos.setVisibility(View.GONE);
        TextView no_image = getView(R.id.no_image);
        no_image.setText("TA还没有上传过图片");
    }


    /**
     * Redraws the strip from mImageInfoList, inflating one item per image, so callers must have
     * built the list first. The no_image text is hidden as soon as an item is added, and an empty
     * list leaves it unchanged.
     */
    private void setImages() {
        ta_photos.removeAllViews();
        ta_photos.setVisibility(View.VISIBLE);
        // Items are 80dp squares, but the margins are raw pixels. The first item gets 15 on the
        // left and right, and later items get 15 on the right only, which leaves a 15px gap before
        // and between the items.
        int size = DisplayUtil.dip2px(mActivity, 80);

        for (int i = 0; i < mImageInfoList.size(); i++) {

            FrameLayout view = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.nine_item_photoview,null);
            ImageView imageview = view.findViewById(R.id.imageview);
            TextView mask = view.findViewById(R.id.mask);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            if (i == 0) {
                params.setMargins(15, 0, 15, 0);
            } else {
                params.setMargins(0, 0, 15, 0);
            }

            imageview.setLayoutParams(params);
            mask.setLayoutParams(params);

            showImage(mImageInfoList.get(i), imageview, mask, size);

            // The index is stored under image_key so the click listener knows which entry was
            // tapped.
            imageview.setTag(R.id.image_key, i);
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageInfoList == null || mImageInfoList.isEmpty()) {
                        return;
                    }

                    // Access rules are checked in order. One's own page, or unlock "2", opens the
                    // preview directly and marks the images as type "1": all of them on one's own
                    // page, otherwise those sharing the tapped image's diary. Unlock "1" opens the
                    // paywall for a type "3" image with reward "1" and the preview for anything
                    // else. Any other unlock value asks the server through getReadNum first.
                    int tag = (int) v.getTag(R.id.image_key);
                    if (UserInfoUtil.getUserId().equals(userId) || "2".equals(mImageInfoList.get(tag).getUnlock())) {

                        int size = mImageInfoList.size();
                        for (int i = 0; i < size; i++) {
                            if (UserInfoUtil.getUserId().equals(userId) || mImageInfoList.get(i).getDiaryId().equals(mImageInfoList.get(tag).getDiaryId()))
                                mImageInfoList.get(i).setImageType("1");
                        }
                        Intent intent = new Intent(mActivity, TaImagePreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("IMAGE_INFO", mImageInfoList);
                        bundle.putInt("CURRENT_ITEM", tag);
                        bundle.putInt("GENDER", 2);
                        bundle.putInt("DIARY_ITEM_POSITION", tag);

                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    } else {
                        if ("1".equals(mImageInfoList.get(tag).getUnlock())) {


                            String imageType = mImageInfoList.get(tag).getImageType();
                            String imgReward = mImageInfoList.get(tag).getImgReward();
                            // This type and reward pair is the same one that showImage draws with
                            // the "付费查看" mask.
                            if ("3".equals(imageType) && "1".equals(imgReward)) {

                                showPayDialog(mImageInfoList.get(tag).getMoney(), mImageInfoList.get(tag).getDiaryId());

                            } else {

                                Intent intent = new Intent(mActivity, TaImagePreviewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("IMAGE_INFO", mImageInfoList);
                                bundle.putInt("CURRENT_ITEM", tag);
                                bundle.putInt("GENDER", 2);
                                bundle.putInt("DIARY_ITEM_POSITION", tag);

                                intent.putExtras(bundle);
                                mActivity.startActivity(intent);
                            }


                        } else {

                            // Passing type "1" makes getReadNum send the diary id; the preview
                            // opens from its callback once the server allows it.
                            getReadNum("1", mImageInfoList.get(tag).getDiaryId(), tag);
                        }

                    }
                }
            });

            ta_photos.addView(view);

            TextView no_image = getView(R.id.no_image);
            no_image.setVisibility(View.GONE);

        }
    }

    /**
     * Pays for one diary's paid images, passing the image's price and diary id. A successful
     * payment posts the reward through httpToDiaryReward, which matches images by diary id and
     * unblurs every image of that diary.
     */
    private void showPayDialog(String price, String payDiaryId) {

        PayDialog payDialog = PayDialog.newInstance(2, price, payDiaryId);
        payDialog.setOnPayResultListener(new PayDialog.OnPayResultListener() {
            @Override
            public void onPayResult(boolean isSuccess, String msg, PayDialog dialog) {
                dialog.dismiss();
                ToastUtil.toastShort(msg);
                if (isSuccess) {

                    httpToDiaryReward(payDiaryId, 0);
                }
            }
        });
        payDialog.show(getSupportFragmentManager(), "PayDialog");
    }

    /**
     * Picks how one thumbnail is drawn from its type, reward flag and status. Example: type "3"
     * with reward "1" is blurred under "付费查看"; once a reward sets imgReward to "0", the same image
     * loads plainly. Type "2" is blurred with "阅后即焚" while its status is "1", and with "已焚毁"
     * otherwise.
     */
    private void showImage(ImageInfo imageInfo, ImageView imageview, TextView mask, int size) {
        String imageType = imageInfo.getImageType();
        String imgReward = imageInfo.getImgReward();

        String thumbnailUrl = imageInfo.getThumbnailUrl();
        // Type "1" here also covers images that getReadNum or the click handler switched to "1"
        // after unlocking.
        if (("3".equals(imageType) && "0".equals(imgReward)) || ("1".equals(imageType))) {
            // 普通图片
            mask.setVisibility(View.GONE);
            Picasso.with(mActivity).load(thumbnailUrl).placeholder(R.drawable.def_vertical).error(R.drawable.def_vertical).centerCrop().resize(size, size).into(imageview);
        } else if ("3".equals(imageType) && "1".equals(imgReward)) {
            // 付费查看图片
            mask.setText("付费查看");
            mask.setVisibility(View.VISIBLE);
            blurNetImageUtil.blurImageView(mActivity, thumbnailUrl, imageview);
        } else if ("2".equals(imageType)) {
            // 阅后即焚
            if ("1".equals(imageInfo.getStatus())) {
                mask.setText("阅后即焚");
            } else {
                mask.setText("已焚毁");
            }

            // The mask stays visible after burning, so a burned image remains blurred.
            mask.setVisibility(View.VISIBLE);
            blurNetImageUtil.blurImageView(mActivity, thumbnailUrl, imageview);
        } else {
            // 其他类型按普通图片显示
            mask.setVisibility(View.GONE);
            // A type "3" image whose reward value is neither "0" nor "1" also lands here and loads
            // unblurred.
            Picasso.with(mActivity).load(thumbnailUrl).placeholder(R.drawable.def_vertical).error(R.drawable.def_vertical).centerCrop().resize(size, size).into(imageview);
        }
    }
}
