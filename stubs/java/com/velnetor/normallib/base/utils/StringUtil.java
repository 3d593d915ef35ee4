/*
 * Stand-in for the red-packet SDK's string checks; "null" counts as empty only in
 * isNotEmptyAndNull.
 */
package com.velnetor.normallib.base.utils;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isNotEmptyAndNull(String s) {
        return !TextUtils.isEmpty(s) && !"null".equals(s);
    }
}
