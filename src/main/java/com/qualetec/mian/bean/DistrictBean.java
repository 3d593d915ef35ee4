/*
 * Read-only district entry: an id and a name exposed through getters.
 */
package com.qualetec.mian.bean;

/**
 * 地区
 */
public class DistrictBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
