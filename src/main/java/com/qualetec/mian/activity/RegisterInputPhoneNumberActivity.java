/*
 * Phone-number registration screen. The user requests an SMS code and then submits phone, code and
 * password. Requesting a code disables the button and starts a 60-step countdown driven by
 * timeHandler, and the getCode request is posted at the same time. Next step checks that no field
 * is empty, then posts to the register endpoint. On a reply that carries a member, it stores the
 * member's id, nickname, mobile and token and opens RegisterChoiceGenderActivity.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.SPUtil;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.http.entity.BaseReplyBeanMaster;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.http.entity.ThirdPartyLoginReply;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class RegisterInputPhoneNumberActivity extends BaseActivity implements
        View.OnClickListener
{
    private EditText mPhone;
    private EditText mVerificationCode;
    private TextView mgetVerificationCode;
    private EditText mPassword;
    private Button nextStep;
    /**
     * Message "what" value that marks countdown ticks, so the handler can ignore any other
     * message.
     */
    private static final int TIME_TICK = 999;

    // 验证码倒计时，每秒减一，到0时恢复按钮
    private Handler timeHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Any message that is not a countdown tick is ignored.
            if (msg == null || msg.what != TIME_TICK)
                return;

            // arg1 holds the seconds left. Each tick decrements it and, if time remains, posts a
            // fresh message carrying the new value one second later.
            msg.arg1--;
            // Trace: the first tick arrives with 60 and shows "59 秒". One tick per second counts
            // down to "1 秒", and on the next tick arg1 reaches 0, which makes the button clickable
            // again and restores its label.
            if (msg.arg1 < 1)
            {
                mgetVerificationCode.setClickable(true);
                mgetVerificationCode.setText("获取验证码");
            }
            else
            {
                mgetVerificationCode.setText(msg.arg1 + " 秒");
                timeHandler.sendMessageDelayed(timeHandler.obtainMessage(TIME_TICK, msg.arg1, 0), 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_input_phone_number);
        setToolbarTitle("手机号注册", getResources().getColor(R.color.black));
        initView();
        initListener();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops pending countdown ticks, so the handler does not touch this screen's views after
        // it is destroyed.
        timeHandler.removeCallbacksAndMessages(null);
    }

    private void initListener()
    {
        nextStep.setOnClickListener(this);
        mgetVerificationCode.setOnClickListener(this);
    }

    private void initView()
    {
        mPhone = getView(R.id.ed_phone);
        mVerificationCode = getView(R.id.ed_verification_code);
        mgetVerificationCode = getView(R.id.get_verification_code);
        mPassword = getView(R.id.ed_password);
        nextStep = getView(R.id.next_step);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.get_verification_code:
                getVerificationCode();
                break;
            case R.id.next_step:
                nextStep();
                break;
        }
    }

    private void nextStep()
    {
        String iphone = mPhone.getText().toString();
        String verificationCode = mVerificationCode.getText().toString();
        String password = mPassword.getText().toString();

        // The fields are checked in order phone, code, password, and only the first empty one is
        // reported. Text is only checked for emptiness; no format is checked.
        if (TextUtils.isEmpty(iphone))
        {
            ToastUtil.toastLong("手机号不能为空");
        }
        else if (TextUtils.isEmpty(verificationCode))
        {
            ToastUtil.toastLong("验证码不能为空");
        }
        else if (TextUtils.isEmpty(password))
        {
            ToastUtil.toastLong("密码不能为空");
        }
        else
        {
            registeUser(verificationCode,iphone,password);
        }
    }

    private void getVerificationCode()
    {
        String iphone = mPhone.getText().toString();

        if (TextUtils.isEmpty(iphone))
        {
            ToastUtil.toastLong("手机号不能为空");
        }
        else
        {
            // The countdown starts as soon as the phone field is non-empty, before and regardless
            // of the getCode reply. The button stays unclickable until the countdown ends.
            mgetVerificationCode.setClickable(false);
            timeHandler.sendMessage(timeHandler.obtainMessage(TIME_TICK, 60, 0));

            sendVerificationCode(iphone);
        }
    }

    private void sendVerificationCode(String iphone)
    {
        Map<String, String> map = new HashMap<>();
        map.put("iphone", iphone);

        HttpHeaderUtil.post(" http://www.api.example:8080/gdrj/member/getCode", map, new ZResponse<BaseReplyBeanMaster>(BaseReplyBeanMaster.class)
        {
            @Override
            public void onSuccess(Response response, BaseReplyBeanMaster resObj)
            {
                // The getCode reply is not used; nothing on screen depends on it.
                return;
            }
        });
    }

    private void registeUser(String code,String iphone,String password)
    {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("iphone", iphone);
        map.put("password", password);

        HttpHeaderUtil.post(" http://www.api.example:8080/gdrj/member/register", map, new ZResponse<ThirdPartyLoginReply>(ThirdPartyLoginReply.class)
        {
            @Override
            public void onSuccess(Response response, ThirdPartyLoginReply resObj)
            {
                // Nothing is stored and no navigation happens unless the reply carries both data
                // and a member.
                if(resObj.data!=null&&resObj.data.member!=null){
                    SPUtil.putString("memberId",resObj.data.member.id);
                    SPUtil.putString("nickname",resObj.data.member.nickname);
                    SPUtil.putString("mobile",resObj.data.member.mobile);
                    // Id, nickname and mobile go to shared preferences, while the token is handed
                    // to UserInfoUtil.
                    UserInfoUtil.setToken(resObj.data.member.token);

                    Intent intent = new Intent();
                    intent.setClass(RegisterInputPhoneNumberActivity.this, RegisterChoiceGenderActivity.class);
                    // This screen is not finished, so pressing back from gender selection returns
                    // here.
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }
        });
    }
}
