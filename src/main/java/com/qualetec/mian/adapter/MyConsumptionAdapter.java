/*
 * Binds consumption records into rows that show a signed point change, the order number, the
 * record message and a formatted time.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.mian.http.entity.MyConsumptionBean;
import com.qualetec.mian.util.TimeUtil;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class MyConsumptionAdapter extends BaseRecyclerAdapter<MyConsumptionBean.DataBean.RecordBean> {
    private int height;
    private Context context;

    public MyConsumptionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_consumption_list;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, MyConsumptionBean.DataBean.RecordBean data) {
        TextView status = getView(holder, R.id.status);
        // Type "0" shows point 15 as "-15" and type "1" shows it as "+15"; for any other type,
        // status keeps the text from the item last bound to this recycled row.
        if ("0".equals(data.type)){
            status.setText("-"+data.point);
        }else if ("1".equals(data.type)){
            status.setText("+"+data.point);
        }
        TextView order_id = getView(holder, R.id.order_id);
        // beizhu is shown as the order number after the "订单号:" prefix.
        order_id.setText("订单号:" + TextCheckUtil.isEmpty(data.beizhu));
        TextView with_draw_service_charge = getView(holder, R.id.with_draw_service_charge);
        with_draw_service_charge.setText(TextCheckUtil.isEmpty(data.pointMsg));
        TextView actual_price = getView(holder, R.id.actual_price);
        // The actual_price view shows the record time as formatted by TimeUtil, not a price.
        actual_price.setText(TimeUtil.format(data.pointTime));
    }
}
