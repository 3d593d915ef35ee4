package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.mian.http.entity.RechargeApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * Shows one recharge option per row, filling the layout's template text with the count and price.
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

        // Fill the "xxx" placeholder in the layout text with the item's values
        tv_title.setText(tv_title.getText().toString().replace("xxx", TextUtils.isEmpty(data.num+"") ? "" : data.num+""));
        // String concatenation never yields an empty string, so the "0.0" fallback is not reached
        // for any price value.
        tv_rmb.setText(tv_rmb.getText().toString().replace("xxx", TextUtils.isEmpty(data.price + "") ? "0.0" : data.price + ""));
    }
}
