/*
 * Plain holders for a province name and a city name, nested as static classes.
 */
package com.qualetec.common.http.entity;

/**
 * 省市列表：省（AreaBean）及其下属城市（CityBean）
 */
public class ProvinecBean {

    public static class AreaBean {
        public String name;

        public static class CityBean {
            public String name;
        }
    }
}
