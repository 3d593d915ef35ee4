package com.qualetec.mian.widget;

import android.content.Context;

import com.qualetec.mian.citywheel.CityConfig;
import com.qualetec.mian.inter.OnCityItemClickListener;
import com.qualetec.mian.inter.OnNearByClickListener;

/**
 * 城市选择器（带“附近”）
 */
public class CityPickerView {

    private Context context;
    private CityConfig config;
    private OnCityItemClickListener onCityItemClickListener;
    private OnNearByClickListener onNearByClickListener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.onCityItemClickListener = listener;
    }

    public void setOnNearByClickListener(OnNearByClickListener listener) {
        this.onNearByClickListener = listener;
    }

    public void showCityPicker() {
    }
}
