/*
 * Replaces missing text before display. For example, isEmpty("null", "-") returns "-" and
 * isEmpty("a") returns "a".
 */
package com.qualetec.common.util;

import android.text.TextUtils;

/**
 * 文本空值处理
 */
public class TextCheckUtil {

    /**
     * 为空（null、""、"null"）时返回""
     */
    public static String isEmpty(String s) {
        return isEmpty(s, "");
    }

    /**
     * 为空（null、""、"null"）时返回默认值
     */
    public static String isEmpty(String s, String def) {
        return TextUtils.isEmpty(s) || "null".equals(s) ? def : s;
    }
}
