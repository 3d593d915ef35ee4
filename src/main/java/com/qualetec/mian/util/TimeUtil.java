/*
 * Turns an epoch-millisecond time into a Chinese "time ago" label. The label is chosen by
 * comparing the elapsed time with fixed tiers: minutes, hours, yesterday, days, months and years.
 * The unit helpers divide by fixed lengths, where a month is 30 days and a year is 12 such months.
 */
package com.qualetec.mian.util;

public class TimeUtil {
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final long ONE_WEEK = 7 * ONE_DAY;

    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";

    public TimeUtil() {
    }

    public static long getNowTime() {
        return System.currentTimeMillis();
    }

    public static String format(long ms) {

        // A time in the future gives a negative difference, which lands in the first tier.
        long delTime = System.currentTimeMillis() - ms;

        String rtn;
        if (delTime < ONE_MINUTE) {
            // Anything under a minute, including future times, reads as one minute ago.
            rtn = "1" + "分钟前";
        } else if (delTime < ONE_MINUTE * 45) {
            long minutes = toMinutes(delTime);
            rtn = (minutes <= 0 ? 1 : minutes) + "分钟前";
        } else if (delTime < ONE_DAY) {
            long hours = toHours(delTime);
            rtn = (hours <= 0 ? 1 : hours) + "小时前";
        } else if (delTime < ONE_DAY * 2) {
            rtn = "昨天";
        } else if (delTime < ONE_DAY * 30) {
            long days = toDays(delTime);
            rtn = (days <= 0 ? 1 : days) + "天前";
        } else if (delTime < ONE_DAY * 336) {
            long months = toMonths(delTime);
            rtn = (months <= 0 ? 1 : months) + "月前";
        } else {
            long years = toYears(delTime);
            rtn = (years <= 0 ? 1 : years) + "年前";
        }

        return rtn;
    }

    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 12L;
    }
}
