/*
 * Settings screen with two buttons: a manual update check and logout. Logout clears the stored
 * user data, asks the push helper to delete the alias, and moves to the login screen.
 */
package com.qualetec.mian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.fosung.frame.app.BaseApp;
import com.fosung.frame.util.AppUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.base.ZClick;
import com.qualetec.common.util.UpdateMgr;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.push.TagAliasOperatorHelper;

/**
 * 设置：检查更新、退出登录
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setToolbarTitle("设置", getResources().getColor(R.color.black));
    }

    @ZClick(R.id.check_update)
    public void onCheckUpdateClick(View v) {
        // Starts an update check on demand, with this activity as the context.
        UpdateMgr.checkVerisonInitiative(this);
    }

    //退出登录：清除用户信息和别名，回到登录页
    @ZClick(R.id.logout)
    public void onLogoutClick(View v) {
        AppUtil.quitSystem();
        UserInfoUtil.setGender("");
        UserInfoUtil.removeUserId();
        // Clears every key in the "shared_data" preferences, not just the user id, and commit
        // writes synchronously before moving on.
        SharedPreferences sp = BaseApp.APP_CONTEXT.getSharedPreferences("shared_data", Context.MODE_PRIVATE);
        sp.edit().clear().commit();
        //删除别名
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
        // The shared sequence is incremented before use so each alias request gets a new number,
        // which is passed alongside the bean.
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.alias = "";
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);

        // The login screen is started before finish so the app is not left without a screen.
        startActivity(new Intent(mActivity, LoginInitActivity.class));
        finish();
    }
}
