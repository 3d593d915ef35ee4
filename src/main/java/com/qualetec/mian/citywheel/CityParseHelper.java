/*
 * Parses the asset province.json with Gson on first use and caches the resulting province list in
 * a static field for later calls.
 */
package com.qualetec.mian.citywheel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualetec.mian.bean.ProvinceBean;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市数据（assets/province.json）
 */
public class CityParseHelper {

    private static List<ProvinceBean> provinces;

    public static List<ProvinceBean> getProvinces(Context context) {
        if (provinces == null) {
            // The reader is opened as UTF-8 and closed by try-with-resources, whether parsing
            // succeeds or fails.
            try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("province.json"), "UTF-8")) {
                provinces = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {
                }.getType());
            } catch (Exception e) {
                // Any read or parse failure caches an empty list, so later calls return it without
                // retrying.
                provinces = new ArrayList<>();
            }
        }
        return provinces;
    }
}
