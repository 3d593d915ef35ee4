/*
 * A fragment shows the user's coin balance and opens the recharge screen from its recharge view.
 * Views are bound first in createView and the click listener is attached after them. The balance
 * text is reloaded from UserInfoUtil on every onResume, so a value changed while RechargeActivity
 * was in front appears on return. A helper also sends a GET request with the member id; it ignores
 * the success body and toasts any error.
 */
package com.qualetec.mian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.activity.RechargeActivity;
import com.qualetec.mian.http.entity.MemberBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class GuoDongCoinFragment extends BaseFragment {

    private View mRecharge = null;
    private View mPutForward = null;
    private TextView mZhifubao = null;
    private TextView mGuodongbiCount = null;

    @Override
    protected int getRootViewLayId() {
        return R.layout.frament_guodong_coin;
    }

    public static GuoDongCoinFragment newInstance() {
        GuoDongCoinFragment fragment = new GuoDongCoinFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        // initView must run first, because initListener attaches to mRecharge, which initView
        // assigns.
        initView();

        initListener();
    }

    private void initListener() {
        // 充值
        mRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRecharge();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 金币即账户余额，充值回来后刷新
        mGuodongbiCount.setText(UserInfoUtil.getCommision());
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
    }

    private void initView() {
        mRecharge = getView(R.id.recharge);
        mPutForward = getView(R.id.put_forward);
        mZhifubao = getView(R.id.zhifubao);
        mGuodongbiCount = getView(R.id.guodongbi_count);
    }

    /**
     * The current user id is sent as the memberId parameter; the parsed MemberBean is not read, so
     * only an error produces visible feedback.
     */
    private void recharge() {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        HttpHeaderUtil.get(" http://www.app.example:8080/gdrj/member/register", map, new ZResponse<MemberBean>(MemberBean.class) {
            @Override
            public void onSuccess(Response response, MemberBean resObj) {

            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // Prefixing with "" turns a null error into the text "null" rather than passing
                // null to the toast.
                ToastUtil.toastShort("" + error);
            }
        });
    }

    private void toRecharge() {
        // mActivity is the host activity supplied by BaseFragment, and RechargeActivity is started
        // without extras.
        Intent intent = new Intent(mActivity, RechargeActivity.class);
        startActivity(intent);
    }
}
