/*
 * Embeds the NIM recent-contacts list in a child container and waits for a local "chat" broadcast
 * naming a member. Each broadcast triggers a server request that compares how many private-chat
 * unlocks the user has used against the allowed number. It then either opens a peer-to-peer
 * session or shows a limit message. The broadcast receiver is registered with
 * LocalBroadcastManager in onCreate and removed from the same manager in onDestroy. The child list
 * is added in onActivityCreated, once the layout holding its container exists.
 */
package com.qualetec.mian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import com.fosung.frame.http.response.ZResponse;
import com.fosung.frame.util.ToastUtil;
import com.qualetec.R;
import com.qualetec.common.base.BaseFragment;
import com.qualetec.common.http.HttpHeaderUtil;
import com.qualetec.common.util.TextCheckUtil;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.http.entity.MemberDetailBean;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 预约页，显示最近联系人
 */
public class GuoDongMainAppointTwoFragment extends BaseFragment {
    /**
     * Child fragment manager, assigned in onCreate so it is ready when initView runs from
     * onActivityCreated.
     */
    FragmentManager manager = null;
    /**
     * Bundle key under which newInstance stores param1; onCreate reads it back into mParam1.
     */
    private static final String ARG_PARAM1 = "gender";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Kept in a field so onDestroy can unregister the exact instance that initReceiver registered.
     */
    private BroadcastReceiver mItemViewListClickReceiver;

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_guodong_main_appoint_two;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GuoDongMainAppointTwoFragment.
     */
    public static GuoDongMainAppointTwoFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments Bundle, so they are still available if the system
        // recreates the fragment; either may be null.
        GuoDongMainAppointTwoFragment fragment = new GuoDongMainAppointTwoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the plain constructor has no arguments, and in that case both
        // fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        manager = getChildFragmentManager();
        // Registering in onCreate keeps chat requests handled from creation until onDestroy, even
        // while the fragment's view does not exist.
        initReceiver();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initReceiver; without it the receiver would stay
        // registered after the fragment is gone.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mItemViewListClickReceiver);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);

    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view hierarchy is built, so the recent_contacts_fragment container id
        // used in initView can be resolved.
        initView();

    }

    private void initView() {
        RecentContactsFragment fragment = new RecentContactsFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment.isAdded()) {
            fragment = (RecentContactsFragment) manager.findFragmentById(R.id.recent_contacts_fragment);
            transaction.add(R.id.recent_contacts_fragment, fragment);
        } else {
            transaction.add(R.id.recent_contacts_fragment, fragment);
        }
        try {
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state, at the cost of that transaction not being kept in saved state.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    //注册聊天广播接收器
    private void initReceiver() {
        //获取本地广播管理器
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);

        //实例化过滤器并设置要过滤的广播Action
        IntentFilter intentFilter = new IntentFilter();
        // Senders must broadcast this exact action through LocalBroadcastManager, with the target
        // id in a "memberId" extra.
        intentFilter.addAction("android.intent.action.chat");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If the sender omits the extra this is null, and it is passed on unchanged as the
                // request's memberId.
                String memberId = intent.getStringExtra("memberId");
                getReadNum(memberId);
            }
        };

        //注册广播
        mLocalBroadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * Posts the current user's id, the target id and type "0"; the reply's unlockCount (used) is
     * compared with unlockNum (allowed). For example, with unlockNum 3 and unlockCount 2 a chat
     * opens; with unlockCount 3 the toast appears.
     */
    private void getReadNum(final String id) {
        Map<String, String> map = new HashMap<>();
        map.put("myMemberId", UserInfoUtil.getUserId());
        map.put("memberId", id);
        map.put("type", "0");
        HttpHeaderUtil.post(" http://app.example:8080/gdrj/member/vipReadNum", map, new ZResponse<MemberDetailBean>(MemberDetailBean.class) {
            @Override
            public void onSuccess(Response response, MemberDetailBean resObj) {
                // A null reply or missing data does nothing at all: no session is opened and no
                // toast is shown.
                if (resObj != null && resObj.data != null) {
                    int unlockNum = resObj.data.unlockNum;
                    int unlockCount = resObj.data.unlockCount;
                    if (unlockCount < unlockNum) {
                        NimUIKit.startP2PSession(mActivity, id, null);
                    } else {
                        // The server message and a fixed "limit reached" text are passed to
                        // TextCheckUtil.isEmpty, and its result is what the toast shows.
                        ToastUtil.toastShort(TextCheckUtil.isEmpty(resObj.msg, "私聊次数已达上限"));
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }
        });
    }
}
