package com.qualetec.mian.widget;

import com.qualetec.mian.bean.CityBean;
import com.qualetec.mian.bean.ProvinceBean;

/**
 * 省市选择
 */
public class AddressSelector {

    public interface OnDialogCloseListener {
        void dialogclose();
    }

    public interface onSelectorAreaPositionListener {
        void selectorAreaPosition(ProvinceBean province, int provincePosition, CityBean city, int cityPosition);
    }

    public interface OndetermineListener {
        void determine();
    }
}
