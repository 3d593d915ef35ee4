/*
 * Runs the app's entry screen. In onCreate it sends a user with a stored id straight to
 * MainActivity when the stored gender and authentication status allow it. Otherwise it offers
 * phone login, registration, the user agreement, and WeChat or QQ login. A third-party login
 * passes through the shared authListener to uploadThirdPartyInfo, which posts the profile with
 * stored coordinates, saves the returned member into UserInfoUtil, and calls imLogin. imLogin
 * signs into the NIM chat SDK with the saved id and token, then routes by gender. onActivityResult
 * must forward to UMShareAPI so that the auth callbacks fire.
 */
package com.qualetec.mian.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.ActivityParam;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.base.WebActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.CircleCornerForm;
import com.qualetec.common.util.LocationUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.http.entity.ThirdPartyLoginReply;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

@ActivityParam(isFullScreen = true, isShowToolBar = false)
public class LoginInitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the single permission request in showPermission, matched in
     * onRequestPermissionsResult. Despite its name, it covers every permission in that request.
     */
    private final int WRITE_EXTERNAL_STORAGE_STATE = 100;
    private Button login;
    private Button register;
    private TextView wechat;
    private TextView qq;
    private TextView textView;
    private UMShareAPI mShareAPI;
    /**
     * Built once in initShare and shared by the QQ and WeChat logins, so initShare must run before
     * any click can reach qqLogin or wechatLogin.
     */
    private UMAuthListener authListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_init);
        // initView must come before initListener, because the listeners attach to fields that
        // initView assigns; initView also triggers the permission prompt.
        initView();
        initListener();
        initShare();
        // The skip runs only when a user id is stored. Gender "1" also needs authentication status
        // "2", while gender "2" goes straight through. Any other combination leaves the user on
        // this screen.
        if (!TextUtils.isEmpty(UserInfoUtil.getUserId())) {
            Intent intent = new Intent();
            if ("1".equals(UserInfoUtil.getGender())) {
                if ("2".equals(UserInfoUtil.getAuthenticationStatus())) {//已认证的进入主页
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                    // finish drops this screen from the back stack, so Back from MainActivity does
                    // not return to login.
                    finish();
                }
            } else if ("2".equals(UserInfoUtil.getGender())) {
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }

    }

    private void initListener() {
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        wechat.setOnClickListener(this);
        qq.setOnClickListener(this);
        textView.setOnClickListener(this);
    }

    private void initView() {
        login = getView(R.id.button_login);
        register = getView(R.id.button_register);
        wechat = getView(R.id.wechat);
        qq = getView(R.id.qq);

        ImageView ic_init = getView(R.id.ic_init);
        int resourceId = R.mipmap.ic_logo_launcher;
        // The placeholder and error images use the same logo resource, so the slot shows the logo
        // in every outcome.
        Picasso.with(mActivity).load(resourceId).transform(new CircleCornerForm()).placeholder(R.mipmap.ic_logo_launcher).error(R.mipmap.ic_logo_launcher).into(ic_init);

        textView = findViewById(R.id.textView);
        SpannableString spannable = new SpannableString(textView.getText().toString());
        // Colours the layout text from index 8 to the end. For a 12-character text, characters 8
        // to 11 are coloured. Text shorter than 8 characters makes setSpan throw. The inclusive
        // end means text appended later is also coloured.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#fb4e1e")), 8,
                spannable.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannable);
        showPermission();
    }

    private void showPermission() {
        // Below API 23 this method does nothing, and location is then started only by onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {

                // When every checked permission is already granted, location starts at once;
                // otherwise the request's answer arrives in onRequestPermissionsResult.
                LocationUtil.newInstance().startLocation(mActivity);
            } else {
                ActivityCompat.requestPermissions(mActivity, new String[]{
                        Manifest.permission.INTERNET,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                        Manifest.permission.CAMERA,
                        Manifest.permission.CHANGE_WIFI_STATE,
                }, WRITE_EXTERNAL_STORAGE_STATE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_STATE: {
                // Starts true only if results exist, so an empty array (an interrupted request)
                // counts as denied. Any single denial makes it false; for example, results
                // [GRANTED, DENIED] give false.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    granted = granted && result == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    LocationUtil.newInstance().startLocation(mActivity);
                } else {
                    // Denial only shows a warning; the screen stays usable.
                    ToastUtil.toastShort("无法获取到权限，上传认证可能会出现失败的情况。");
                }
                break;
            }

            default:
                break;
        }
    }

    private void initShare() {
        mShareAPI = UMShareAPI.get(this);

        authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The profile map from the platform is passed on unchanged; uploadThirdPartyInfo
                // reads its keys.
                uploadThirdPartyInfo(platform, data);//将登录信息上传到服务器并返回
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(LoginInitActivity.this, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(LoginInitActivity.this, "取消了", Toast.LENGTH_LONG).show();
            }
        };
    }

    private void uploadThirdPartyInfo(SHARE_MEDIA platform, Map<String, String> data) {
        // The default is "1", so every platform except WeChat is sent with the same code as QQ.
        // WeChat gives "2".
        String type = "1";
        if (SHARE_MEDIA.WEIXIN.equals(platform.toSnsPlatform().mPlatform)) {
            type = "2";
        } else if (SHARE_MEDIA.QQ.equals(platform.toSnsPlatform().mPlatform)) {
            type = "1";
        }
        // A key missing from the platform map yields null, which is still put into the form.
        String id = data.get("openid");
        final String headUrl = data.get("iconurl");
        String nickname = data.get("name");
        // The coordinates come from whatever UserInfoUtil currently stores, not from a fresh fix.
        String longitude = UserInfoUtil.getUserLongitude();//经度
        String latitude = UserInfoUtil.getUserLatitude();//纬度

        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("id", id);
        map.put("headUrl", headUrl);
        map.put("nickname", nickname);
        map.put("longitude", longitude);
        map.put("latitude", latitude);

        // The reply is parsed into ThirdPartyLoginReply before onSuccess runs.
        HttpHeaderUtil.post(" http://app-server.example:8080/gdrj/member/thirdParty", map, new ZResponse<ThirdPartyLoginReply>(ThirdPartyLoginReply.class) {
            @Override
            public void onSuccess(Response response, ThirdPartyLoginReply resObj) {
                // If the reply, its data or its member is null, nothing is saved and imLogin is
                // not called, so the user stays on this screen with no message.
                if (resObj != null && resObj.data != null && resObj.data.member != null) {
                    UserInfoUtil.setIsvip(resObj.data.isVip);
                    UserInfoUtil.setUserId(resObj.data.member.id);
                    UserInfoUtil.setUserName(resObj.data.member.nickname);
                    UserInfoUtil.setUserMobile(resObj.data.member.mobile);
                    UserInfoUtil.setToken(resObj.data.member.token);
                    UserInfoUtil.setAuthenticationStatus(resObj.data.member.authenticationStatus);
                    UserInfoUtil.setAutograph(resObj.data.member.autograph);
                    // The head image URL is the one from the platform profile, not a value from
                    // the server reply. That is why headUrl is final: the callback captures it.
                    UserInfoUtil.setUserHeadImageUrl(headUrl);
                    UserInfoUtil.setGender(resObj.data.member.sex);

                    // Reads back the id and token saved just above, so this call must stay after
                    // the setters.
                    imLogin(UserInfoUtil.getUserId(), UserInfoUtil.getToken());
                }
            }

            @Override
            public void onError(int code, String error) {
                ToastUtil.toastShort("第三方登录调起失败，尝试一下其他登录方式");
            }
        });
    }

    private void imLogin(String account, String token) {
        NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // Routing reads the gender and status saved by uploadThirdPartyInfo. Gender "1"
                // with status "2" goes to MainActivity, and gender "1" with any other status goes
                // to InvitationCodeActiveActivity. Gender "2" goes to MainActivity, and any other
                // gender, including null, goes to RegisterChoiceGenderActivity. Unlike onCreate,
                // this screen is not finished.
                DemoCache.setAccount(account);
                Intent intent = new Intent();
                if ("1".equals(UserInfoUtil.getGender())) {
                    if ("2".equals(UserInfoUtil.getAuthenticationStatus())) {//已认证的进入主页，否则进入填写邀请码
                        intent.setClass(LoginInitActivity.this, MainActivity.class);
                    } else {
                        intent.setClass(LoginInitActivity.this, InvitationCodeActiveActivity.class);
                    }
                } else if ("2".equals(UserInfoUtil.getGender())) {
                    intent.setClass(LoginInitActivity.this, MainActivity.class);
                } else {
                    intent.setClass(LoginInitActivity.this, RegisterChoiceGenderActivity.class);
                }
                // The gender is passed as the "sex" extra whatever the target screen is.
                intent.putExtra("sex", UserInfoUtil.getGender());
                startActivity(intent);
            }

            @Override
            public void onFailed(int code) {
                // Codes 302 and 404 share the login_failed string resource; any other code is
                // shown as a number after the prefix.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Location starts on every resume, whatever the permission state. On a first launch with
        // all permissions granted, it starts both here and in showPermission.
        LocationUtil.newInstance().startLocation(mActivity);
    }

    @Override
    public void onClick(View v) {
        // Each case matches an id given a listener in initListener; other ids are ignored.
        switch (v.getId()) {
            case R.id.button_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.button_register:
                startActivity(new Intent(this, RegisterInputPhoneNumberActivity.class));
                break;
            case R.id.wechat:
                wechatLogin();
                break;
            case R.id.qq:
                qqLogin();
                break;
            case R.id.textView:
                gotoUserProtocal();
                break;
            default:
                break;
        }
    }

    private void gotoUserProtocal() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "  ");
        // Loads the agreement from the app's bundled assets, with a blank title.
        intent.putExtra("url", "file:////android_asset/protocol.html");
        startActivity(intent);
    }

    private void qqLogin() {
        // The result for QQ, as for WeChat, arrives in the shared authListener, never as a return
        // value.
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
    }

    private void wechatLogin() {
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The platform's login screen returns its result here, and UMShareAPI needs it forwarded
        // before authListener can be called.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
