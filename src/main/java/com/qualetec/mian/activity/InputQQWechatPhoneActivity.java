/*
 * Collects contact details after gender selection: QQ, WeChat, and a phone number filled in from
 * the stored mobile. The confirm click needs QQ or WeChat, then posts all three fields. On status
 * 0 it stores a non-empty phone locally and opens InvitationCodeActiveActivity with the sex extra
 * passed on from this screen's intent. It then finishes, so Back does not return here.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.base.ZClick;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.http.HttpUrlMaster;
import com.qualetec.mian.http.entity.NoReplyBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 填写联系方式（男士选择性别后），保存后进入邀请码激活页面
 */
public class InputQQWechatPhoneActivity extends BaseActivity {

    private EditText qq;
    private EditText wechat;
    private EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_qq_wechat_phone);
        setToolbarTitle("联系方式", getResources().getColor(R.color.black));
        qq = getView(R.id.qq);
        wechat = getView(R.id.wechat);
        phone = getView(R.id.phone);
        phone.setText(UserInfoUtil.getUserMobile());
    }

    @ZClick(R.id.confirm)
    public void onConfirmClick(View v) {
        final String qqText = qq.getText().toString().trim();
        final String wechatText = wechat.getText().toString().trim();
        final String phoneText = phone.getText().toString().trim();
        // One of the two fields is enough. For example, an empty QQ and a filled WeChat pass, and
        // the empty QQ is still sent as an empty string.
        if (TextUtils.isEmpty(qqText) && TextUtils.isEmpty(wechatText)) {
            ToastUtil.toastShort("QQ和微信至少填写一项!");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("qq", qqText);
        map.put("weixin", wechatText);
        // The phone number is optional and is sent even when it is empty.
        map.put("mobile", phoneText);
        HttpHeaderUtil.post(HttpUrlMaster.UPDATE_CONTACT_INFO, map, new ZResponse<NoReplyBean>(NoReplyBean.class, mActivity, "请稍后") {
            @Override
            public void onSuccess(Response response, NoReplyBean resObj) {
                if (resObj.status == 0) {
                    // An empty phone keeps the stored mobile rather than clearing it.
                    if (!TextUtils.isEmpty(phoneText)) {
                        UserInfoUtil.setUserMobile(phoneText);
                    }
                    Intent intent = new Intent(mActivity, InvitationCodeActiveActivity.class);
                    // The sex extra is read from this activity's own intent when the reply arrives
                    // and passed on unchanged.
                    intent.putExtra("sex", getIntent().getStringExtra("sex"));
                    startActivity(intent);
                    finish();
                } else if (!TextUtils.isEmpty(resObj.msg)) {
                    ToastUtil.toastShort(resObj.msg);
                }
            }
        });
    }
}
