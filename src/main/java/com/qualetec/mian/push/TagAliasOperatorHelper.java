/*
 * Singleton that maps an alias request bean onto the JPush alias API: handleAction checks the
 * bean, then sets or deletes the alias using the caller's sequence number.
 */
package com.qualetec.mian.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送别名设置：action 2 设置别名，3 删除别名
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static int sequence = 1;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing for a null bean, a bean whose isAliasAction is false, or an action other than
     * ACTION_SET or ACTION_DELETE; the sequence argument is passed to JPush unchanged.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null || !tagAliasBean.isAliasAction) {
            return;
        }
        if (tagAliasBean.action == ACTION_SET) {
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
        } else if (tagAliasBean.action == ACTION_DELETE) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
