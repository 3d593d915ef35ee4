/*
 * Immutable event bundling province, city and address strings; each is set once in the constructor
 * and only read back through getters, so a posted instance cannot change.
 */
package com.qualetec.mian.http.event;

/**
 * 首页城市变化：省份、城市、地址
 */
public class UpdateHomeCityEvent {

    private final String province;
    private final String city;
    private final String address;

    public UpdateHomeCityEvent(String province, String city, String address) {
        this.province = province;
        this.city = city;
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
