/*
 * Immutable event carrying the home list's search text, gender and address; all three are fixed at
 * construction and exposed only through getters.
 */
package com.qualetec.mian.http.event;

/**
 * 首页列表筛选变化：搜索内容、性别、城市
 */
public class UpdateHomeEvent {

    private final String message;
    private final String gender;
    private final String address;

    public UpdateHomeEvent(String message, String gender, String address) {
        this.message = message;
        this.gender = gender;
        this.address = address;
    }

    public String getMessage() {
        return message;
    }

    public String getGender() {
        return gender;
    }

    public String getAddress() {
        return address;
    }
}
