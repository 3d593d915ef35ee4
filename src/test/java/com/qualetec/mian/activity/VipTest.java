/*
 * The VIP centre and related screens. VIP is bought with coins, with a too-small balance and with
 * an outside payment that has to be paid, and VIP ends at its expiry. Also covered: the VIP list
 * with its course, more, rules and buy links, and a coupon list that shows only the member's own
 * coupons and reloads on pull.
 */
package com.qualetec.mian.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.billing.BillingService;
import com.qualetec.R;
import com.qualetec.common.util.UserInfoUtil;
import com.qualetec.server.Member;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VipTest extends PayScreensBase {

    /**
     * The centre counts as loaded once it shows three price options and a non-empty VIP state.
     */
    private static MyAccountActivity centre(Intent intent) {
        MyAccountActivity centre = open(MyAccountActivity.class, intent);
        waitFor(() -> ((RadioGroup) centre.findViewById(R.id.vip_price)).getChildCount() == 3 && !text(centre, R.id.vip_state).isEmpty());
        return centre;
    }

    /**
     * Returns the class name of the activity started next.
     */
    private static String started(android.app.Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void vipIsBoughtWithCoinsAndShownInTheDetails() {
        // 30 coins match the first option, 30 days for 30 yuan, exactly.
        Member m = login("1", "30");
        MyAccountActivity centre = centre(new Intent());
        assertEquals("您还不是会员", text(centre, R.id.vip_state));
        assertEquals("VIP30天  30元", ((RadioButton) ((RadioGroup) centre.findViewById(R.id.vip_price)).getChildAt(0)).getText().toString());
        click(centre, R.id.open_vip);
        assertEquals("余额：30", ((TextView) paySheet().findViewById(R.id.yu_e)).getText().toString());
        assertTrue(paySheet().findViewById(R.id.yu_e).isEnabled());
        // Pay-sheet entry 2 pays from the coin balance here, so the balance drops from 30 to 0.
        pay(2);
        toast("开通成功");
        waitFor(() -> text(centre, R.id.vip_state).startsWith("会员到期："));
        assertEquals("会员到期：" + m.daoqiTime, text(centre, R.id.vip_state));
        assertEquals("0", UserInfoUtil.getIsvip());
        assertEquals("0", m.commision);
        // The remaining time in milliseconds divided by 86400000.0 and rounded gives the days
        // left. Thirty days gives 30.
        assertEquals(30, Math.round((m.vipUntil - System.currentTimeMillis()) / 86400000.0));
        click(centre, R.id.account_detail);
        MyAccountDetailActivity detail = open(MyAccountDetailActivity.class, nextStarted(centre));
        View row = row((ZRecyclerView) detail.findViewById(R.id.recyclerview), 1, 0);
        // The account detail lists the purchase as a row starting "-30|".
        assertTrue(shown(row), shown(row).startsWith("-30|购买会员VIP30天|"));
    }

    @Test
    public void tooFewCoinsAreRefused() {
        Member m = login("1", "20");
        MyAccountActivity centre = centre(new Intent());
        click(centre, R.id.open_vip);
        assertFalse(paySheet().findViewById(R.id.yu_e).isEnabled());
        paySheet().findViewById(R.id.btn_cancel).performClick();
        // the app's balance is older than the server's
        settle();
        // Raising only the session's balance lets the app offer the purchase. The server still has
        // 20 coins and refuses, so the coins and VIP status stay as they were.
        UserInfoUtil.setCommision("100");
        click(centre, R.id.open_vip);
        pay(2);
        toast("余额不足，请先充值");
        assertEquals("20", m.commision);
        assertFalse(m.isVip());
    }

    @Test
    public void vipFromOutsideNeedsAPaidOrderAndEndsAtItsExpiry() {
        Member m = login("1", "0");
        MyAccountActivity centre = centre(new Intent());
        ((RadioButton) ((RadioGroup) centre.findViewById(R.id.vip_price)).getChildAt(1)).setChecked(true);
        click(centre, R.id.open_vip);
        // Before paying is switched on, the outside order stays unpaid and no VIP is given.
        pay(0);
        toast("支付未完成，订单未付款");
        assertFalse(m.isVip());
        BillingService.setPaid(true);
        click(centre, R.id.open_vip);
        pay(1);
        toast("开通成功");
        waitFor(() -> text(centre, R.id.vip_state).startsWith("会员到期："));
        assertEquals(90, Math.round((m.vipUntil - System.currentTimeMillis()) / 86400000.0));
        // Paying from outside leaves the coin balance at "0".
        assertEquals("0", m.commision);
        List<Map<String, Object>> orders = backend().store().orders;
        // The last two orders are the unpaid attempt ("0") followed by the paid one ("1").
        assertEquals("0", orders.get(orders.size() - 2).get("payStatus"));
        assertEquals("1", orders.get(orders.size() - 1).get("payStatus"));

        click(centre, R.id.vip_list);
        MyVIPListActivity list = open(MyVIPListActivity.class, nextStarted(centre));
        // The VIP list hides its buy button for a member who is VIP.
        waitFor(() -> list.findViewById(R.id.open_vip).getVisibility() == View.GONE);
        assertEquals("到期:" + m.daoqiTime, text(list, R.id.vip_time));

        // Moving vipUntil into the past is enough for a newly opened centre to show the member as
        // no longer VIP.
        m.vipUntil = System.currentTimeMillis() - 1000;
        assertEquals("您还不是会员", text(centre(new Intent()), R.id.vip_state));
    }

    @Test
    public void vipListOpensItsCoursesMoreRulesAndBuying() {
        login("1", "0");
        MyVIPListActivity list = open(MyVIPListActivity.class);
        View first = row((ZRecyclerView) list.findViewById(R.id.recyclerview), 4, 0);
        assertTrue(shown(first), shown(first).contains("第一次约会|") && shown(first).contains("9.9盒币"));
        // This member is not VIP, so the buy button becomes visible.
        waitFor(() -> list.findViewById(R.id.open_vip).getVisibility() == View.VISIBLE);
        first.performClick();
        Intent course = nextStarted(list);
        assertEquals(AppointmentDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("p2", course.getStringExtra("id"));
        assertEquals("3", course.getStringExtra("type"));

        click(list, R.id.open_vip);
        assertEquals(BuyVipActivity.class.getName(), started(list));
        // The buy link leads to BuyVipActivity, and opening the centre shows the title "VIP中心".
        assertEquals("VIP中心", ((TextView) centre(new Intent()).findViewById(R.id.toolbar_title)).getText().toString());

        click(list, R.id.tv_vip_more);
        MyVIPListMoreActivity more = open(MyVIPListMoreActivity.class, nextStarted(list));
        assertTrue(shown(row((ZRecyclerView) more.findViewById(R.id.recyclerview), 4, 0)).contains("第一次约会|"));

        click(list, R.id.vip_rule);
        MyVipRuleActivity rule = open(MyVipRuleActivity.class, nextStarted(list));
        WebView content = rule.findViewById(R.id.content);
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("会员规则："));
        assertEquals("会员规则", ((TextView) rule.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void couponsAreTheMembersOwn() {
        Member m = login("1", "0");
        MyAccountActivity centre = centre(new Intent());
        click(centre, R.id.coupon);
        CouponListActivity none = open(CouponListActivity.class, nextStarted(centre));
        // A member with no coupons sees the empty message.
        waitFor(() -> shown(none.getWindow().getDecorView()).contains("您还没有获得优惠券"));

        synchronized (backend().store()) {
            // Status "0" shows as usable and "1" as used.
            backend().store().coupons.put(m.id, List.of(coupon("0"), coupon("1")));
        }
        CouponListActivity list = open(CouponListActivity.class);
        ZRecyclerView rv = list.findViewById(R.id.recyclerview);
        View usable = row(rv, 2, 0);
        assertEquals("10|满100减10|有效期至2030-01-01|立即使用|", shown(usable));
        assertTrue(shown(row(rv, 2, 1)).endsWith("已使用|"));
        usable.findViewById(R.id.tv_use).performClick();
        // The use button on a usable coupon opens the account centre.
        assertEquals(MyAccountActivity.class.getName(), started(list));

        synchronized (backend().store()) {
            // Both coupons now have status "0". The pull refresh must reload them, so both rows
            // end with the usable label.
            backend().store().coupons.put(m.id, List.of(coupon("0"), coupon("0")));
        }
        rv.refreshWithPull();
        waitFor(() -> shown(row(rv, 2, 0)).endsWith("立即使用|") && shown(row(rv, 2, 1)).endsWith("立即使用|"));
    }

    /**
     * Builds a coupon map of 10 off 100, valid until the given day, with the given status.
     */
    private static Map<String, Object> coupon(String status) {
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("type", "0");
        coupon.put("status", status);
        coupon.put("minJine", "100");
        coupon.put("point", "10");
        coupon.put("lastTime", "2030-01-01");
        return coupon;
    }
}
