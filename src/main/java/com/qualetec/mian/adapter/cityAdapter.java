/*
 * Binds each city of a province area to a row that shows the city's name.
 */
package com.qualetec.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.common.http.entity.ProvinecBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class cityAdapter extends BaseRecyclerAdapter<ProvinecBean.AreaBean.CityBean> {
    private int height;
    private Context context;

    public cityAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Rows use the item_provinec layout, whose tv_cityname and check_city views are looked up
        // below.
        return R.layout.item_provinec;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, ProvinecBean.AreaBean.CityBean data) {
        TextView tv_outline = getView(holder, R.id.tv_cityname);
        final CheckBox checkB=getView(holder,R.id.check_city);
        // Null, empty and the literal text "null" all leave the name view unchanged, so a recycled
        // row keeps the name it last showed.
        if (!TextUtils.isEmpty(data.name) && !"null".equals(data.name)) {
            tv_outline.setText("" + data.name);
        }
    }
}
