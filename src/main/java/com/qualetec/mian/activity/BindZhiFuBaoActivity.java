/*
 * Edits the member's ZhiFuBao account and real name. The fields are filled from UserInfoUtil,
 * checked on the bind click and posted with the member id. When the reply status is 0, both values
 * are stored locally and returned to the caller in a RESULT_OK intent under ZhiFuBaoMobile and
 * ZhiFuBaoRealName, and the screen closes. Any other status only shows the server message.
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
import com.qualetec.mian.http.entity.NoReplyBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 绑定支付宝：支付宝账号（11位手机号）与真实姓名，返回ZhiFuBaoMobile、ZhiFuBaoRealName
 */
public class BindZhiFuBaoActivity extends BaseActivity {

    /**
     * mobile holds the account text, which must be exactly 11 characters long; realName holds the
     * holder's name.
     */
    private EditText mobile, realName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_zhifubao);
        setToolbarTitle("绑定支付宝", getResources().getColor(R.color.black));
        mobile = getView(R.id.zhifubao_mobile);
        realName = getView(R.id.real_name);
        // Filling in the stored values lets a member who is already bound see and change them.
        mobile.setText(UserInfoUtil.getZhiFuBao());
        realName.setText(UserInfoUtil.getZhiFuBaoName());
    }

    @ZClick(R.id.bind)
    public void onBindClick(View view) {
        final String zfb = mobile.getText().toString().trim();
        final String name = realName.getText().toString().trim();
        // Checks run in this order: empty account, then length, then empty name, so only the first
        // failure is shown. The length test counts characters only, so any 11 characters pass.
        if (TextUtils.isEmpty(zfb)) {
            ToastUtil.toastShort("请填写支付宝账号");
        } else if (zfb.length() != 11) {
            ToastUtil.toastShort("请填写11位的手机号");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtil.toastShort("请填写真实姓名");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("memberId", UserInfoUtil.getUserId());
            map.put("alipay", zfb);
            map.put("realName", name);
            HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/member/updateAlipay", map, new ZResponse<NoReplyBean>(NoReplyBean.class) {
                @Override
                public void onSuccess(Response response, NoReplyBean resObj) {
                    // The server message is shown for every reply, including a successful one.
                    ToastUtil.toastShort(resObj.msg);
                    if (resObj.status == 0) {
                        UserInfoUtil.setZhiFuBao(zfb);
                        UserInfoUtil.setZhiFuBaoName(name);
                        Intent data = new Intent();
                        data.putExtra("ZhiFuBaoMobile", zfb);
                        data.putExtra("ZhiFuBaoRealName", name);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            });
        }
    }
}
