/*
 * Binds a mobile number to the logged-in member in two steps. First the code button posts the
 * trimmed number to request a verification code and starts a 60-second countdown. Then the bind
 * button posts the member id, the number and the code. The countdown runs on timeHandler, which
 * sends itself a TIME_TICK message each second with the seconds left in arg1, and makes the code
 * button clickable again when the count runs out. When the bind reply has status 0, the number is
 * saved locally, an UpdateUserInfoEvent is posted on the default EventBus and the screen closes.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.base.ZClick;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.http.entity.BaseReplyBeanMaster;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.http.HttpUrlMaster;
import com.qualetec.mian.http.event.UpdateUserInfoEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity {
    private EditText bindMobile;
    private EditText bindCode;
    private TextView bindCodeBt;
    /**
     * Marks countdown messages as the message's what value; arg1 carries the seconds still to
     * count down.
     */
    private static final int TIME_TICK = 999;
    /**
     * Each tick lowers arg1 by one and, if any seconds remain, shows them and schedules a new
     * message one second later. For example, the first message carries 60 and is shown as "59 秒",
     * and the 60th tick reaches zero and resets the button, about 59 seconds after the click.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == TIME_TICK) {
                msg.arg1--;
                if (msg.arg1 < 1) {
                    bindCodeBt.setClickable(true);
                    bindCodeBt.setText("获取验证码");
                } else {
                    bindCodeBt.setText(msg.arg1 + " 秒");
                    timeHandler.sendMessageDelayed(timeHandler.obtainMessage(TIME_TICK, msg.arg1, 0), 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setToolbarTitle("绑定手机号", getResources().getColor(R.color.black));
        bindMobile = getView(R.id.bind_mobile);
        bindCode = getView(R.id.bind_code);
        bindCodeBt = getView(R.id.bind_codeBt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so no countdown message reaches the views after the activity is
        // gone.
        timeHandler.removeCallbacksAndMessages(null);
    }

    @ZClick(R.id.bind_codeBt)
    public void onBindCodeBtClick(View v) {
        String phone = bindMobile.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastLong("手机号不能为空");
            return;
        }
        // The button stays unclickable until the countdown ends, so a second code request cannot
        // be sent within the 60 seconds. The countdown starts before the request and does not
        // depend on its reply.
        bindCodeBt.setClickable(false);
        timeHandler.sendMessage(timeHandler.obtainMessage(TIME_TICK, 60, 0));
        Map<String, String> map = new HashMap<>();
        map.put("iphone", phone);
        HttpHeaderUtil.post(HttpUrlMaster.MEMBER_GETCODE, map, new ZResponse<BaseReplyBeanMaster>(BaseReplyBeanMaster.class) {
            @Override
            public void onSuccess(Response response, BaseReplyBeanMaster resObj) {
                // Only a non-zero status shows the server message; on success the running
                // countdown is the only feedback.
                if (resObj.status != 0) {
                    ToastUtil.toastShort(resObj.msg);
                }
            }
        });
    }

    @ZClick(R.id.bind_bt)
    public void onBindBtClick(View v) {
        final String phone = bindMobile.getText().toString().trim();
        String code = bindCode.getText().toString().trim();
        // The bind request is sent only when both trimmed fields are non-empty, and only the first
        // empty field is reported.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastLong("手机号不能为空");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.toastLong("验证码不能为空");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("memberId", UserInfoUtil.getUserId());
            map.put("iphone", phone);
            map.put("code", code);
            HttpHeaderUtil.post(HttpUrlMaster.BIND_PHONE, map, new ZResponse<BaseReplyBeanMaster>(BaseReplyBeanMaster.class) {
                @Override
                public void onSuccess(Response response, BaseReplyBeanMaster resObj) {
                    ToastUtil.toastShort(resObj.msg);
                    if (resObj.status == 0) {
                        // The local copy and the event use the number exactly as typed. phone is
                        // final so this callback can read it.
                        UserInfoUtil.setUserMobile(phone);
                        EventBus.getDefault().post(new UpdateUserInfoEvent(phone));
                        finish();
                    }
                }
            });
        }
    }
}
