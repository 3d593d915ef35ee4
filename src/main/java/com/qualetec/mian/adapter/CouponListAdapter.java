/*
 * Shows each coupon of a member with its expiry, threshold and amount, plus a use button whose
 * label and enabled state depend on type and status. Taps on the button go to an optional
 * OnUseClickListener, which receives no row data.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.mian.http.entity.CouponMemberApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class CouponListAdapter extends BaseRecyclerAdapter<CouponMemberApply.DataBean> {

    private Context context;

    private OnUseClickListener onUseClickListener;
    public CouponListAdapter(Context context){
        this.context = context;
    }
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_coupon;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position,int viewType, CouponMemberApply.DataBean data) {
        View view =getView(holder,R.id.coupon_view);
        TextView tv_use_time = getView(holder, R.id.tv_use_time);
        TextView tv_man_jian = getView(holder, R.id.tv_manjian);
        TextView tv_jin_e = getView(holder, R.id.tv_jine);
        TextView tv_use = getView(holder, R.id.tv_use);
        tv_use_time.setText("有效期至" +data.lastTime);
        tv_man_jian.setText("满"+data.minJine+"减"+data.point);
        // The loop trims characters only while a decimal point is present, then drops a trailing
        // point. "20.50" becomes "20.5", "20.00" becomes "20", and "200" stays "200" because the
        // loop breaks when no "." is present.
        String jin_e = data.point;
        if(!TextUtils.isEmpty(jin_e)){
            // strip trailing zeros and a trailing decimal point
            while (jin_e.endsWith("0") || jin_e.endsWith(".")) {
                if (jin_e.contains(".")) {
                    jin_e = jin_e.substring(0, jin_e.length() - 1);
                } else {
                    break;
                }
            }
            tv_jin_e.setText(jin_e);
        }else{
            tv_jin_e.setText("0");
        }
        // type "0" enables the button unless status is "1", which disables it with the used label.
        // Any other type, including null, gets the overdue background and a disabled button.
        if("0".equals(data.type)){
            // Enabled state and label are reset on every bind so that a recycled row does not keep
            // the previous coupon's state.
            tv_use.setEnabled(true);
            tv_use.setText("立即使用");
            if("1".equals(data.status)){
                tv_use.setText("已使用");
                tv_use.setEnabled(false);
            }
            view.setBackgroundResource(R.drawable.coupon_item_bg);
        } else {
            view.setBackgroundResource(R.drawable.overdue_coupon_item_bg);
            tv_use.setText("已过期");
            tv_use.setEnabled(false);
        }
        // The listener is attached even when the button is disabled, but a disabled view does not
        // fire click listeners.
        tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onUseClickListener != null){
                    onUseClickListener.onclick();
                }
            }
        });
    }

    public interface OnUseClickListener{
        void onclick();
    }

    public void setOnUseClickListener(OnUseClickListener onUseClickListener) {
        this.onUseClickListener = onUseClickListener;
    }
}
