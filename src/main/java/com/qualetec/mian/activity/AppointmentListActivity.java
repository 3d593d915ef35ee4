/*
 * Hosts GuoDongMainAppointOneFragment for the "memberId" extra, with a title chosen by whether
 * that id belongs to the signed-in user.
 */
package com.qualetec.mian.activity;

import android.os.Bundle;

import com.qualetec.R;
import com.qualetec.common.base.BaseActivity;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.fragment.GuoDongMainAppointOneFragment;

/**
 * 约会列表：memberId 的约会（我的约会 / TA的约会）
 */
public class AppointmentListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_list);
        String memberId = getIntent().getStringExtra("memberId");
        // getUserId() is the receiver of equals, so it must not be null; a null extra simply picks
        // the second title.
        setToolbarTitle(UserInfoUtil.getUserId().equals(memberId) ? "我的约会" : "TA的约会", getResources().getColor(R.color.black));
        // The fragment is added only on first creation, because after recreation the manager
        // restores the old one and a second would stack on it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.appoint_list, GuoDongMainAppointOneFragment.newInstance(memberId)).commit();
        }
    }
}
