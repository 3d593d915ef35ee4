/*
 * Shows another member's profile page: it loads that member's details by the "id" intent extra,
 * fills the profile fields, a horizontal strip of diary images and the member's latest engagement,
 * and wires the follow, complaint, private chat, contact and share actions. onCreate runs
 * initView, initListener and initData, then registers three local-broadcast receivers. initView
 * must run first because the listeners and the bind methods use the views it looks up, and because
 * it sets time_daojishi before setImageLayout copies it into each image. Private chat and contact
 * first ask the server through isPerfactInfo whether the current user's profile is complete, and
 * only then send their own request. Image state lives in mImageInfoList: setImageLayout builds it,
 * the reward, burn and pay flows change it, and setImages redraws the strip from it.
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
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.qualetec.mian.http.entity.FemalIsPerfactInfoBean;
import com.qualetec.mian.http.entity.MemberDetailBean;
import com.qualetec.mian.http.entity.NoReplyBean;
import com.qualetec.mian.util.BlurNetImageUtil;
import com.qualetec.mian.util.ShareUtil;
import com.qualetec.mian.widget.ContactShowDialog;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.qualetec.mian.bigimage.preview.ImagePreviewActivity;
import com.qualetec.mian.adapter.ImageGirdViewAdapter;
import com.qualetec.mian.bigimage.preview.TaImagePreviewActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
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
 * Most fields are view references looked up once in initView; the rest hold request results that
 * later clicks and broadcasts read, such as userId, the contact strings and the image lists.
 */
public class MalePersonalDetailActivity extends BaseActivity {
    private ImageView isLike;
    private View complaint;
    private View contactInfo;
    private View privateChat;
    private TextView introduce;
    /**
     * Only initReceiverRedPay assigns this field; initReceiver and initReceiver2 use a local
     * variable of the same name. onDestroy unregisters through this field.
     */
    LocalBroadcastManager broadcastManager;
    /**
     * All three receivers are registered during onCreate and are unregistered together in
     * onDestroy.
     */
    BroadcastReceiver mRedPacketReceiver, mUpdateReceiver, mPayReceiver;
    private ZKeyValueView taAppointment;
    private ImageView my_head;
    private TextView myName;
    private TextView checkIsPay;
    private TextView newPhotoCount;
    private TextView userTime;
    private TextView userName;
    private TextView userAddress;
    private TextView userDistance;
    private TextView userAge;
    private BlurNetImageUtil blurNetImageUtil;

