/*
 * Signs a user in by phone number and SMS code, then logs into the NIM IM service with the
 * returned member id and token, and routes to the next screen. A tap on the code button starts a
 * countdown on timeHandler and requests the code. A tap on login posts the phone, the code and
 * stored coordinates, and a response carrying a member is handed to doLogin. Member fields are
 * saved to UserInfoUtil and the IM preferences only after IM login succeeds, and the routing reads
 * them back from there. A local broadcast receiver is registered at creation; onDestroy
 * unregisters it and drops any pending countdown messages.
 */
package com.qualetec.mian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.SPUtil;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.base.ZClick;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.http.entity.BaseReplyBeanMaster;
import com.qualetec.common.util.LocationUtil;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.http.entity.loginApply;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class LoginActivity extends BaseActivity {
    private ImageView liclistBack;
    private TextView title;
    private EditText loginMobile;
    private EditText loginCode;
    private TextView loginCodeBt;
    private Button loginBt;
    /**
     * Message code for one countdown step. The remaining seconds travel in arg1, so no separate
     * counter field is kept.
     */
    private static final int TIME_TICK = 999;
    private BroadcastReceiver mImStartReceiver;
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick decrements the count it carries and reschedules itself one second later
            // with the new value. Sent with 60, the first tick shows "59 秒". The tick carrying 1
            // drops it to 0 and restores the label and clickability, so the display runs from 59
            // down to 1.
            if (msg != null) {
                if (msg.what == TIME_TICK) {
                    msg.arg1--;
                    if (msg.arg1 < 1) {
                        loginCodeBt.setClickable(true);
                        loginCodeBt.setText("获取验证码");
                    } else {
                        loginCodeBt.setText(msg.arg1 + " 秒");
                        timeHandler.sendMessageDelayed(timeHandler.obtainMessage(TIME_TICK, msg.arg1, 0), 1000);
                    }
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_act);
        initView();
    }

    private void initView() {
        liclistBack = getView(R.id.liclist_back);
        title = getView(R.id.title);
        loginMobile = getView(R.id.login_mobile);
        loginCode = getView(R.id.login_code);
        loginCodeBt = getView(R.id.login_codeBt);
        loginBt = getView(R.id.login_bt);
        setToolbarTitle("登录",getResources().getColor(R.color.black));
        initReceiver();
    }
    /**
     *   注册广播：收到后跳转到主页面的第2个位置
     */
    private void initReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.im.start");
        // 设置接收广播的类
        mImStartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This activity is not finished here, so it remains beneath MainActivity.
                Intent intent_ = new Intent();
                intent_.setClass(LoginActivity.this,MainActivity.class);
                intent_.putExtra("Position",2);
                startActivity(intent_);
            }
        };
        // 动态注册
        broadcastManager.registerReceiver(mImStartReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location is restarted on every resume. login reads longitude and latitude from
        // UserInfoUtil, not from this call.
        LocationUtil.newInstance().startLocation(mActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initReceiver. Removing all handler messages stops a
        // running countdown from updating loginCodeBt after destruction.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mImStartReceiver);
        timeHandler.removeCallbacksAndMessages(null);
    }

    private void login() {
        String name = loginMobile.getText().toString();
        String pwd = loginCode.getText().toString();
        // pwd holds the SMS code field. Neither field is trimmed, so only truly empty input is
        // rejected before posting.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toastLong("手机号不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.toastLong("密码不能为空");
        } else {
            String longitude = UserInfoUtil.getUserLongitude();
            String latitude = UserInfoUtil.getUserLatitude();
            Map<String, String> map = new HashMap<>();
            map.put("code", pwd);
            map.put("iphone", name);
            // type is fixed to "1"; the coordinates are whatever UserInfoUtil holds at the moment
            // of the tap.
            map.put("type", "1");
            map.put("longitude", longitude);
            map.put("latitude", latitude);
            HttpHeaderUtil.post(" http://www.api.example:8080/app/member/longin", map,
                    new ZResponse<loginApply>(loginApply.class) {
                        @Override
                        public void onSuccess(Response response, loginApply resObj) {
                            // Only a response with both data and member goes on to IM login;
                            // otherwise nothing is shown to the user.
                            if(resObj.data != null && resObj.data.member != null){
                                  doLogin(resObj);
                            }
                        }
                        @Override
                        public void onError(int code, String error) {
                            super.onError(code, error);
                        }
                    });
        }
    }
    @ZClick(R.id.login_bt)
    public void onLoginBtClick(View v) {
        login();
    }
    @ZClick(R.id.login_codeBt)
    public void onLoginCodeBtClick(View v) {
        String name = loginMobile.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toastLong("手机号不能为空");
            return;
        }
        // The button is made unclickable before the first tick, and the handler restores it when
        // the count runs out. The countdown starts whatever the code request returns, since
        // getcode ignores its result.
        loginCodeBt.setClickable(false);
        timeHandler.sendMessage(timeHandler.obtainMessage(TIME_TICK, 60, 0));
        getcode(name);
    }
    private void getcode(String iphone) {
        Map<String, String> map = new HashMap<>();
        map.put("iphone", iphone);
        HttpHeaderUtil.post(" http://www.api.example:8080/app/member/getCode", map,
                new ZResponse<BaseReplyBeanMaster>(BaseReplyBeanMaster.class) {
                    @Override
                    public void onSuccess(Response response, BaseReplyBeanMaster resObj) {
                    }
                });
    }

    /**
     * 登录云信，成功后保存用户信息并按性别和认证状态跳转
     */
    public void doLogin(loginApply loginApply) {
        // id and token are the IM account credentials. If either is empty, the method returns with
        // no message shown.
        final String id = loginApply.data.member.id;
        String token = loginApply.data.member.token;
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) {
            return;
        }
        LoginInfo info = new LoginInfo(id, token);
        RequestCallbackWrapper callback = new RequestCallbackWrapper() {
            @Override
            public void onResult(int i, Object o, Throwable throwable) {
            }

            @Override
            public void onFailed(int i) {
                super.onFailed(i);
                ToastHelper.showToast(mActivity, "登录失败: " + i);
            }

            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
                ToastHelper.showToast(mActivity, R.string.login_exception);
            }
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // User info is stored only after IM login succeeds. The following lines read id,
                // token, gender and status back from UserInfoUtil rather than from the response.
                saveUserInfo(loginApply);//保存用户信息
                DemoCache.setAccount(UserInfoUtil.getUserId());
                saveLoginInfo(UserInfoUtil.getUserId(), UserInfoUtil.getToken());
                NimUIKit.loginSuccess(TextCheckUtil.isEmpty(UserInfoUtil.getUserId()));
                Intent intent = new Intent();
                // Gender "1" goes to invitation activation for status "0", "1" or "3" and to the
                // main screen for "2". Status "3" is also written to SPUtil under
                // "authenticationStatus". Gender "2" always goes to the main screen, and any other
                // gender goes to gender choice. Example: gender "1" with status "2" opens
                // MainActivity.
                if ("1".equals(UserInfoUtil.getGender())) {
                    if ("0".equals(UserInfoUtil.getAuthenticationStatus())) {
                        intent.setClass(LoginActivity.this, InvitationCodeActiveActivity.class);
                    } else if ("1".equals(UserInfoUtil.getAuthenticationStatus())) {
                        intent.setClass(LoginActivity.this, InvitationCodeActiveActivity.class);
                    } else if ("2".equals(UserInfoUtil.getAuthenticationStatus())) {
                        intent.setClass(LoginActivity.this, MainActivity.class);
                    } else if ("3".equals(UserInfoUtil.getAuthenticationStatus())) {
                        SPUtil.putString("authenticationStatus", "3");
                        intent.setClass(LoginActivity.this, InvitationCodeActiveActivity.class);
                    }
                } else if ("2".equals(UserInfoUtil.getGender())) {
                    intent.setClass(LoginActivity.this, MainActivity.class);
                } else {
                    intent.setClass(LoginActivity.this, RegisterChoiceGenderActivity.class);
                }
                // The stored gender is forwarded as "sex", and this activity is not finished after
                // the jump.
                intent.putExtra("sex", UserInfoUtil.getGender());
                startActivity(intent);
            }
        };
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }
    /**
     * IM login through NimUIKit. On success it records the account in DemoCache and the
     * preferences, then finishes. Failure code 302 or 404 shows the generic failure string, and
     * any other code is shown as a number.
     */
    private void imLogin(String account, String token) {

        NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo param) {
                DemoCache.setAccount(account);
                saveLoginInfo(account, token);
                finish();
            }

            @Override
            public void onFailed(int code) {
                if (code == 302 || code == 404) {
                    ToastHelper.showToast(mActivity, R.string.login_failed);
                } else {
                    ToastHelper.showToast(mActivity, "登录失败: " + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(mActivity, R.string.login_exception);
            }
        });
    }

    /**
     * Copies member fields into UserInfoUtil and does nothing if the response, its data or its
     * member is null.
     */
    private void saveUserInfo(loginApply resObj) {
        if (resObj != null && resObj.data != null && resObj.data.member != null) {
            UserInfoUtil.setIsvip(resObj.data.isVip);
            UserInfoUtil.setUserId(resObj.data.member.id);
            UserInfoUtil.setUserName(resObj.data.member.nickname);
            UserInfoUtil.setUserMobile(resObj.data.member.mobile);
            UserInfoUtil.setAuthenticationStatus(resObj.data.member.authenticationStatus);
            UserInfoUtil.setToken(resObj.data.member.token);
            String sex = resObj.data.member.sex;
            // Only "1" or "2" is stored as gender; any other value leaves the previously stored
            // gender in place, and the routing in doLogin then reads that older value.
            if ("1".equals(sex) || "2".equals(sex)) {
                UserInfoUtil.setGender(sex);
            }
            UserInfoUtil.setAutograph(resObj.data.member.autograph);
            UserInfoUtil.setUserHeadImageUrl(resObj.data.member.headimgurl);
        }
    }

    /**
     * Stores account and token in the IM Preferences, separately from the copies kept in
     * UserInfoUtil.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }
}
