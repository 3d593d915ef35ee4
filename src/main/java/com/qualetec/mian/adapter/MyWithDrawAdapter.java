/*
 * Binds each withdrawal record to one row of item_with_draw_list: a status label chosen from a
 * numeric code, the order number, the amount with its fee, and the amount actually received, each
 * as formatted text.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.mian.http.entity.MyWithDrawBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class MyWithDrawAdapter extends BaseRecyclerAdapter<MyWithDrawBean.DataBean.RecordBean> {



    private int height;
    private Context context;

    public MyWithDrawAdapter(Context context){
        this.context=context;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_with_draw_list;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, MyWithDrawBean.DataBean.RecordBean data) {
        TextView status=getView(holder,R.id.status);
        TextView order_id=getView(holder,R.id.order_id);
        TextView with_draw_service_charge=getView(holder,R.id.with_draw_service_charge);
        TextView actual_price=getView(holder,R.id.actual_price);
        // Codes 0, 1 and 2 map to withdrawing, succeeded and failed; any other code sets no status
        // text, so the view keeps what it already shows.
        switch (data.status){
            case 0:
                status.setText("提现中");
                break;
            case 1:
                status.setText("提现成功");
                break;
            case 2:
                status.setText("提现失败");
                break;
        }

        order_id.setText(String.format("订单号：%s",data.orderNum));
        // The percent sign is appended after String.format so it is not read as a format
        // specifier; a price of 100 and a charge of 2 give amount 100, fee 2 %.
        with_draw_service_charge.setText(String.format("提现金额：%s     手续费：%s ",data.price, data.serviceCharge)+"%");
        actual_price.setText(String.format("实际到账：%s",data.actualPrice));

    }
}
