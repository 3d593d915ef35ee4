/*
 * Picks a city through two stacked AlertDialogs. showCityPicker lists province names, and tapping
 * one opens showCities for that province; the confirm button there reports the province and
 * checked city to the item listener. init must run first because both dialogs are built on the
 * stored context; config is optional and only changes the first title and the confirm button
 * color. Both cancel buttons go through cancel, and the nearby button calls its own listener.
 */
package com.qualetec.mian.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.qualetec.mian.bean.CityBean;
import com.qualetec.mian.bean.ProvinceBean;
import com.qualetec.mian.citywheel.CityConfig;
import com.qualetec.mian.citywheel.CityParseHelper;
import com.qualetec.mian.inter.OnCityItemClickListener;
import com.qualetec.mian.inter.OnNearByClickListener;

import java.util.List;

/**
 * 城市选择器（带“附近”）：先列出省份，选中省份后列出其城市，“确定”选定城市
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
        // The list is reloaded on every show, and the index in the item click handler points into
        // this same list.
        final List<ProvinceBean> provinces = CityParseHelper.getProvinces(context);
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getName();
        }
        // A tap on a province item closes this dialog before the city dialog opens, as item lists
        // in AlertDialog do.
        new AlertDialog.Builder(context)
                .setTitle(config == null ? "选择城市" : config.getTitle())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCities(provinces.get(which));
                    }
                })
                .setNeutralButton("附近", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onNearByClickListener != null) {
                            onNearByClickListener.onClick();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel();
                    }
                })
                .show();
    }

    private void showCities(final ProvinceBean province) {
        final List<CityBean> cities = province.getCityList();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        // Item 0 is preselected and a tap only moves the check mark (null listener); the choice is
        // read when confirm is pressed.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(province.getName())
                .setSingleChoiceItems(names, 0, null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Guards against no checked row (a negative position); the district
                        // argument is always null here.
                        int checked = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        if (onCityItemClickListener != null && checked >= 0) {
                            onCityItemClickListener.onSelected(province, cities.get(checked), null);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel();
                    }
                })
                .show();
        // Runs after show() because getButton returns null before the dialog is shown; the stored
        // string gets a '#' prefix, so a value like FF0000 becomes #FF0000.
        if (config != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#" + config.getConfirmTextColorStr()));
        }
    }

    /**
     * Shared by both cancel buttons; closing a dialog any other way calls no listener.
     */
    private void cancel() {
        if (onCityItemClickListener != null) {
            onCityItemClickListener.onCancel();
        }
    }
}
