/*
 * Two tests. In the first, one member tips 5 yuan to see another member's paid diary photo: the
 * first attempt is unpaid and changes nothing, and the second is paid and sends a local broadcast
 * back to the profile. The second test checks that the pay page opens a web view with JavaScript
 * on and no URL loaded.
 */
package com.qualetec.mian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.billing.BillingService;
import com.qualetec.R;
import com.qualetec.server.Diary;
import com.qualetec.server.Member;
import com.zcolin.gui.webview.ZWebView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RedPacketTest extends PayScreensBase {

    @Test
    public void tipForAPaidPhotoTellsTheProfile() {
        // The diary belongs to the first member to log in. The second login, with "0" coins,
        // becomes the viewer who tips.
        Diary d = new Diary();
        d.id = backend().store().newId();
        d.memberId = login("1", "0").id;
        d.money = "5";
        backend().store().diaries.add(d);
        Member m = login("2", "0");
        TaGuoDongRechargeActivity tip = open(TaGuoDongRechargeActivity.class, new Intent().putExtra("DiaryId", d.id).putExtra("Position", 2)
                .putExtra("Type", "3").putExtra("Money", "5").putExtra("PayPurpose", "red").putExtra("Gender", 1));
        assertEquals("打赏5元查看TA的照片", text(tip, R.id.money));
        List<Intent> told = new ArrayList<>();
        // Records every local broadcast on the update action, so the test can count the broadcasts
        // and read their extras.
        LocalBroadcastManager.getInstance(tip).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("android.intent.action.update.male"));
        click(tip, R.id.pay);
        // The viewer has 0 coins, so the balance option is disabled.
        assertFalse(paySheet().findViewById(R.id.yu_e).isEnabled());
        // Billing is still unpaid here, so the order fails and nothing is marked as bought.
        pay(1);
        toast("支付未完成，订单未付款");
        assertFalse(backend().store().bought(m.id, "2", d.id));
        BillingService.setPaid(true);
        click(tip, R.id.pay);
        pay(0);
        toast("支付成功");
        waitFor(() -> told.size() == 1);
        // The broadcast returns the Position extra passed in (2) and the type "red".
        assertEquals(2, told.get(0).getIntExtra("Position", -1));
        assertEquals("red", told.get(0).getStringExtra("Type"));
        assertTrue(backend().store().bought(m.id, "2", d.id));
        // The paid tip of 5 is credited to the diary owner's coins.
        assertEquals("5", backend().store().memberById(d.memberId).commision);
    }

    @Test
    public void payPageOpensWithTheJsBridgeAndNoPage() {
        ZWebView web = open(PayActivity.class).findViewById(R.id.webview);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNull(shadowOf(web).getLastLoadedUrl());
    }
}
