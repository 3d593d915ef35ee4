/*
 * Opens a user's detail page, choosing between the male and female versions. The user's own id
 * always opens the page for the viewer's own gender. Otherwise, same-gender views are refused with
 * a toast, where "1" means men and "2" means women, and an empty gender is refused next. Any other
 * case opens the page for the target's gender.
 */
package com.qualetec.mian.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fosung.frame.util.ToastUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.activity.FemalePersonalDetailActivity;
import com.qualetec.mian.activity.MalePersonalDetailActivity;

/**
 * 1. 自己看自己的详情时，都进入自己的性别的详情页,点击该用户时，如果该用户的性别没有与自己的性别相同，则获取该用户的性别，跳转到相应性别的个人详情页。
 * 2. 如果两者性别相同，则toast"男/女士无法查看其他男/女士的详情"。
 * 3. 如果性别为空，则toast"该用户暂时无法查看"
 */
public class IntentFilterEqualGenderNotUtil {

    /**
     * @param context
     * @param userGender 用户的性别
     * @param userId     用户的id
     */
    public void filterEqualGender(Context context, String userGender, String userId) {
        // Viewing oneself skips all gender checks and uses the stored gender of the signed-in
        // user.
        if (UserInfoUtil.getUserId().equals(userId)) {
        Intent intent = new Intent();
        if ("1".equals(UserInfoUtil.getGender())) {
            intent.setClass(context, MalePersonalDetailActivity.class);
        } else {
            intent.setClass(context, FemalePersonalDetailActivity.class);
        }
        intent.putExtra("id", userId);
        context.startActivity(intent);
        } else if ("1".equals(UserInfoUtil.getGender()) && "1".equals(userGender)) {
            ToastUtil.toastShort("男士无法查看其他男士的详情");
        } else if ("2".equals(UserInfoUtil.getGender()) && "2".equals(userGender)) {
            ToastUtil.toastShort("女士无法查看其他女士的详情");
        } else if (TextUtils.isEmpty(userGender)) {
            ToastUtil.toastShort("该用户暂时无法查看");
        } else {
            Intent intent = new Intent();
            if ("1".equals(userGender)) {
                intent.setClass(context, MalePersonalDetailActivity.class);
            } else {
                intent.setClass(context, FemalePersonalDetailActivity.class);
            }
            // The detail page reads the user id under the "id" key.
            intent.putExtra("id", userId);
            context.startActivity(intent);
        }
    }
}
