/*
 * Checks an invitation code for the signed-in member and routes to the next sign-up step. A tap on
 * confirm validates the input and posts it with the stored user id. A success status registers a
 * push alias, updates the IM profile and opens personal-info completion. Two other buttons leave
 * without a code, either to personal-info completion or to VIP registration. Every exit carries
 * forward the "sex" value this screen received and finishes the screen.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.http.entity.NoReplyBean;
import com.qualetec.mian.push.TagAliasOperatorHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
* 描述：激活页面
*/
public class InvitationCodeActiveActivity extends BaseActivity {

    private EditText invitation_code;
    private Button confirm_invitation_code;
    private TextView apply_immediately;
    private TextView open_vip_immediately;
    /**
     * Gender value taken from the launching intent's "sex" extra; each of the three exits from
     * this screen forwards it unchanged, so later screens get it without reading it again.
     */
    private String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code_active);
        initView();
        initListener();
    }
    private void initListener() {
//        单击确认邀请码
        confirm_invitation_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two checks run in turn: raw text empty, then trimmed text empty. Input of only
                // spaces such as "   " therefore shows the same prompt instead of sending a blank
                // code.
                if (TextUtils.isEmpty(invitation_code.getText())){
                    ToastUtil.toastShort("请输入邀请码");
                }else {
                    String code = invitation_code.getText().toString().trim();
                    if (TextUtils.isEmpty(code)){
                        ToastUtil.toastShort("请输入邀请码");
                    }else {
                        checkInvitationCode(code);
                    }
                }
            }
        });
        /**
         * 单击立即报名
         */
        apply_immediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-up path without a code; finishing keeps this screen out of the back stack.
                // Unlike the accepted-code path, no "Src" extra is set.
                Intent intent = new Intent(InvitationCodeActiveActivity.this, PerfectPersonalInfoActivity.class);
                intent.putExtra("sex", sex);
                startActivity(intent);
                finish();
            }
        });
        /**
         * 单击立即开通VIP
         */
        open_vip_immediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VIP path; like the sign-up button it finishes this screen and passes only "sex".
                Intent intent = new Intent(InvitationCodeActiveActivity.this, RegisteToBeVipActivity.class);
                intent.putExtra("sex", sex);
                startActivity(intent);
                finish();
            }
        });

    }
    /**
     * 极光推送
     */
    private void initPushInfo() {
        // Runs only when a user id is stored, because that id is used as the push alias.
        if (!TextUtils.isEmpty(UserInfoUtil.getUserId())) {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
            // The shared static sequence is incremented before use, so this alias request gets a
            // number different from earlier requests made through the helper.
            TagAliasOperatorHelper.sequence++;
            tagAliasBean.alias = UserInfoUtil.getUserId();
            tagAliasBean.isAliasAction = true;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        }

    }
    private void updateImUserInfo() {
        // Sends the stored nickname and avatar URL to the IM user profile. Success is only logged
        // and failures are silent, so navigation never waits on or depends on this call.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(UserInfoFieldEnum.Name,UserInfoUtil.getUserName());
        fields.put(UserInfoFieldEnum.AVATAR,UserInfoUtil.getUserHeadImageUrl());
        NIMClient.getService(UserService.class).updateUserInfo(fields)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int i, Void aVoid, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(Void aVoid) {
                        super.onSuccess(aVoid);
                        Log.d("aaaaaaaaaaaaaa","更新用户头像和昵称成功");
                    }
                });
    }

    /**
     * 验证邀请码
     * @param invitationCode
     */
    private void checkInvitationCode(String invitationCode) {
        // memberId comes from the stored user id, so this request relies on a completed login
        // having saved it.
        Map<String, String> map = new HashMap<>();
        map.put("invitationCode", invitationCode);
        map.put("memberId", UserInfoUtil.getUserId());
        HttpHeaderUtil.post(" http://www.api.example:8080/app/member/invitationCode", map,
                new ZResponse<NoReplyBean>(NoReplyBean.class) {
                    @Override
                    public void onSuccess(Response response, NoReplyBean resObj) {
                        if (resObj != null) {
                            // Status 0 means the code was accepted: push alias and IM profile are
                            // updated, then personal-info completion opens with "Src" set to
                            // "code" to mark this route. Any other status shows the server message
                            // only if it is non-empty, and a null body does nothing.
                            if (resObj.status == 0 ) {
                                initPushInfo();
                                updateImUserInfo();
                                Intent intent = new Intent(mActivity, PerfectPersonalInfoActivity.class);
                                intent.putExtra("sex", sex);
                                intent.putExtra("Src", "code");
                                startActivity(intent);
                                finish();
                            } else {
                                if (!TextUtils.isEmpty(resObj.msg)) {
                                    ToastUtil.toastShort(resObj.msg);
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

    private void initView() {
        invitation_code = getView(R.id.invitation_code);
        confirm_invitation_code = getView(R.id.confirm_invitation_code);
        apply_immediately = getView(R.id.apply_immediately);
        open_vip_immediately = getView(R.id.open_vip_immediately);
        sex = getIntent().getStringExtra("sex");
        setToolbarTitle("邀请",R.color.black);
        // Authentication status "1" shows the sign-up button as under review and disables it; any
        // other value, including null, leaves it enabled.
        if ("1".equals(UserInfoUtil.getAuthenticationStatus())){
            apply_immediately.setText("审核中");
            apply_immediately.setEnabled(false);
            apply_immediately.setClickable(false);
            apply_immediately.setBackgroundResource(R.drawable.shape_bg_black);
            apply_immediately.setEnabled(false);
        }else {
            apply_immediately.setEnabled(true);
        }
    }
}
