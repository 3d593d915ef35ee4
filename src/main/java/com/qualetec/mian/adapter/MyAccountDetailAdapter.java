/*
 * Binds account point records into rows that show the message, the time and a signed point amount
 * coloured by the record's type.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.mian.http.entity.MyAccountDetailBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class MyAccountDetailAdapter extends BaseRecyclerAdapter<MyAccountDetailBean.DataBean.DetailDataBean> {

    private Context context;
    private int height;

    public MyAccountDetailAdapter(Context context){
        this.context = context;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_account_detail;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, MyAccountDetailBean.DataBean.DetailDataBean data) {
        TextView title = getView(holder, R.id.title);
        TextView time = getView(holder, R.id.time);
        TextView tv_price = getView(holder, R.id.tv_price);
        title.setText(data.pointMsg + "");
        time.setText(data.pointTime + "");
        // Type "0" is a deduction: point 20 shows as "-20" in red. Type "1" is an addition: "+20"
        // in green. Any other type leaves the amount text and colour from the row last bound to
        // this recycled view.
        if ("0".equals(data.type)){
            // Concatenating with "" turns a null point into "null", which this check catches so
            // that "-null" is never shown; the old text then stays.
            if (TextUtils.isEmpty(data.point+"") || "null".equals(data.point+"")){
             }else {
                tv_price.setText("-"+data.point);
             }
            tv_price.setTextColor(context.getResources().getColor(R.color.my_count_red));
        }else if ("1".equals(data.type)){
            if (TextUtils.isEmpty(data.point+"") || "null".equals(data.point+"")){
            }else {
                tv_price.setText("+"+data.point);
            }
            tv_price.setTextColor(context.getResources().getColor(R.color.green));
        }
    }
}
