/*
 * Callback that receives the chosen province and city together.
 */
package com.qualetec.mian.widget;

import com.qualetec.mian.bean.CityBean;
import com.qualetec.mian.bean.ProvinceBean;

public interface OnAddressSelectedListener {
    void onAddressSelected(ProvinceBean province, CityBean city);
}
