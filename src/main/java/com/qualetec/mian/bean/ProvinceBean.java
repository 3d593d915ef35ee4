/*
 * Read-only province entry with an id, a name and its city list, filled by Gson in
 * CityParseHelper.
 */
package com.qualetec.mian.bean;

import java.util.List;

/**
 * 地区
 */
public class ProvinceBean {

    private String id;
    private String name;
    /**
     * 下属城市
     */
    private List<CityBean> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }
}
