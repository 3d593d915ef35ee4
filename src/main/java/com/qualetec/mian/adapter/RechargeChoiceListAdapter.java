package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.mian.http.entity.RechargeApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * Shows one recharge option per row: its coin count and its price.
 */
public class RechargeChoiceListAdapter extends BaseRecyclerAdapter<RechargeApply.DataBean.RechargeBean> {

    private int height;
    private Context context;

    public RechargeChoiceListAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_recharge;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final RechargeApply.DataBean.RechargeBean data) {
        TextView tv_title=getView(holder,R.id.title);
        TextView tv_rmb=getView(holder, R.id.rmb);

        // The whole text is set: a recycled row's text no longer holds the layout's "xxx"
        tv_title.setText((TextUtils.isEmpty(data.num+"") ? "" : data.num+"") + "币");
        // String concatenation never yields an empty string, so the "0.0" fallback is not reached
        // for any price value.
        tv_rmb.setText("￥" + (TextUtils.isEmpty(data.price + "") ? "0.0" : data.price + ""));
    }
}
