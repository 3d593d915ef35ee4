/*
 * Loads recharge packages from the server into a list and lets the user pay for one. Tapping a
 * package opens a bottom pay dialog with its price. Choosing a pay method calls BillingService.pay
 * and then reports the package, pay type and trade number to the server's recharge endpoint. On a
 * zero status the user's balance data is reloaded through UserCommision. The layout reused here
 * only needs its recycler view.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;
import android.view.View;

import com.billing.BillingService;
import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.adapter.RechargeChoiceListAdapter;
import com.qualetec.mian.http.entity.PayforBean;
import com.qualetec.mian.http.entity.RechargeApply;
import com.qualetec.mian.util.UserCommision;
import com.qualetec.mian.widget.BottomStyleDialog;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 充值币：选择充值套餐，用微信或支付宝付款，后台为已付款的订单充值
 */
public class RechargeActivity extends BaseActivity {

    private RechargeChoiceListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_diary_list);
        setToolbarTitle("充值", getResources().getColor(R.color.black));
        final ZRecyclerView recyclerView = getView(R.id.recyclerview);
        adapter = new RechargeChoiceListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RechargeApply.DataBean.RechargeBean>() {
            @Override
            public void onItemClick(View covertView, int position, final RechargeApply.DataBean.RechargeBean data) {
                // The package price is turned into a string by concatenation and passed for both
                // of the dialog's amount arguments.
                BottomStyleDialog dialog = new BottomStyleDialog(mActivity, "" + data.price, "" + data.price, false);
                dialog.setOnPayViewClickListener(new BottomStyleDialog.OnPayViewClickListener() {
                    @Override
                    public void onPayClick(int payType, String money, String price) {
                        recharge(data, payType);
                    }
                });
                dialog.show();
            }
        });
        // The list request sends no parameters; data is set only when both the reply and its data
        // are non-null, and the item decoration is added once the rows arrive.
        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/member/rechargeList", new HashMap<String, String>(), new ZResponse<RechargeApply>(RechargeApply.class) {
            @Override
            public void onSuccess(Response response, RechargeApply resObj) {
                if (resObj != null && resObj.data != null) {
                    adapter.setDatas(resObj.data.recharge);
                    recyclerView.addDefaultItemDecoration();
                }
            }
        });
    }

    private void recharge(RechargeApply.DataBean.RechargeBean data, int payType) {
        // The trade number returned by the payment call is the only sign of payment used below.
        String tradeNo = BillingService.pay(payType, "" + data.price);
        Map<String, String> map = new HashMap<>();
        map.put("memberId", UserInfoUtil.getUserId());
        map.put("rechargeId", data.id);
        map.put("payType", "" + payType);
        map.put("tradeNo", TextCheckUtil.isEmpty(tradeNo));
        // A returned trade number gives payStatus "1" and null gives "0"; the server is told in
        // both cases.
        map.put("payStatus", tradeNo == null ? "0" : "1");
        HttpHeaderUtil.post(" http://www.app-server.example:8080/gdrj/member/recharge", map, new ZResponse<PayforBean>(PayforBean.class) {
            @Override
            public void onSuccess(Response response, PayforBean resObj) {
                // The server's message is shown whatever the status, and the balance is reloaded
                // only on status 0.
                ToastUtil.toastShort(resObj.msg);
                if (resObj.status == 0) {
                    UserCommision.getInstance().getCommision();
                }
            }
        });
    }
}
