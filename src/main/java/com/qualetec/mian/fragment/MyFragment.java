/*
 * Shows the signed-in member's own profile page and routes taps on it to other screens. Each
 * onStart, and each UpdateUserInfoEvent, posts the stored member id to the member endpoint and
 * fills the header, rows and photo strip from the response. initView looks up the views and
 * registers with EventBus, initListener wires the clicks, getData loads the data, and onClick
 * dispatches by view id. The response callback writes sex, myPhone and job into fields and stores
 * gender, auth status, mobile and balance through UserInfoUtil, so most click handlers behave
 * differently before and after a load. Gender code "1" gets a membership layout and "2" an
 * identity-verification layout.
 */
package com.qualetec.mian.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.DisplayUtil;
import com.fosung.frame.util.ScreenUtil;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.CircleCornerForm;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.activity.AppointmentListActivity;
import com.qualetec.mian.activity.AuthSettingActivity;
import com.qualetec.mian.activity.AuthenticationActivity;
import com.qualetec.mian.activity.BindPhoneActivity;
import com.qualetec.mian.activity.ConsumptionRecordsActivity;
import com.qualetec.mian.activity.CourseConsultActivity;
import com.qualetec.mian.activity.DiaryListActivity;
import com.qualetec.mian.activity.EditPersonalInfoActivity;
import com.qualetec.mian.activity.IdentityAuthActivity;
import com.qualetec.mian.activity.MessageListActivity;
import com.qualetec.mian.activity.MyAccountActivity;
import com.qualetec.mian.activity.MyAskQuestionActivity;
import com.qualetec.mian.activity.MyCollectionsListActivity;
import com.qualetec.mian.activity.MyLikeActivity;
import com.qualetec.mian.activity.NewsListActivity;
import com.qualetec.mian.activity.SettingActivity;
import com.qualetec.mian.activity.WalletActivity;
import com.qualetec.mian.http.entity.MyDetailBean;
import com.qualetec.mian.http.event.UpdateUserInfoEvent;
import com.lzy.ninegrid.ImageInfo;
import com.qualetec.mian.bigimage.preview.TaImagePreviewActivity;
import com.squareup.picasso.Picasso;
import com.zcolin.gui.ZAlert;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.ZKeyValueView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件：MyFragment
 * 描述：我的界面
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout mUserInfo;
    /**
     * is_auth and mIsAuth are both looked up from R.id.is_auth, so they are the same TextView, and
     * a listener set through either one replaces a listener set through the other.
     */
    private TextView is_auth;
    private TextView message;
    private TextView mUserName;
    private TextView mAddressAgeJob;
    private ZKeyValueView mIdentityAuth;
    private TextView mAppointedAddress;
    private TextView mIsAuth;
    private ImageView mUserHead;
    private ZKeyValueView mPhone;
    private ZKeyValueView mAuth;
    private ZKeyValueView vipCenter;
    private ZKeyValueView mWallet;
    private ZKeyValueView mPermission;
    private ZKeyValueView mMyDiary;
    private ZKeyValueView mPersonalIntroduction;

    private ZKeyValueView mMyAppointmentCondition;
    private ZKeyValueView mMyAppointment;
    private ZKeyValueView mMyLike;
    private ZKeyValueView mBlackList;
    private ZKeyValueView mHistoryVisitor;
    private ZKeyValueView mInvitationCode;
    private ZKeyValueView mConsumptionRecords;
    private ZKeyValueView mSetting;
    private LinearLayout user_photos;
    /**
     * Matches the AuthSettingActivity result in onActivityResult; the launch in onClick and the
     * check there must use the same value.
     */
    private final int REQUEST_CODE = 1;

    /**
     * These three fields are null until getData's first successful response and are overwritten on
     * every later one; the phone, goto_auth and identity_auth click cases and gotoEditPersonalInfo
     * read them.
     */
    private String sex;
    private String myPhone;
    private String job;

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_my;
    }

    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // initView must run before initListener, because initListener calls methods on the fields
        // that initView fills and would hit null views otherwise.
        super.createView(savedInstanceState);
        initView();
        initListener();
    }

    /**
     * 重新设置头部高度
     */
    private void resizeHeaderLayout() {
        RelativeLayout rlTab = getView(R.id.top_ll);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rlTab.setPadding(0, statusBarHeight, 0, 0);
        rlTab.getLayoutParams().height += statusBarHeight;
    }

    private void initListener() {
        mUserInfo.setOnClickListener(this);
        is_auth.setOnClickListener(this);
        message.setVisibility(View.VISIBLE);
        message.setOnClickListener(this);
        mPhone.setOnClickListener(this);
        mAuth.setOnClickListener(this);
        vipCenter.setOnClickListener(this);
        mWallet.setOnClickListener(this);
        mPermission.setOnClickListener(this);
        mMyDiary.setOnClickListener(this);
        mPersonalIntroduction.setOnClickListener(this);
        mMyAppointmentCondition.setOnClickListener(this);
        mMyAppointment.setOnClickListener(this);
        mMyLike.setOnClickListener(this);
        mBlackList.setOnClickListener(this);
        mHistoryVisitor.setOnClickListener(this);
        mHistoryVisitor.setVisibility(View.GONE); //隐藏历史访客
        mSetting.setOnClickListener(this);
        mIdentityAuth.setOnClickListener(this);
        mConsumptionRecords.setOnClickListener(this);
        getView(R.id.my_course).setOnClickListener(this);
        getView(R.id.my_consult).setOnClickListener(this);
        getView(R.id.my_ask_question).setOnClickListener(this);
        getView(R.id.my_collections).setOnClickListener(this);
        getView(R.id.my_news).setOnClickListener(this);
        mInvitationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value text is either a real code or the "点击获取" placeholder written by
                // getData. Only the placeholder opens the alert, so a tap on a real code does
                // nothing here and copying is left to the long-press handler.
                String invitationCode = mInvitationCode.getValueText();
                if ("点击获取".equals(invitationCode)) {
                    String message = "";
                    // The message is chosen by the stored gender: "1" gets the membership prompt
                    // and "2" gets the verification prompt. Any other value, including none stored
                    // yet, leaves the message empty, but the dialog is still shown.
                    if ("1".equals(UserInfoUtil.getGender())) {
                        message = "成为会员才能获取到邀请码";
                    } else if ("2".equals(UserInfoUtil.getGender())) {
                        message = "身份认证后才能获取到邀请码";
                    }
                    ZAlert.instance(mActivity)
                            .setMessage(message)
                            .setTitle("邀请码提示")
                            .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                                @Override
                                public boolean submit() {
                                    // Gender is read again at confirm time, so the screen opened
                                    // matches the stored value at that moment; with any other
                                    // gender the dialog closes without opening anything.
                                    if ("1".equals(UserInfoUtil.getGender())) {
                                        Intent intent = new Intent(mActivity, MyAccountActivity.class);
                                        startActivity(intent);
                                    } else if ("2".equals(UserInfoUtil.getGender())) {
                                        Intent intent = new Intent(mActivity, AuthenticationActivity.class);
                                        startActivity(intent);
                                    }
                                    return true;
                                }
                            }).show();
                }
            }
        });

        mInvitationCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String invitationCode = mInvitationCode.getValueText();
                // Only a non-empty code other than the placeholder is copied as plain text.
                // Returning true consumes the long press, so Android does not also deliver a click
                // to the handler above.
                if (!TextUtils.isEmpty(invitationCode) && !"点击获取".equals(invitationCode)) {
                    ClipboardManager myClipboard;
                    myClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", invitationCode);
                    myClipboard.setPrimaryClip(myClip);
                    ToastUtil.toastShort("复制成功");
                }
                return true;
            }
        });
    }

    private void initView() {
        mUserInfo = getView(R.id.user_info);
        is_auth = getView(R.id.is_auth);
        message = getView(R.id.message);
        mUserName = getView(R.id.user_name);
        mAddressAgeJob = getView(R.id.address_age_job);
        mIdentityAuth = getView(R.id.identity_auth);
        mAppointedAddress = getView(R.id.appointed_address);
        // Same id as is_auth above, so both fields hold the one view.
        mIsAuth = getView(R.id.is_auth);
        mUserHead = getView(R.id.user_head);
        mPhone = getView(R.id.phone);
        mAuth = getView(R.id.goto_auth);
        vipCenter = getView(R.id.vip_center);
        mWallet = getView(R.id.wallet);
        mPermission = getView(R.id.permission);
        mMyDiary = getView(R.id.my_diary);
        user_photos = getView(R.id.user_photos);
        mPersonalIntroduction = getView(R.id.personal_introduction);
        mMyAppointmentCondition = getView(R.id.appointment_condition);
        mMyAppointment = getView(R.id.my_appointment);
        mMyLike = getView(R.id.my_like);
        mBlackList = getView(R.id.black_list);
        mBlackList.setVisibility(View.GONE);  //隐藏黑名单功能
        mHistoryVisitor = getView(R.id.history_visitor);
        mInvitationCode = getView(R.id.invitation_code);
        mConsumptionRecords = getView(R.id.consumption_records);
        mSetting = getView(R.id.setting);
        // The permission row is hidden, so its onClick case and the onActivityResult labels only
        // take effect if this row is shown again.
        mPermission.setVisibility(View.GONE);
        // Registration here pairs with the unregister in onDestroy; getGender events arrive only
        // between the two calls.
        EventBus.getDefault().register(this);
        // Uses the gender stored by an earlier load so the row is hidden before the network
        // answers; getData hides it again when the response says "1", and no code here shows it
        // again.
        if (("1").equals(UserInfoUtil.getGender())) {//男
            mMyAppointmentCondition.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible, including on return from any
        // screen opened here, so edits made there show up without an explicit refresh.
        getData();
    }

    //获取头像
    private void getHeadImage() {
        String url = UserInfoUtil.getUserHeadImageUrl();
        Picasso.with(mActivity)
                .load(TextCheckUtil.isEmpty(url, "url"))
                .transform(new CircleCornerForm())
                .placeholder(R.drawable.def_header)
                .error(R.drawable.def_header)
                .into(mUserHead);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGender(UpdateUserInfoEvent event) {
        // The row first gets the event's mobile. getData then only replaces a literal "xxx" in
        // that text, so the event's number stays on screen unless the loaded mobile is empty,
        // which switches the row to "去绑定".
        mPhone.setValueText(event.getMobile());
        getData();
    }

    @Override
    public void onClick(View v) {
        // The is_auth case only runs while this fragment is mIsAuth's listener; getData may have
        // swapped in an anonymous listener instead.
        switch (v.getId()) {
            case R.id.appointment_condition:  //约会条件
            case R.id.personal_introduction:  //个人介绍
            // Tapping the header, the introduction row or the dating-conditions row opens the same
            // edit screen.
            case R.id.user_info:
                gotoEditPersonalInfo();
                break;
            case R.id.vip_center: //vip中心
                //进入VIP中心
                Intent intent = new Intent(mActivity, MyAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.is_auth:
                Intent intent1 = new Intent(mActivity, MyAccountActivity.class);
                startActivity(intent1);
                break;
            case R.id.identity_auth://身份认证
                // A user with gender "2" must have the authentication status "2" stored by getData
                // before career verification opens; every other gender goes straight through. job
                // carries the career text shown after the slash in the header.
                boolean gotoAuth = true;
                if ("2".equals(UserInfoUtil.getGender())) {
                    String status = UserInfoUtil.getAuthenticationStatus();
                    if (!"2".equals(status)) {
                        ToastUtil.toastShort("身份认证通过的用户，才能职业认证");
                        gotoAuth = false;
                    }
                }
                if (gotoAuth) {
                    Intent identityIntent = new Intent(mActivity, IdentityAuthActivity.class);
                    identityIntent.putExtra("careerOrientation", job);
                    startActivity(identityIntent);
                }
                break;
            case R.id.message: //消息
                Intent intent3 = new Intent(mActivity, MessageListActivity.class);
                startActivity(intent3);
                break;
            case R.id.phone://手机号
                // Opens phone binding only when no mobile is known. Before the first load myPhone
                // is null, which TextUtils.isEmpty treats as empty, so the binding screen opens
                // then too.
                if (TextUtils.isEmpty(myPhone)) {
                    Intent intent2 = new Intent(mActivity, BindPhoneActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.goto_auth://身份认证
                // Reads the field sex rather than the stored gender, so before the first response
                // nothing happens on this tap.
                if ("2".equals(sex)) { //女性
                    Intent authIntent = new Intent(mActivity, AuthenticationActivity.class);
                    startActivity(authIntent);
                }

                break;
            case R.id.wallet: //钱包
                // For gender "2" the displayed text is passed on unchanged: commision "12.5" is
                // shown as "12.5元", and "12.5元", suffix included, becomes the "money" extra. Other
                // genders only get a toast.
                boolean isFemale = "2".equals(UserInfoUtil.getGender());
                if (isFemale) {
                    Intent intent2 = new Intent(mActivity, WalletActivity.class);
                    intent2.putExtra("money", mWallet.getValueText());
                    startActivity(intent2);
                } else {
                    ToastUtil.toastShort("暂时不支持男士提现,请在App内消费使用");
                }
                break;
            case R.id.permission: //全文查看权限
                Intent authSetIntent = new Intent(getActivity(), AuthSettingActivity.class);
                // Launched for a result so the chosen index returns to onActivityResult under
                // REQUEST_CODE.
                startActivityForResult(authSetIntent, REQUEST_CODE);
                break;
            case R.id.my_diary: //我的日记界面
                Intent intent4 = new Intent(mActivity, DiaryListActivity.class);
                // Both the diary and the appointment lists get the current user's id, so they open
                // on this member's own entries.
                intent4.putExtra("memberId", UserInfoUtil.getUserId());
                startActivity(intent4);
                break;
            case R.id.my_appointment://我的约会界面
                Intent intent5 = new Intent(mActivity, AppointmentListActivity.class);
                intent5.putExtra("memberId", UserInfoUtil.getUserId());
                startActivity(intent5);
                break;
            case R.id.my_like:   //我的喜欢界面
                Intent intent6 = new Intent(mActivity, MyLikeActivity.class);
                startActivity(intent6);
                break;
            case R.id.consumption_records: //消费记录
                Intent intent7 = new Intent(mActivity, ConsumptionRecordsActivity.class);
                startActivity(intent7);
                break;
            case R.id.setting: //设置
                Intent intent8 = new Intent(mActivity, SettingActivity.class);
                startActivity(intent8);
                break;
            case R.id.my_course: //课程首页
            case R.id.my_consult: //咨询话题
                Intent intent9 = new Intent(mActivity, CourseConsultActivity.class);
                // my_consult opens with Page 1 and my_course with Page 0, so both entries share
                // one screen.
                intent9.putExtra("Page", v.getId() == R.id.my_consult ? 1 : 0);
                startActivity(intent9);
                break;
            case R.id.my_ask_question: //我的提问
                startActivity(new Intent(mActivity, MyAskQuestionActivity.class));
                break;
            case R.id.my_collections: //我的收藏
                startActivity(new Intent(mActivity, MyCollectionsListActivity.class));
                break;
            case R.id.my_news: //新闻列表
                startActivity(new Intent(mActivity, NewsListActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result for this request code with data. A missing "index" extra
        // defaults to 0 and shows "公开"; values outside 0 to 2 leave the label unchanged.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int position = data.getIntExtra("index", 0);
                switch (position) {
                    case 0:
                        mPermission.setValueText("公开");
                        break;
                    case 1:
                        mPermission.setValueText("申请后查看");
                        break;
                    case 2:
                        mPermission.setValueText("隐身");
                        break;
                }
            }
        }
    }

    /**
     * 进入个人资料编辑界面
     */
    private void gotoEditPersonalInfo() {
        Intent intent = new Intent(mActivity, EditPersonalInfoActivity.class);
        // sex is null if no load has finished yet, so the edit screen then receives no gender.
        intent.putExtra("sex", sex);
        startActivity(intent);
    }

    private void getData() {
        // The request body holds only the member id stored in UserInfoUtil.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("memberId", UserInfoUtil.getUserId());
        HttpHeaderUtil.post(" http://www.backend.example:8080/api/member/my", paramsMap, new ZResponse<MyDetailBean>(MyDetailBean.class) {
            @Override
            public void onSuccess(Response response, MyDetailBean resObj) {
                if (resObj != null) {
                    // The header and the rows are filled only when both data and member are
                    // present.
                    if (resObj.data != null && resObj.data.member != null) {
                        MyDetailBean.DataBean dataBean = resObj.data.member;

                        // Values stored through UserInfoUtil here are what the click handlers and
                        // other screens read later in place of this response.
                        UserInfoUtil.setAutograph(dataBean.autograph);

                        // The fallback avatar is the female one unless sex is "1"; it serves as
                        // placeholder and error image for the head picture.
                        int defRes = R.drawable.default_female_head;
                        sex = dataBean.sex;
                        UserInfoUtil.setGender(sex);
                        if ("1".equals(sex)) { //男性
                            defRes = R.drawable.default_male_head;
                            mMyAppointmentCondition.setVisibility(View.GONE);
                        }
                        // The 60dp size is converted to pixels so Picasso resizes and center-crops
                        // to a square before the circle transform.
                        int width = DisplayUtil.dip2px(mActivity, 60);
                        //头像
                        Picasso.with(mActivity)
                                .load(TextCheckUtil.isEmpty(dataBean.headimgurl, "http://www.myapp.example"))
                                .placeholder(defRes)
                                .error(defRes)
                                .resize(width, width)
                                .centerCrop()
                                .transform(new CircleCornerForm())
                                .into(mUserHead);

                        //用户名
                        mUserName.setText(TextCheckUtil.isEmpty(dataBean.nickname, TextCheckUtil.isEmpty(dataBean.mobile)));

                        // The header reads as the birthday field with "岁" appended, a slash, then
                        // the career direction; that career text is also what identity_auth later
                        // passes on.
                        String age = TextCheckUtil.isEmpty(dataBean.birthday, "0") + "岁";
                        job = TextCheckUtil.isEmpty(dataBean.careerOrientation, "暂无");
                        //年龄  职业方向
                        mAddressAgeJob.setText(age + "/" + job);

                        //身份认证
                        if ("0".equals(dataBean.examine)) { //审核中
                            // examine "0" (under review) and "1" (approved) make the row
                            // non-clickable, so the identity_auth case cannot fire; "2" (rejected)
                            // and any other value, null included, keep it tappable for a new
                            // submission.
                            mIdentityAuth.setValueText("审核中");
                            mIdentityAuth.setClickable(false);
                        } else if ("1".equals(dataBean.examine)) {  //审核通过
                            mIdentityAuth.setValueText("已认证");
                            mIdentityAuth.setClickable(false);
                        } else if ("2".equals(dataBean.examine)) { //审核失败
                            mIdentityAuth.setValueText("审核不通过");
                            mIdentityAuth.setClickable(true);
                        } else {
                            mIdentityAuth.setValueText("未提交认证");
                            mIdentityAuth.setClickable(true);
                        }

                        //可约范围
                        mAppointedAddress.setText("约会范围：" + TextCheckUtil.isEmpty(dataBean.trystRange, "暂无"));

                        //我的日记
                        if (resObj.data.diaryCommentCount != 0) {
                            // A count of 3 shows "3人回复"; zero clears the text.
                            mMyDiary.setValueText(resObj.data.diaryCommentCount + "人回复");
                        } else {
                            mMyDiary.setValueText("");
                        }

                        //认证状态：2 已认证，1 审核中，其他为未认证
                        String authenticationStatus = dataBean.authenticationStatus;
                        // Stored so the identity_auth case in onClick checks the status from this
                        // load.
                        UserInfoUtil.setAuthenticationStatus(authenticationStatus);
                        Drawable unauthed = null;
                        if ("2".equals(sex)) {
                            // The female layout hides the VIP row and shows the verification row.
                            vipCenter.setVisibility(View.GONE);
                            mAuth.setVisibility(View.VISIBLE);
                            //身份认证
                            mIsAuth.setOnClickListener(MyFragment.this);

                            // Status "2" shows the verified icon, "1" shows text only with no
                            // icon, and any other value shows the unverified icon plus a listener
                            // that opens verification.
                            if ("2".equals(authenticationStatus)) {
                                mIsAuth.setText("已认证");
                                unauthed = mActivity.getResources().getDrawable(R.mipmap.ic_authed);
                                mAuth.setValueText("已认证");
                            } else if ("1".equals(authenticationStatus)) {
                                mIsAuth.setText("审核中");
                                mAuth.setValueText("审核中");
                            } else {
                                mIsAuth.setText("您还没有认证身份真实性");
                                unauthed = mActivity.getResources().getDrawable(R.mipmap.ic_unauthed);
                                // This listener replaces the click handler set in initListener
                                // only while she is unauthenticated; each load puts that handler
                                // back first.
                                mIsAuth.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Uses myPhone from the most recent load; without a bound
                                        // phone the tap only shows a toast.
                                        if (TextUtils.isEmpty(myPhone)) {
                                            ToastUtil.toastShort("请先绑定手机号");
                                            return;
                                        }
                                        //身份认证
                                        Intent authIntent = new Intent(mActivity, AuthenticationActivity.class);
                                        startActivity(authIntent);
                                    }
                                });
                            }

                            // setCompoundDrawables draws with the drawable's current bounds, which
                            // are empty for one just loaded from resources, so without setBounds
                            // the icon would not appear. A null drawable removes any icon from an
                            // earlier load, as for status "1".
                            if (null != unauthed) {
                                //这一步必须要做,否则不会显示.
                                unauthed.setBounds(0, 0, unauthed.getMinimumWidth(), unauthed.getMinimumHeight());
                            }
                            mIsAuth.setCompoundDrawables(unauthed, null, null, null);

                        } else {
                            mAuth.setVisibility(View.GONE);
                            // The layout for any non-"2" gender shows the VIP row and hides the
                            // verification row.
                            vipCenter.setVisibility(View.VISIBLE);
                            //VIP中心
                            if ("0".equals(resObj.data.isVip)) {
                                // isVip "0" is the member case here: the row shows the expiry time
                                // followed by "到期", and the row is enabled.
                                vipCenter.setValueText(TextCheckUtil.isEmpty(resObj.data.member.daoqiTime) + "到期");
                                vipCenter.setEnabled(true);
                                mIsAuth.setText("您已经是会员了");
                            } else {
                                vipCenter.setValueText("非会员");
                                mIsAuth.setText("您还不是会员");
                                // For non-members the header text opens the account screen, but
                                // only while sex is "1". The member case sets no listener, so
                                // mIsAuth keeps whichever one it already had.
                                mIsAuth.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 进入升级为VIP界面
                                        if ("1".equals(sex)) {
                                            Intent intent = new Intent(mActivity, MyAccountActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }

                        //邀请码
                        mInvitationCode.setValueText(TextCheckUtil.isEmpty(dataBean.invitationCode, "点击获取"));

                        //绑定手机号
                        myPhone = dataBean.mobile;
                        // An empty mobile shows "去绑定"; otherwise a literal "xxx" in the current
                        // text is replaced. That replacement works only while "xxx" is still
                        // there, so after the first load, or after "去绑定" or an event's number has
                        // been written, the text stays as it is.
                        if (TextUtils.isEmpty(myPhone)) {
                            mPhone.setValueText("去绑定");
                        } else {
                            mPhone.setValueText(mPhone.getValueText().replace("xxx", myPhone));
                        }
                        // Stored even when empty, so other screens also see that no phone is
                        // bound.
                        UserInfoUtil.setUserMobile(myPhone);

                        //我的账户
                        mWallet.setValueText((TextUtils.isEmpty(dataBean.commision) ? "0" : dataBean.commision) + "元");
                        // Stores the same "0" fallback that is displayed, so the stored balance
                        // and the row agree.
                        UserInfoUtil.setCommision(TextUtils.isEmpty(dataBean.commision) ? "0" : dataBean.commision);

                        //个人介绍
                        mPersonalIntroduction.setValueText(TextUtils.isEmpty(dataBean.introduce) ? "" : dataBean.introduce);
                        //约会条件
                        mMyAppointmentCondition.setValueText(TextUtils.isEmpty(dataBean.datingCondition) ? "" : dataBean.datingCondition);
                        //历史访客数
                        String historyCount = TextCheckUtil.isEmpty(dataBean.historicalVisit, "0");
                        // The visitor count uses the same first-load-only "xxx" replacement as the
                        // phone row; the row itself is hidden in initListener.
                        mHistoryVisitor.setValueText(mHistoryVisitor.getValueText().replace("xxx", historyCount));
                    }
                    // Called for any non-null response, so the photo strip is rebuilt on each
                    // load.
                    showImages(resObj);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // On failure only the photo strip is hidden; the other rows keep the values from
                // the last successful load.
                user_photos.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Shared between showImages and the photo click listeners. Because the list and the image
     * views are rebuilt in the same pass, each view's index tag points at its own entry when
     * tapped.
     */
    List<ImageInfo> imageInfos = new ArrayList<>();

    private void showImages(MyDetailBean resObj) {
        // With no diary images the strip is hidden and returns early; views from an earlier load
        // stay in it but are not visible.
        if (resObj.data.diaryImg == null || resObj.data.diaryImg.isEmpty()) {
            user_photos.setVisibility(View.GONE);
            return;
        }
        user_photos.setVisibility(View.VISIBLE);
        // Both the views and the info list are cleared first so a repeated load does not append
        // duplicates or shift the indexes.
        user_photos.removeAllViews();
        imageInfos.clear();
        // Each thumbnail is an 80dp square, converted to pixels for both the layout size and the
        // Picasso resize.
        int width = DisplayUtil.dip2px(mActivity, 80);
        ImageView imageView;
        MyDetailBean.DiaryImg diaryImg;
        for (int i = 0; i < resObj.data.diaryImg.size(); i++) {
            diaryImg = resObj.data.diaryImg.get(i);

            //LinearLayout的操作
            imageView = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.imageview_item, null);
            // 每张图片使用独立的布局参数，保证首张图片的左边距
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, width);
            // Margins are raw pixels. With three images the strip runs 15, image, 15, image, 15,
            // image, 15.
            if (i == 0) {
                p.setMargins(15, 0, 15, 0);
            } else {
                p.setMargins(0, 0, 15, 0);
            }
            // Inflating with a null parent drops the item layout's own layout parameters, so these
            // explicit parameters supply the size and margins.
            imageView.setLayoutParams(p);

            // The same URL serves as both the preview image and the thumbnail in the info entry.
            String imgUrl = TextCheckUtil.isEmpty(diaryImg.img, "http:www.myapp.example");
            Picasso.with(mActivity)
                    .load(imgUrl)
                    .placeholder(R.drawable.def_vertical)
                    .error(R.drawable.def_vertical)
                    .resize(width, width)
                    .centerCrop()
                    .into(imageView);

            ImageInfo info = new ImageInfo();
            info.setBigImageUrl(imgUrl);
            info.setThumbnailUrl(imgUrl);
            info.setImageType("1");
            imageInfos.add(info);
            // The loop index is stored on the view and read back in the click handler, which then
            // needs no reference to the loop variable.
            imageView.setTag(R.id.image_key, i);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int key = (int) v.getTag(R.id.image_key);
                    Intent intent = new Intent(mActivity, TaImagePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole image list is passed so the preview can page through it, starting
                    // at the tapped index.
                    bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfos);
                    bundle.putInt("CURRENT_ITEM", key);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            });
            // Views are added in list order, matching their index tags and their positions in
            // imageInfos.
            user_photos.addView(imageView);
        }
    }

}
