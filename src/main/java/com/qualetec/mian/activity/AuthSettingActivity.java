/*
 * Single-choice screen: the first change in the radio group returns the chosen button's position
 * and closes the screen.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;

/**
 * 全文查看权限：公开、申请后查看、隐身，选中后把序号index（0、1、2）返回
 */
public class AuthSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_setting);
        setToolbarTitle("全文查看权限", getResources().getColor(R.color.black));
        final RadioGroup group = getView(R.id.auth_group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                Intent data = new Intent();
                // The result is the button's position among the group's direct children, so
                // putting other views before a button changes its index.
                data.putExtra("index", group.indexOfChild(group.findViewById(checkedId)));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