    private LinearLayout ta_photos;
    private TextView userJob;
    private TextView appointedAddress;
    private TextView isAuth;
    private String userId;
    private String userPhone;
    private ImageView gender = null;
    private ImageView isReal = null;
    private TextView publishTime = null;
    private NineGridView nineGridView = null;
    private LinearLayout thumbsUpUsers = null;
    private ImageButton isThumbsUp = null;
    private TextView appointContent = null;
    private Button endSignUp = null;
    private Button watchSignUp = null;
    private TextView appointTime;
    private View appointment_view;
    private TextView no_appointment;
    /**
     * Share content built in initListener; the share board callback shares only while this is
     * non-null.
     */
    private UMWeb web = null;
    private ShareAction mShareAction;
    private ImageView userHead;
    /**
     * qq_str and wechat_str are copied from the member data in bindUserData and passed to the
     * contact dialog in contactIsShow.
     */
    private String qq_str;
    private String wechat_str;
    /**
     * Holds the member's avatar for the big-image preview opened from my_head; bindUserData
     * appends one entry each time it runs.
     */
    List<ImageInfo> mImageInfo = new ArrayList<>();
    /**
     * Only reports the share outcome to the user as a short toast; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.toastShort("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.toastShort("失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.toastShort("取消了");
        }
    };
    /**
     * Set in initView from the current user's gender and VIP or authentication status, to 6 or 3;
     * it stays 0 when gender is neither "1" nor "2". setImageLayout stores it in every ImageInfo
     * through setTime.
     */
    private int time_daojishi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_male_personal_detail);
        initView();
        initListener();
        initData();
        initReceiver();
        initReceiver2();
        initReceiverRedPay();
    }

    private void initListener() {
        // 创建分享对象
        web = new UMWeb("http://www.baidu.com");
        web.setTitle("果冻日记");
        web.setDescription("来啊，朋友们一起玩耍啊");
        web.setThumb(new UMImage(this, R.mipmap.ic_launcher));
        // Only the two configured platforms appear on the board; the callback sets the chosen
        // platform and shareListener on each tap.
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (web != null) {
                            mShareAction.withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(shareListener)
                                    .share();
                        }
                    }
                });
        // The toolbar's right button shares through ShareUtil rather than through mShareAction.
        getToolBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        my_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview at item 0 of mImageInfo, which is empty until bindUserData has
                // added the avatar.
                Intent intent = new Intent(mActivity, ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_INFO", (Serializable) mImageInfo);
                bundle.putInt("CURRENT_ITEM", 0);
                bundle.putInt("DIARY_ITEM_POSITION", 0);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(0, 0);
            }
        });
        complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ComplaintActivity.class);
                intent.putExtra("memberId", userId);
                startActivity(intent);
            }
        });
        privateChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat opens only after two server checks: the profile check in isPerfactInfo,
                // then the read quota check in getReadNum.
                isPerfactInfo(new OnIsPerfectUserInfoListener() {
                    @Override
                    public void onPerfact() {
                        getReadNum(userId);
                    }
                });
            }
        });
        taAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists this member's appointments, keyed by the same userId that loaded the page.
                Intent intent = new Intent(mActivity, AppointmentListActivity.class);
                intent.putExtra("memberId", userId);
                startActivity(intent);
            }
        });
        contactInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contact details need the same profile check as private chat before contactIsShow
                // runs.
                isPerfactInfo(new OnIsPerfectUserInfoListener() {
                    @Override
                    public void onPerfact() {
                        watchUserQQOrWechat();
                    }
                });
            }
        });
        isLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the follow flag as a string, set by bindUserData and flipped after
                // a successful toggle in isLikeOrNot.
                String is_Like = (String) isLike.getTag();
                isLikeOrNot(is_Like);
            }
        });
    }

    //查看微信号或者QQ
    private void watchUserQQOrWechat() {
        // Delegates directly; the contact flow itself lives in contactIsShow.
        contactIsShow();
    }

    /**
     * Asks the server whether the current user may see this member's contacts, and on status 0
     * shows qq_str and wechat_str from the last bindUserData in a dialog.
     */
    private void contactIsShow() {
        Map<String, String> map = new HashMap<>();
        map.put("myMemberId", UserInfoUtil.getUserId());
        map.put("memberId", userId);
        HttpHeaderUtil.post(" http://app-server.example:8080/gdrj/member/getContactIsShow", map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                if (resObj != null) {
                    // A non-zero status ends the flow with the server's message, and no dialog
                    // appears.
                    if (resObj.status != 0) {
                        ToastUtil.toastShort(resObj.msg);
                        return;
                    }
                    // The close listener receives whichever string the dialog hands back as
                    // confirm, and copies it.
                    ContactShowDialog contactDialog = new ContactShowDialog(mActivity, R.style.MyDialog, "联系方式", qq_str, wechat_str, new ContactShowDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, String confirm) {
                            ClipboardManager myClipboard;
                            myClipboard = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
                            //创建剪贴路复制功能
                            ClipData myClip;
                            // Puts the string on the system clipboard as a plain-text clip,
                            // replacing whatever was there.
                            myClip = ClipData.newPlainText("text", confirm);
                            myClipboard.setPrimaryClip(myClip);
                            ToastUtil.toastShort("复制成功");
                        }
                    });
                    contactDialog.show();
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

    //获取所能读取的用户信息总数和已读数
    private void getReadNum(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("myMemberId", UserInfoUtil.getUserId());
        map.put("memberId", id);
        HttpHeaderUtil.post(" http://app-server.example:8080/gdrj/member/vipReadNum", map, new ZResponse<MemberDetailBean>(MemberDetailBean.class) {
            @Override
            public void onSuccess(Response response, MemberDetailBean resObj) {
                if (resObj != null && resObj.data != null) {
                    int unlockNum = resObj.data.unlockNum;
                    int unlockCount = resObj.data.unlockCount;
                    // For example, unlockNum 5 with unlockCount 4 opens the chat, while 5 and 5
                    // shows the limit toast instead.
                    if (unlockCount < unlockNum) {
                        NimUIKit.startP2PSession(mActivity, userId, null); // 进入单聊界面，单聊的 ID 为 userID
                    } else {
                        // The toast passes the server message to TextCheckUtil, with a fixed limit
                        // notice as the second argument.
                        ToastUtil.toastShort(TextCheckUtil.isEmpty(resObj.msg, "私聊次数已达上限"));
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
                // A failed quota request also clears and hides the photo strip through
                // noLoadImage.
                noLoadImage();
            }
        });
    }

    /**
     * Offers authentication. Confirming always opens AuthenticationActivity and finishes this
     * page; cancelling finishes it only when isFinish is true.
     */
    private void showDialog(String message, final boolean isFinish) {
        ZConfirm.instance(mActivity).setOKBtnText("去认证").setCancelBtnText("取消").setMessage(message).addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
            @Override
            public boolean submit() {
                Intent intent = new Intent(mActivity, AuthenticationActivity.class);
                startActivity(intent);
                finish();
                return true;
            }
        }).addCancelListener(new ZDialog.ZDialogCancelInterface() {
            @Override
            public boolean cancel() {
                if (isFinish) {
                    finish();
                }
                return true;
            }
        }).setTitle("温馨提示").show();
    }

    /**
     * Each click builds a new ShareUtil for this activity and calls share on it.
     */
    public void onShareClick() {
        ShareUtil shareUtil = new ShareUtil(mActivity);
        shareUtil.share();
    }

    /**
     * Listens for the male-side update action. Type "red" requests a diary reward for the image at
     * Position; any other type burns the image given by ImgId, and only when Position is not -1.
     */
    private void initReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.update.male");
        mUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int position = intent.getIntExtra("Position", -1);
                String diaryImgId = intent.getStringExtra("ImgId");
                String type = intent.getStringExtra("Type");
                if ("red".equalsIgnoreCase(type)) {
                    // This branch reads mImageInfoList at Position directly, so it relies on the
                    // sender supplying an index inside the current list.
                    String id = mImageInfoList.get(position).getDiaryId();
                    httpToDiaryReward(id, position);
                } else {
                    if (position != -1) {
                        httpToBurnReading(diaryImgId, position);
                    }
                }
            }
        };
        broadcastManager.registerReceiver(mUpdateReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null && mRedPacketReceiver != null) {
            broadcastManager.unregisterReceiver(mRedPacketReceiver);
            broadcastManager.unregisterReceiver(mUpdateReceiver);
            broadcastManager.unregisterReceiver(mPayReceiver);
        }
    }

    /**
     * On the red-packet send action, opens SendSingleRedPacketActivity for the account named in
     * the broadcast.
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

    /**
     * On the pay action, forwards the diary id, position, type and money to the recharge page,
     * with the purpose fixed to "red" and Gender fixed to 1.
     */
    private void initReceiver2() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.ta.pay");
        mPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent goto_activity = new Intent(mActivity, TaGuoDongRechargeActivity.class);
                goto_activity.putExtra("DiaryId", intent.getStringExtra("DiaryId"));
                goto_activity.putExtra("Position", intent.getIntExtra("Position", -1));
                goto_activity.putExtra("Type", intent.getStringExtra("Type"));
                goto_activity.putExtra("Money", intent.getStringExtra("Money"));
                goto_activity.putExtra("PayPurpose", "red");
                goto_activity.putExtra("Gender",1);
                startActivity(goto_activity);
            }
        };
        broadcastManager.registerReceiver(mPayReceiver, intentFilter);
    }

    /**
     * Posts a reward for one diary. On any non-null response it marks that diary's images as
     * rewarded and redraws the strip, so showImage then loads them unblurred.
     */
    private void httpToDiaryReward(final String diaryId, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("diaryId", diaryId);
        Log.d("aaaaaaaaa", map.toString());
        HttpHeaderUtil.post(" http://app-server.example:8080/gdrj/diary/diaryReward", map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                if (resObj != null) {
                    // Scans the whole list because several images can share one diaryId; for
                    // example, three images of diary "7" all get imgReward "0".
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
     * Posts a burn-after-reading request for one image. On a non-null response, the image at
     * position gets status "0", and the redraw labels it as burned.
     */
    private void httpToBurnReading(String diaryImgId, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("diaryImgId", diaryImgId);
        HttpHeaderUtil.post(" http://app-server.example:8080/gdrj/diary/burnAfterReading", map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                if (resObj != null) {
                    // The position comes from the broadcast and must still index the same image in
                    // mImageInfoList.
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

    /**
     * Sends the follow request with type "1" when the tag is currently "1" and "0" otherwise, then
     * flips the icon and the tag only if the server replies with a message.
     */
    private void isLikeOrNot(final String is_Like) {
        String memberId = UserInfoUtil.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("followMemberId", String.valueOf(userId));
        if ("1".equals(is_Like)) {
            map.put("type", "1");
        } else {
            map.put("type", "0");
        }
        HttpHeaderUtil.get(" http://app-server.example:8080/gdrj/jelly/follow", map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                if (resObj != null) {
                    // An empty message leaves the icon and the tag unchanged, so the next tap
                    // sends the same type again.
                    if (!TextUtils.isEmpty(resObj.msg)) {
                        ToastUtil.toastShort(resObj.msg);
                        // The tag was "1", so the icon switches to the not-followed image and the
                        // tag becomes "0"; the else branch does the reverse.
                        if ("1".equals(is_Like)) {
                            isLike.setImageResource(R.mipmap.ic_like_false);
                            isLike.setTag("0");
                        } else {
                            isLike.setImageResource(R.mipmap.ic_like_true_yellow);
                            isLike.setTag("1");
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
                super.onError(code, error);
            }
        });
    }


    /**
     * Looks up every view once and fixes the initial visibility of several; it also derives
     * time_daojishi, which must be set before any image list is built.
     */
    private void initView() {
        blurNetImageUtil = new BlurNetImageUtil();
        setToolBarBackgroundColor(getResources().getColor(R.color.orange_person_detail_top_bg));
        setToolbarLeftBtnCompoundDrawableLeft(R.drawable.white_left);
        setToolbarRightBtnCompoundDrawableRight(R.drawable.share);
        isLike = getView(R.id.is_like);
        complaint = getView(R.id.complaint);
        privateChat = getView(R.id.private_chat);
        // Chat and contact are shown here, but getData can later make them unclickable when the
        // server returns a non-zero status.
        privateChat.setVisibility(View.VISIBLE);
        contactInfo = getView(R.id.contact_info);
        contactInfo.setVisibility(View.VISIBLE);
        my_head = getView(R.id.my_head);
        userHead = getView(R.id.user_head);
        myName = getView(R.id.my_name);
        checkIsPay = getView(R.id.check_is_pay);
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
        ta_photos = getView(R.id.ta_photos);
        taAppointment = getView(R.id.ta_appointment);
        userName = getView(R.id.user_name);
        appointment_view = getView(R.id.layout);
        gender = getView(R.id.gender);
        isReal = getView(R.id.is_real);
        publishTime = getView(R.id.publish_time);
        nineGridView = getView(R.id.nine_grid_view);
        thumbsUpUsers = getView(R.id.thumbs_up_users);
        isThumbsUp = getView(R.id.i_thumbs_up);
        // The comment entry of the engagement card is always hidden on this page.
        getView(R.id.i_comment).setVisibility(View.GONE);
        appointTime = getView(R.id.appoint_time);
        no_appointment = getView(R.id.no_appointment);
        appointContent = getView(R.id.appoint_content_text);
        endSignUp = getView(R.id.end_sign_up);
        watchSignUp = getView(R.id.watch_sign_up);
        introduce = getView(R.id.introduce);
        // Gender "1" gets 6 when isvip is "0", otherwise 3; gender "2" gets 6 when authentication
        // status is "2", otherwise 3.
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
     * Loads data only when the "id" extra is non-empty; any exception thrown while starting
     * getData is swallowed, which leaves the page unfilled.
     */
    private void initData() {
        userId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(userId)) {
            try {
                getData(userId);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A field rather than a local so that onSuccess and onFinished of the same request share it;
     * it becomes true on a positive answer and nothing here sets it back to false.
     */
    boolean isPerface = false;

    /**
     * Checks whether the current user's profile is complete. The decision is made in onFinished:
     * the listener runs only when isPerface is true, and otherwise the user gets a toast.
     */
    private void isPerfactInfo(final OnIsPerfectUserInfoListener onIsPerfectUserInfoListener) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        HttpHeaderUtil.post(" http://app-server.example:8080/gdrj/member/isData", map, new ZResponse<FemalIsPerfactInfoBean>(FemalIsPerfactInfoBean.class) {
            @Override
            public void onSuccess(Response response, FemalIsPerfactInfoBean resObj) {
                // Needs a response, its data and a true falg before it counts the profile as
                // complete.
                if (resObj != null && resObj.data != null && resObj.data.falg) {
                    isPerface = true;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (isPerface) {
                    if (onIsPerfectUserInfoListener != null) {
                        onIsPerfectUserInfoListener.onPerfact();
                    }
                } else {
                    ToastUtil.toastShort("完善信息后可以聊天/查看联系方式哦~");
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * Refuses the current user's own id, then fetches the member with both ids. A non-zero status
     * disables three actions and shows the authentication dialog; when member data is present, it
     * warns about the view quota and binds the user and the engagement.
     */
    private void getData(String id) {
        if (UserInfoUtil.getUserId().equals(id)) {
            ToastUtil.toastShort("自己不能进入自己的主页");
            finish();
        }
        Map<String, String> map = new HashMap<>();
        map.put("myId", UserInfoUtil.getUserId());
        map.put("id", id);
        HttpHeaderUtil.get(" http://app-server.example:8080/gdrj/member/getMemberbyId", map, new ZResponse<MemberDetailBean>(MemberDetailBean.class) {
            @Override
            public void onSuccess(Response response, final MemberDetailBean resObj) {
                if (resObj != null) {
                    if (resObj.status != 0) {
                        // While the authentication dialog is open, appointment, contact and chat
                        // taps are ignored.
                        taAppointment.setClickable(false);
                        contactInfo.setClickable(false);
                        privateChat.setClickable(false);
                        showDialog(resObj.msg, true);
                    }
                    if (resObj.data != null && resObj.data.member != null) {
                        String isAuthenticationStatus = UserInfoUtil.getAuthenticationStatus();
                        // Only users whose authentication status is not "2" see the
                        // remaining-views warning.
                        if (!"2".equals(isAuthenticationStatus)) {
                            int unlockNum = resObj.data.unlockNum;
                            int unlockCount = resObj.data.unlockCount;
                            // For example, unlockNum 10 and unlockCount 8 leaves 2, which is 3 or
                            // fewer, so the prompt appears; 10 and 5 leaves 5 and shows nothing.
                            if (unlockNum - unlockCount <= 3) {
                                ZConfirm.instance(mActivity).setTitle("温馨提示").setOKBtnText("去认证").setCancelBtnText("取消").setMessage("非认证用户每天可查看" + unlockNum + "次,您已经查看" + unlockCount + "次").addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                                    @Override
                                    public boolean submit() {
                                        Intent intent = new Intent(mActivity, AuthenticationActivity.class);
                                        startActivity(intent);
                                        finish();
                                        return true;
                                    }
                                }).show();
                            }
                        }
                        // bindUserData also builds the photo strip through setImageLayout, so both
                        // cards fill from this one response.
                        bindUserData(resObj);
                        bindEngagementData(resObj);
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
     * Builds a top-level comment row as "user:content" in a TextView with 10px vertical padding
     * and link movement enabled; of its parameters, only reply_user and reply_content reach the
     * text.
     */
    private TextView commentItemText(final String reply_user, final String reply_user_id, String reply_content, final String appoint_id, final String commentId, final int position, final int comment_position) {
        TextView text = new TextView(mActivity);
        text.setPadding(0, 10, 0, 10);
        // A null reply_content or reply_user is turned into the text "null" by string
        // concatenation.
        String s = ":" + reply_content;
        String content = reply_user + s;
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(spannable);
        return text;
    }

    /**
     * Builds a reply row as user, the literal reply word, the replied-to name, then ":" and the
     * content. Empty parts become "", so "A", "B", "hi" gives A回复B:hi, and an empty content leaves
     * a trailing ":".
     */
    private TextView commentItemText(final String reply_user, final String reply_user_id, String replies, String replies_id, String reply_content, final String diary_id, final String commentId, final int position, final int comment_position) {
        TextView text = new TextView(mActivity);
        text.setPadding(0, 10, 0, 10);
        text.setTextSize(12);
        String hui_fu = "回复";
        String reply_content1 = new StringBuilder().append(":").append(TextUtils.isEmpty(reply_content) ? "" : reply_content).toString();
        String s = TextUtils.isEmpty(replies) ? "" : replies;
        final String comment = new StringBuilder().append(TextUtils.isEmpty(reply_user) ? "" : reply_user).append(hui_fu).append(s).append(reply_content1).toString();
        SpannableStringBuilder spannable = new SpannableStringBuilder(comment);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(spannable);
        return text;
    }


    /**
     * Null until setImageLayout finds images. It is shared by the strip, its click handler, the
     * update receiver and the reward and burn callbacks, which all index into it.
     */
    ArrayList<ImageInfo> mImageInfoList = null;


    /**
     * Copies each diary image into an ImageInfo and draws the strip. An empty or null diaryImg, or
     * any exception while copying, shows the no-image state instead.
     */
    private void setImageLayout(MemberDetailBean resObj) {
        if (resObj.data.diaryImg != null && !resObj.data.diaryImg.isEmpty()) {
            try {
                // A fresh list on each load, so positions always match the latest server order.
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
                    // Every image gets the same time_daojishi value computed in initView.
                    imageInfo.setTime(time_daojishi);
                    mImageInfoList.add(imageInfo);
                }
                setImages();
            } catch (Exception e) {
                noLoadImage();
            }
        } else {
            noLoadImage();
        }

    }

    /**
     * Empties and hides the strip and sets the no-image message; the message view itself is not
     * made visible here.
     */
    private void noLoadImage() {
        ta_photos.removeAllViews();
        ta_photos.setVisibility(View.GONE);
        ((TextView) getView(R.id.no_image)).setText("TA还没有上传过图片");
    }


    /**
     * Rebuilds every thumbnail from mImageInfoList, so it needs a non-null list. Each image is an
     * 80dp square; the first has 15px margins on both sides and the others only on the right.
     */
    private void setImages() {
        ta_photos.removeAllViews();
        ta_photos.setVisibility(View.VISIBLE);
        // Converts 80dp to pixels for this screen, and the same value is used for the image size
        // and the layout size.
        int size = DisplayUtil.dip2px(mActivity, 80);
        for (int i = 0; i < mImageInfoList.size(); i++) {
            FrameLayout layout = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.nine_item_photoview, null);
            ImageView imageView = layout.findViewById(R.id.imageview);
            TextView mask = layout.findViewById(R.id.mask);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);

            if (i == 0) {
                params.setMargins(15, 0, 15, 0);
            } else {
                params.setMargins(0, 0, 15, 0);
            }
            imageView.setLayoutParams(params);
            mask.setLayoutParams(params);

            showImage(mImageInfoList.get(i), imageView, mask, size);

            // 给ImageView设置一个标签
            imageView.setTag(R.id.image_key, i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageInfoList != null && !mImageInfoList.isEmpty()) {
                        // When the viewed member is the current user, every image is forced to
                        // type "1" so the preview shows all of them plainly, with GENDER 2.
                        if (UserInfoUtil.getUserId().equals(userId)) {
                            int size = mImageInfoList.size();
                            for (int i = 0; i < size; i++) {
                                mImageInfoList.get(i).setImageType("1");
                            }
                            int tag = (int) v.getTag(R.id.image_key);
                            Intent intent = new Intent(mActivity, TaImagePreviewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("IMAGE_INFO", mImageInfoList);
                            bundle.putInt("CURRENT_ITEM", tag);
                            bundle.putInt("GENDER", 2);
                            bundle.putInt("DIARY_ITEM_POSITION", tag);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        } else {
                            int tag = (int) v.getTag(R.id.image_key);
                            String imageType = mImageInfoList.get(tag).getImageType();
                            String imgReward = mImageInfoList.get(tag).getImgReward();
                            // Type "3" with reward "1" is paid content not yet rewarded, so a tap
                            // opens the pay dialog; any other combination opens the preview at
                            // that index with GENDER 1.
                            if ("3".equals(imageType) && "1".equals(imgReward)) {
                                showPayDialog(mImageInfoList.get(tag).getMoney(), mImageInfoList.get(tag).getDiaryId());
                            } else {

                                Intent intent = new Intent(mActivity, TaImagePreviewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("IMAGE_INFO", mImageInfoList);
                                bundle.putInt("CURRENT_ITEM", tag);
                                bundle.putInt("GENDER", 1);
                                bundle.putInt("DIARY_ITEM_POSITION", tag);
                                intent.putExtras(bundle);
                                mActivity.startActivity(intent);
                            }
                        }
                    }
                }
            });
            ta_photos.addView(layout);
            // The no-image label is hidden only inside the loop, so an empty list leaves it
            // unchanged.
            getView(R.id.no_image).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the pay dialog in mode 2 for one diary. On any result it dismisses the dialog and
     * toasts the message; on success it rewards the diary, which unblurs every image of that
     * diary.
     */
    private void showPayDialog(String price, final String payDiaryId) {
        PayDialog payDialog = PayDialog.newInstance(2, price, payDiaryId);
        payDialog.setOnPayResultListener(new PayDialog.OnPayResultListener() {
            @Override
            public void onPayResult(boolean isSuccess, String msg, PayDialog payDialog) {
                payDialog.dismiss();
                ToastUtil.toastShort(msg);
                if (isSuccess) {
                    // The position argument is not read by httpToDiaryReward, which matches images
                    // by diaryId.
                    httpToDiaryReward(payDiaryId, 0);
                }
            }
        });
        payDialog.show(getSupportFragmentManager(), "PayDialog");
    }

    /**
     * Picks how to draw one thumbnail. Type "1", or type "3" with reward "0", loads it plainly
     * with no mask; type "3" with reward "1" is blurred under a pay label; type "2" is blurred
     * under a burn label that depends on status; any other type loads plainly.
     */
    private void showImage(ImageInfo mImageInfo, ImageView imageview, TextView mask, int size) {
        String imageType = mImageInfo.getImageType();
        String imgReward = mImageInfo.getImgReward();
        String thumbnailUrl = mImageInfo.getThumbnailUrl();

        if (("3".equals(imageType) && "0".equals(imgReward)) || ("1".equals(imageType))) {
            mask.setVisibility(View.GONE);
            Picasso.with(mActivity).load(thumbnailUrl).placeholder(R.drawable.def_vertical)
                    .error(R.drawable.def_vertical).centerCrop().resize(size, size).into(imageview);
        } else if ("3".equals(imageType) && "1".equals(imgReward)) {
            mask.setText("付费查看");
            mask.setVisibility(View.VISIBLE);
            blurNetImageUtil.blurImageView(mActivity, thumbnailUrl, imageview);
        } else if ("2".equals(imageType)) {
            // Status "1" means not yet burned; "0", set by httpToBurnReading, or any other value
            // shows the burned label.
            if ("1".equals(mImageInfo.getStatus())) {
                mask.setText("阅后即焚");
            } else {
                mask.setText("已焚毁");
            }
            mask.setVisibility(View.VISIBLE);
            blurNetImageUtil.blurImageView(mActivity, thumbnailUrl, imageview);
        } else {
            mask.setVisibility(View.GONE);
            // This branch reads the thumbnailUrl field directly and passes a fixed default address
            // as the fallback argument to TextCheckUtil.
            Picasso.with(mActivity).load(TextCheckUtil.isEmpty(mImageInfo.thumbnailUrl, "http://www.default-site.example"))
                    .placeholder(R.drawable.def_vertical)
                    .error(R.drawable.def_vertical).centerCrop().resize(size, size)
                    .into(imageview);
        }


    }

    /**
     * Fills the profile card: loads the avatar into two views, records it for preview, and sets
     * the follow state, text fields, contact strings and verification label before building the
     * photo strip.
     */
    private void bindUserData(MemberDetailBean resObj) {
        MemberDetailBean.DataBean dataBean = resObj.data.member;
        // The avatar URL goes through TextCheckUtil with a server base address as the fallback
        // argument.
        String url = TextCheckUtil.isEmpty(dataBean.headimgurl, " http://app-server.example:8080/gdrj/");
        Picasso.with(mActivity).load(url).transform(new CircleCornerForm()).placeholder(R.drawable.default_male_head).into(userHead);
        //大图预览所需的数据
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setBigImageUrl(url);
        imageInfo.setThumbnailUrl(url);
        mImageInfo.add(imageInfo);

        int size = DisplayUtil.dip2px(mActivity, 80);
        // my_head uses an explicit 80dp resize with centerCrop before rounding, while userHead is
        // rounded at its loaded size.
        Picasso.with(mActivity).load(url).resize(size, size).centerCrop().transform(new CircleCornerForm()).placeholder(R.drawable.default_male_head).into(my_head);
        userPhone = dataBean.mobile;
        if ("1".equals(resObj.data.follow)) {
            isLike.setImageResource(R.mipmap.ic_like_true_yellow);
        } else {
            isLike.setImageResource(R.mipmap.ic_like_false);
        }
        // The tag keeps the raw follow value, which isLikeOrNot compares with "1" on the next tap.
        isLike.setTag(TextCheckUtil.isEmpty(resObj.data.follow));
        myName.setText(TextCheckUtil.isEmpty(dataBean.nickname));
        userName.setText(TextCheckUtil.isEmpty(dataBean.nickname));

        userAddress.setText(TextCheckUtil.isEmpty(dataBean.locationCity));
        // Distance is shown with a "km" suffix and "0.0" as the fallback argument.
        userDistance.setText(TextCheckUtil.isEmpty(resObj.data.distance, "0.0") + "km");
        if (TextUtils.isEmpty(dataBean.introduce)) {
            introduce.setVisibility(View.GONE);
        } else {
            introduce.setVisibility(View.VISIBLE);
            introduce.setText(TextCheckUtil.isEmpty(dataBean.introduce));
        }
        qq_str = dataBean.qq;
        wechat_str = dataBean.weixin;
        // The birthday field is shown as it is, followed by the age suffix, with "0" as the
        // fallback argument.
        userAge.setText(TextCheckUtil.isEmpty(dataBean.birthday, "0") + "岁");
        userJob.setText(TextCheckUtil.isEmpty(dataBean.careerOrientation));
        // Replaces the "xxx" placeholder in the layout's current text, so a second bind finds no
        // placeholder and leaves the text as it is.
        appointedAddress.setText(appointedAddress.getText().toString().replace("xxx", TextCheckUtil.isEmpty(dataBean.trystRange)));
        String isVip = resObj.data.isVip;
        Drawable left = null;
        // isVip "0" shows the verified text with an icon; otherwise left stays null, which clears
        // any left icon.
        if ("0".equals(isVip)) {
            isAuth.setText("我们通过照片验证过是TA本人");
            left = getResources().getDrawable(R.mipmap.ic_is_vip);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());//必须设置图片大小，否则不显示

        } else {
            isAuth.setText("未认证");
        }
        isAuth.setCompoundDrawables(left, null, null, null);
        setImageLayout(resObj);
    }

    /**
     * Fills the engagement card. A null engagement hides the card; an engagement with an empty id
     * hides it and shows the no-appointment note instead.
     */
    private void bindEngagementData(MemberDetailBean resObj) {
        if (resObj.data != null && resObj.data.engagement != null) {
            MemberDetailBean.Engagement data = resObj.data.engagement;
            if (TextUtils.isEmpty(data.id)) {
                appointment_view.setVisibility(View.GONE);
                no_appointment.setVisibility(View.VISIBLE);
            } else {
                no_appointment.setVisibility(View.GONE);
                appointment_view.setPadding(10, 0, 10, 0);
                appointment_view.setVisibility(View.VISIBLE);
                // The gender and real-name badges of the shared card layout are not used on this
                // page.
                gender.setVisibility(View.GONE);
                isReal.setVisibility(View.GONE);

                publishTime.setText(TextCheckUtil.isEmpty(data.createTime));
                TextView thumbs_up_count = getView(R.id.thumbs_up_count);
                View thumbs_up_ll = getView(R.id.thumbs_up_ll);
                LinearLayout commentLayout = getView(R.id.comment_layout);

                // The like row is always hidden here, although its count is still set below.
                thumbs_up_ll.setVisibility(View.GONE);
                if (data.engagementLaud != null && !data.engagementLaud.isEmpty()) {
                    thumbs_up_count.setText(data.engagementLaud.size() + "");
                } else {
                    thumbs_up_count.setText("0");
                }
                NineGridView nineGridView = getView(R.id.nine_grid_view);
                if (data.engagementImg != null && !data.engagementImg.isEmpty()) {
                    int size = data.engagementImg.size();
                    thumbs_up_count.setText(String.valueOf(size));
                    // A local list separate from the mImageInfoList field, so loading engagement
                    // images leaves the diary strip and its indices untouched.
                    List<ImageInfo> mImageInfoList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        ImageInfo imageInfo = new ImageInfo();
                        String imageUrl = data.engagementImg.get(i).img;
                        imageInfo.setThumbnailUrl(imageUrl);
                        imageInfo.setBigImageUrl(imageUrl);
                        mImageInfoList.add(imageInfo);
                    }
                    nineGridView.setAdapter(new ImageGirdViewAdapter(mActivity, mImageInfoList));
                }
                String slot = "";
                try {
                    // timeSlot is treated as 1-based and clamped at the bottom: "2" gives index 1,
                    // and "0" or below gives index 0. A non-numeric or out-of-range value throws
                    // and leaves slot as "".
                    slot = getResources().getStringArray(R.array.time_slot)[Math.max(Integer.parseInt(data.timeSlot) - 1, 0)];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The result is the label, the engagement time, a space and the slot, then ",city"
                // only when the city is non-empty.
                appointTime.setText("约会时间：" + TextCheckUtil.isEmpty(data.engagementTime) + " " + slot + (TextUtils.isEmpty(data.city) ? "" : "," + data.city));

                // The content view is hidden when empty but is not made visible again here.
                if (TextUtils.isEmpty(data.content)) {
                    appointContent.setVisibility(View.GONE);
                }
                appointContent.setText(TextCheckUtil.isEmpty(data.content));
                endSignUp.setVisibility(View.GONE);
                watchSignUp.setVisibility(View.GONE);
                if (data.engagementComment != null && !data.engagementComment.isEmpty()) {
                    commentLayout.removeAllViews();
                    commentLayout.setVisibility(View.VISIBLE);
                    int i = 0;
                    for (MemberDetailBean.EngagementComment appointComment : data.engagementComment) {
                        // A non-empty pid other than "0" marks a reply, so the row uses the reply
                        // form with the parent's nickname; all other comments use the top-level
                        // form.
                        if (!TextUtils.isEmpty(appointComment.pid) && !"0".equals(appointComment.pid)) {
                            commentLayout.addView(commentItemText(appointComment.nickname, appointComment.memberId, appointComment.pnickname, appointComment.pid, appointComment.content, data.id, appointComment.id, 0, i));
                        } else {
                            commentLayout.addView(commentItemText(appointComment.nickname, appointComment.memberId, appointComment.content, data.id, appointComment.id, 0, i));
                        }
                        // i counts every comment in order and is passed as comment_position.
                        i++;
                    }
                } else {
                    commentLayout.setVisibility(View.GONE);
                }
            }
        } else {
            appointment_view.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for isPerfactInfo; onPerfact runs only after the server confirms the profile is
     * complete.
     */
    public interface OnIsPerfectUserInfoListener {
        void onPerfact();
    }
}
