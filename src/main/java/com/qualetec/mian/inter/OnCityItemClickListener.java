/*
 * Callback pair for a city pick: onSelected receives the chosen province, city and district, and
 * onCancel reports the cancel action.
 */
package com.qualetec.mian.inter;

import com.qualetec.mian.bean.CityBean;
import com.qualetec.mian.bean.DistrictBean;
import com.qualetec.mian.bean.ProvinceBean;

/**
 * 城市选择结果
 */
public interface OnCityItemClickListener {

    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
