/*
 * Lets a newly registered user pick a gender, confirms it, and then hands off to the next
 * registration screen. The radio group listener keeps the chosen value in sex and swaps the
 * description text. The confirm button only opens a dialog. Its submit callback reads sex to pick
 * the next screen, passes sex on as the "sex" extra, and closes this screen.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;

/**
 * 选择性别
 */
public class RegisterChoiceGenderActivity extends BaseActivity
{
    private TextView desc;
    private RadioGroup radio_group;
    private Button confirm;
    /**
     * Gender code sent onward: "1" for male, "2" for female. It starts at "1", so confirming
     * before touching the radio group counts as male.
     */
    private String sex = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_choice_gender);
        initView();
        initListener();
    }

    private void initView()
    {
        radio_group = getView(R.id.radio_group);
        desc = getView(R.id.desc);
        confirm = getView(R.id.confirm);
        setToolbarTitle("选择性别", getResources().getColor(R.color.black));
    }

    private void initListener()
    {
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Only the female button sets "2"; any other checked id, including male, falls to
                // the else branch and sets "1".
                if(checkedId == R.id.female)
                {
                    desc.setText("这里长得漂亮可以当饭吃");
                    sex = "2";
                }
                else
                {
                    sex = "1";
                    desc.setText("网红、模特、主播、瑜伽教练......\r\n" +
                          "这里有很多女神等你来约");
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Navigation happens only in the dialog's submit callback, because the dialog
                // warns that gender cannot be changed after registering.
                ZConfirm.instance(RegisterChoiceGenderActivity.this)
                        .addSubmitListener(new ZDialog.ZDialogSubmitInterface()
                        {
                            @Override
                            public boolean submit()
                            {
                                Intent intent = new Intent();
                                // Male ("1") goes to InputQQWechatPhoneActivity and female ("2")
                                // goes to PerfectPersonalInfoActivity. Both receive the same "sex"
                                // extra.
                                if("1".equals(sex))
                                    intent.setClass(RegisterChoiceGenderActivity.this, InputQQWechatPhoneActivity.class);
                                else
                                    intent.setClass(RegisterChoiceGenderActivity.this, PerfectPersonalInfoActivity.class);
                                intent.putExtra("sex",sex);
                                startActivity(intent);
                                // Finishing removes this screen from the back stack, so the user
                                // cannot return and pick again.
                                finish();
                                return true;
                            }
                        }).setCancelBtnText("取消").setMessage("注册后将不能修改性别，确定吗？").setTitle("温馨提示").show();
            }
        });
    }
}
