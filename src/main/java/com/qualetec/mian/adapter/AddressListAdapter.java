/*
 * Binds each area entry from a province response into an item_provinec row, showing only the
 * area's name.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.common.http.entity.ProvinecBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class AddressListAdapter extends BaseRecyclerAdapter<ProvinecBean.AreaBean> {
    private Context context;
    private int height;

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_provinec;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position,int viewType, final ProvinecBean.AreaBean data) {

        TextView tv_outline = getView(holder, R.id.tv_provinecname);
        // The name is written only when it is non-empty and not the literal text "null". Otherwise
        // the TextView is left as it was, which on a recycled row is the previous binding's name.
        if(!TextUtils.isEmpty(data.name)&&!"null".equals(data.name)){
            tv_outline.setText(""+data.name);
        }
    }


}
