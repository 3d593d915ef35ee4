/*
 * Holds picker settings built through the nested Builder: a title, a wheel type and a confirm text
 * color string. The Builder writes into one instance and build returns that same instance, so
 * setting more values on a Builder after build changes a config already handed out.
 */
package com.qualetec.mian.citywheel;

/**
 * 城市选择器配置
 */
public class CityConfig {

    public enum WheelType {
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    private String title;
    /**
     * Stays PRO_CITY unless the builder calls setCityWheelType.
     */
    private WheelType wheelType = WheelType.PRO_CITY;
    /**
     * The color string is the only value with a public setter, so it is the only one that can
     * change after build.
     */
    private String confirmTextColorStr = "000000";

    public String getTitle() {
        return title;
    }

    public WheelType getWheelType() {
        return wheelType;
    }

    public String getConfirmTextColorStr() {
        return confirmTextColorStr;
    }

    public void setConfirmTextColorStr(String confirmTextColorStr) {
        this.confirmTextColorStr = confirmTextColorStr;
    }

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder setCityWheelType(WheelType wheelType) {
            config.wheelType = wheelType;
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
