// Stand-in for the NetEase IM UI kit's recent-conversations list: the P2P sessions the app
// started (NimUIKit), latest first, each once, shown by the name the IM keeps for the account
// (or the account). Tapping one asks the app to open that chat (local broadcast
// "android.intent.action.chat" with "memberId").
package com.netease.nim.uikit.business.recent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends Fragment {
    private final List<String> accounts = new ArrayList<>();
    private ArrayAdapter<String> names;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        names = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(names);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalBroadcastManager.getInstance(parent.getContext())
                        .sendBroadcast(new Intent("android.intent.action.chat").putExtra("memberId", accounts.get(position)));
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        accounts.clear();
        names.clear();
        List<String> sessions = NimUIKit.getP2PSessions();
        for (int i = sessions.size() - 1; i >= 0; i--) {
            String account = sessions.get(i);
            if (!accounts.contains(account)) {
                accounts.add(account);
                Object name = NIMClient.getUserInfo(account).get(UserInfoFieldEnum.Name);
                names.add(name != null ? name.toString() : account);
            }
        }
    }
}
