/*
 * Drives the wallet screens end to end through Robolectric against the backend store of the base
 * class. Each test logs a member in, opens WalletActivity through the wallet helper and finds its
 * pages by fragment class. It clicks views on those pages, then checks both the screen text and
 * the backend's member and withdrawal records. A screen started by a click is captured with
 * nextStarted and opened by hand, and its result is fed back with receiveResult, so every step
 * runs in the order a user would take it.
 */
package com.qualetec.mian.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.billing.BillingService;
import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.mian.fragment.CashFragment;
import com.qualetec.mian.fragment.GuoDongCoinFragment;
import com.qualetec.server.Member;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends PayScreensBase {

    /** The wallet of an authenticated woman, and the page of the fragment of this class. */
    private static WalletActivity wallet(String money) {
        // Forces the local status to "2" on every call, so a test that needs another status must
        // set it after this helper returns, as the rules test does before its second click.
        UserInfoUtil.setAuthenticationStatus("2");
        WalletActivity wallet = open(WalletActivity.class, new Intent().putExtra("money", money));
        // Polls until the cash page's information text is filled in, so no caller reads the
        // balance labels before the page has its content.
        waitFor(() -> !((TextView) page(wallet, CashFragment.class).findViewById(R.id.information)).getText().toString().isEmpty());
        return wallet;
    }

    private static View page(WalletActivity wallet, Class<?> cls) {
        // Returns the view of the first attached fragment of the given class; if none is attached
        // it fails with an AssertionError naming the class rather than returning null.
        for (Fragment fragment : wallet.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(cls);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static Intent putForward(WalletActivity wallet) {
        // Clicks withdraw and returns whatever that click started, for the caller to open or
        // ignore.
        page(wallet, CashFragment.class).findViewById(R.id.put_forward).performClick();
        return nextStarted(wallet);
    }

    @Test
    public void womanBindsAlipayAndWithdraws() {
        Member m = login("2", "150");
        WalletActivity wallet = wallet("150元");
        View cash = page(wallet, CashFragment.class);
        assertEquals("每当有人付费查看你的相册、向你发送红包，所得收益会进入到钱包。你可以随时提现（处理时间为2个工作日内），余额高于100.0元才可提现，提现将收取5%手续费。",
                text(cash, R.id.information));
        assertEquals("150元", text(cash, R.id.balance_count));
        // A balance of 150 with a lowest balance of 100 gives 150 - 100 = 50.0 withdrawable.
        assertEquals("50.0元", text(cash, R.id.put_forward_count));

        cash.findViewById(R.id.zhifubao).performClick();
        // The bind screen is opened from the captured intent, and the same intent is used below to
        // hand its result back.
        Intent bindIntent = nextStarted(wallet);
        BindZhiFuBaoActivity bind = open(BindZhiFuBaoActivity.class, bindIntent);
        // A ten-digit number is refused with a toast; only the eleven-digit one binds and stores
        // number and name on the backend member.
        type(bind, R.id.zhifubao_mobile, "1380013800");
        type(bind, R.id.real_name, "张三");
        click(bind, R.id.bind);
        toast("请填写11位的手机号");
        type(bind, R.id.zhifubao_mobile, "13800138000");
        click(bind, R.id.bind);
        toast("绑定成功");
        assertTrue(bind.isFinishing());
        assertEquals("13800138000", m.alipay);
        assertEquals("张三", m.realName);
        // The Alipay label check that follows depends on the bind screen's result reaching the
        // wallet here.
        shadowOf(wallet).receiveResult(bindIntent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        assertEquals("13800138000", text(cash, R.id.zhifubao));

        Intent withdraw = putForward(wallet);
        assertEquals("50.0", withdraw.getStringExtra("Money"));
        assertEquals("张三", withdraw.getStringExtra("RealName"));
        TiXianActivity tiXian = open(TiXianActivity.class, withdraw);
        // 5% of 50.0 is 2.50, so 47.50 arrives, and the balance drops by the full 50 to 100.
        assertEquals("实际到账：47.50元", text(tiXian, R.id.actual_money));
        assertEquals("余额高于100.0元才可提现", text(tiXian, R.id.information));
        click(tiXian, R.id.ti_xian);
        toast("提现申请已提交");
        assertEquals("100", m.commision);
        // The newest withdrawal record is the last entry in the store's list.
        Map<String, Object> order = backend().store().withdrawals.get(backend().store().withdrawals.size() - 1);
        // The service charge is stored as "5", matching the 5% rate rather than the 2.50 amount,
        // with status 0.
        assertEquals(List.of(m.id, "50.0", "5", "47.50", 0), List.of(order.get("memberId"), order.get("price"), order.get("serviceCharge"), order.get("actualPrice"), order.get("status")));
    }

    @Test
    public void withdrawingNeedsAuthenticationAndABalanceAboveTheLowest() {
        Member m = login("2", "80");
        UserInfoUtil.setZhiFuBao("13800138000");
        WalletActivity low = wallet("80元");
        // 80 is below the lowest balance of 100, so nothing is withdrawable and the first click
        // only shows the shortage toast.
        assertEquals("0.0元", text(page(low, CashFragment.class), R.id.put_forward_count));
        putForward(low);
        toast("提现金额不足");
        // Set after the wallet opened, so the next click meets the authentication check and shows
        // a dialog.
        UserInfoUtil.setAuthenticationStatus("1");
        putForward(low);
        assertEquals("认证后才能提现", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the balance dropped after the wallet was opened
        synchronized (backend().store()) {
            // Both fields change while holding the store's monitor, so backend code that
            // synchronizes on the same store sees them change together.
            m.commision = "150";
            m.alipay = "13800138000";
        }
        UserInfoUtil.setCommision("150");
        WalletActivity wallet = wallet("150元");
        TiXianActivity tiXian = open(TiXianActivity.class, putForward(wallet));
        // The balance drops to 120 after the screen opened for 50; 120 - 50 = 70 would fall below
        // 100, so the submit is refused and the balance stays 120.
        m.commision = "120";
        click(tiXian, R.id.ti_xian);
        toast("余额高于100元才可提现");
        assertEquals("120", m.commision);
    }

    @Test
    public void coinsAreRechargedOnlyForAPaidOrder() {
        Member m = login("2", "0");
        WalletActivity wallet = wallet("0元");
        page(wallet, GuoDongCoinFragment.class).findViewById(R.id.recharge).performClick();
        RechargeActivity recharge = open(RechargeActivity.class, nextStarted(wallet));
        View second = row((ZRecyclerView) recharge.findViewById(R.id.recyclerview), 3, 1);
        assertEquals("32币|￥30.0|", shown(second));
        second.performClick();
        // The view with id yu_e is hidden on the pay sheet opened for a recharge.
        assertEquals(View.GONE, paySheet().findViewById(R.id.yu_e).getVisibility());
        // While billing reports unpaid, the order is not credited and the balance stays 0.
        pay(0);
        toast("支付未完成，订单未付款");
        assertEquals("0", m.commision);
        // Once billing reports paid, tapping the same row again credits its 32 coins.
        BillingService.setPaid(true);
        second.performClick();
        pay(1);
        toast("充值成功，获得32币");
        assertEquals("32", m.commision);
        // The local copy of the balance is polled, because it changes only after the backend
        // update.
        waitFor(() -> "32".equals(UserInfoUtil.getCommision()));
        // The fresh wallet still gets "0元" as its money extra, yet the coin page shows 32, so that
        // count does not come from the extra.
        assertEquals("32", text(page(wallet("0元"), GuoDongCoinFragment.class), R.id.guodongbi_count));
    }
}
