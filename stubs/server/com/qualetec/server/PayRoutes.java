/*
 * Part of the backend stand-in: members' balances (commision, the in-app coins), VIP, paying with
 * the balance or from outside, recharging, Alipay withdrawals, coupons and the records of it all.
 * Money from outside (WeChat, Alipay) is taken by the billing service: the app reports the order
 * with the payment's state, and only an order marked paid is credited. VIP comes only from a
 * purchase and ends at its expiry; coins only from a recharge or a reward or red packet received.
 */
package com.qualetec.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayRoutes {

    /** What a member spends on, by PayDialog's type. */
    private static final String[] WHAT = {"", "购买会员", "付费查看照片", "发红包", "查看联系方式", "私聊"};

    private final Store store;

    PayRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("member/vipPolicy", p -> store.data.object("vipPolicy"));
        routes.put("member/getVipRule", this::getVipRule);
        routes.put("product/vipProduct", this::vipProduct);
        routes.put("member/rechargeList", p -> Collections.singletonMap("recharge", store.data.array("rechargePackages")));
        routes.put("member/BoxPurchaseVip", this::boxPurchaseVip);
        routes.put("member/memberPurchase", this::memberPurchase);
        routes.put("member/recharge", this::recharge);
        routes.put("member/consumption", this::consumption);
        routes.put("diary/diaryReward", this::diaryReward);
        routes.put("member/updateAlipay", this::updateAlipay);
        routes.put("member/cashWithdrawalOrder", this::cashWithdrawalOrder);
        routes.put("member/transactionRecord", this::transactionRecord);
        routes.put("member/myDetailed", this::myDetailed);
        routes.put("coupon/getCouponMemberByMemberId", p -> Collections.singletonMap("couponMemberList",
                store.coupons.getOrDefault(p.get("memberId"), new ArrayList<>())));
    }

    private Object getVipRule(Params p) throws BackendServer.Refusal {
        JsonElement content = store.data.object("vipRules").get(p.get("type"));
        if (content == null) {
            throw new BackendServer.Refusal("暂无内容");
        }
        return Collections.singletonMap("content", content.getAsString());
    }

    /** The courses of the VIP zone, as the course lists show them. */
    private Object vipProduct(Params p) {
        List<Object> rows = new ArrayList<>();
        for (JsonElement id : store.data.array("vipProducts")) {
            for (JsonElement course : store.data.array("courses")) {
                if (course.getAsJsonObject().get("id").equals(id)) {
                    rows.add(CourseRoutes.row(course.getAsJsonObject()));
                }
            }
        }
        return new BackendServer.DataList(rows);
    }

    private static JsonObject find(JsonElement list, String id, String msg) throws BackendServer.Refusal {
        for (JsonElement element : list.getAsJsonArray()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new BackendServer.Refusal(msg);
    }

    private JsonObject vipPrice(Params p) throws BackendServer.Refusal {
        return find(store.data.object("vipPolicy").get("price"), p.get("id"), "会员套餐不存在");
    }

    private static BigDecimal amount(String text, String msg) throws BackendServer.Refusal {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new BackendServer.Refusal(msg);
    }

    private String newOrderNum() {
        return "GD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + store.newId();
    }

    /** Adds delta to the member's balance and logs it (type "1" income, "0" spending). */
    private void change(Member m, BigDecimal delta, String msg, String orderNum) {
        BigDecimal balance = new BigDecimal(m.commision).add(delta);
        m.commision = balance.stripTrailingZeros().toPlainString();
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("id", store.newId());
        log.put("memberId", m.id);
        log.put("type", delta.signum() < 0 ? "0" : "1");
        log.put("beizhu", orderNum);
        log.put("point", delta.abs().stripTrailingZeros().toPlainString());
        log.put("pointMsg", msg);
        log.put("pointTime", System.currentTimeMillis());
        log.put("balance", m.commision);
        store.balanceLog.add(log);
    }

    /** Takes amount from the balance, or refuses when the balance is short. */
    private void spend(Member m, BigDecimal amount, String msg, String orderNum) throws BackendServer.Refusal {
        if (new BigDecimal(m.commision).compareTo(amount) < 0) {
            throw new BackendServer.Refusal("余额不足，请先充值");
        }
        change(m, amount.negate(), msg, orderNum);
    }

    /** Records an order paid from outside; refuses (crediting nothing) unless it is marked paid. */
    private Map<String, Object> order(Member m, String commodityId, BigDecimal price, Params p) throws BackendServer.Refusal {
        boolean paid = "1".equals(p.get("payStatus")) && !p.get("tradeNo").isEmpty();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", store.newId());
        order.put("orderNum", newOrderNum());
        order.put("memberId", m.id);
        order.put("commodityId", commodityId);
        order.put("payPrice", price.toPlainString());
        order.put("payType", p.get("payType"));
        order.put("tradeNo", p.get("tradeNo"));
        order.put("payStatus", paid ? "1" : "0");
        order.put("createTime", System.currentTimeMillis());
        order.put("payTime", paid ? Store.now() : null);
        store.orders.add(order);
        if (!paid) {
            throw new BackendServer.Refusal("支付未完成，订单未付款");
        }
        return order;
    }

    /** VIP for the package's days more, from now or from the running VIP's expiry. */
    private void vip(Member m, JsonObject price) {
        m.vipUntil = Math.max(System.currentTimeMillis(), m.vipUntil) + price.get("days").getAsLong() * 86400000L;
        m.daoqiTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.vipUntil));
        if ("1".equals(m.sex)) {
            MemberRoutes.giveInvitationCode(store, m);
        }
    }

    private Object boxPurchaseVip(Params p) throws BackendServer.Refusal {
        Member m = store.member(p.get("memberId"));
        JsonObject price = vipPrice(p);
        spend(m, price.get("price").getAsBigDecimal(), WHAT[1] + price.get("name").getAsString(), newOrderNum());
        vip(m, price);
        return new BackendServer.Reply("开通成功", null);
    }

    private Object memberPurchase(Params p) throws BackendServer.Refusal {
        Member m = store.member(p.get("memberId"));
        JsonObject price = vipPrice(p);
        Map<String, Object> order = order(m, price.get("id").getAsString(), price.get("price").getAsBigDecimal(), p);
        vip(m, price);
        return new BackendServer.Reply("开通成功", Collections.singletonMap("order", order));
    }

    private Object recharge(Params p) throws BackendServer.Refusal {
        Member m = store.member(p.get("memberId"));
        JsonObject pack = find(store.data.array("rechargePackages"), p.get("rechargeId"), "充值套餐不存在");
        Map<String, Object> order = order(m, pack.get("id").getAsString(), pack.get("price").getAsBigDecimal(), p);
        int num = pack.get("num").getAsInt();
        change(m, new BigDecimal(num), "充值" + num + "币", (String) order.get("orderNum"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("memberId", m.id);
        data.put("orderNum", order.get("orderNum"));
        data.put("num", num);
        data.put("price", pack.get("price"));
        return new BackendServer.Reply("充值成功，获得" + num + "币", data);
    }

    /**
     * Pays for a diary's paid photos (type 2, at the diary's price) or a red packet (3) to the
     * diary's author (id = diary), contact details (4) or a chat (5) (id = member), with the
     * balance (payType "2") or from outside, and records the purchase. A reward or red packet goes
     * to the author's balance.
     */
    private Object consumption(Params p) throws BackendServer.Refusal {
        Member m = store.member(p.get("memberId"));
        String type = p.get("type");
        if (!type.matches("[2-5]")) {
            throw new BackendServer.Refusal("参数错误");
        }
        Diary diary = type.matches("[23]") ? store.diary(p.get("id")) : null;
        Member receiver = store.member(diary != null ? diary.memberId : p.get("id"));
        BigDecimal amount = amount(p.get("money"), "金额不正确");
        if ("2".equals(type) && amount.compareTo(new BigDecimal(diary.money)) != 0) {
            throw new BackendServer.Refusal("金额不正确");
        }
        String orderNum = newOrderNum();
        if ("2".equals(p.get("payType"))) {
            spend(m, amount, WHAT[Integer.parseInt(type)], orderNum);
        } else {
            orderNum = (String) order(m, p.get("id"), amount, p).get("orderNum");
        }
        Map<String, String> purchase = new LinkedHashMap<>();
        purchase.put("memberId", m.id);
        purchase.put("type", type);
        purchase.put("id", p.get("id"));
        purchase.put("money", amount.toPlainString());
        purchase.put("createTime", Store.now());
        store.purchases.add(purchase);
        if (diary != null) {
            change(receiver, amount, "2".equals(type) ? m.nickname + "打赏了你的日记" : "收到" + m.nickname + "的红包", orderNum);
        }
        return new BackendServer.Reply("支付成功", null);
    }

    /** After paying for a diary's photos: refused unless the member bought them. */
    private Object diaryReward(Params p) throws BackendServer.Refusal {
        if (!store.bought(p.get("memberId"), "2", p.get("diaryId"))) {
            throw new BackendServer.Refusal("请先付费查看");
        }
        return null;
    }

    private Object updateAlipay(Params p) throws BackendServer.Refusal {
        Member m = store.member(p.get("memberId"));
        String alipay = p.get("alipay");
        if (!alipay.matches("1\\d{10}")) {
            throw new BackendServer.Refusal("请填写11位的手机号");
        }
        m.realName = p.require("realName", "请填写真实姓名");
        m.alipay = alipay;
        return new BackendServer.Reply("绑定成功", null);
    }

    /**
     * Withdraws to the bound Alipay account: the balance must stay at least vipPolicy's lowest;
     * the service charge (percent) is kept back. The operator pays it out by hand, so it stays
     * "提现中" (status 0).
     */
    private Object cashWithdrawalOrder(Params p) throws BackendServer.Refusal {
        Member m = store.member(p.get("memberId"));
        BigDecimal amount = amount(p.get("price"), "请输入提现金额");
        if (m.alipay == null || m.alipay.isEmpty()) {
            throw new BackendServer.Refusal("请先绑定支付宝");
        }
        JsonObject policy = store.data.object("vipPolicy");
        if (new BigDecimal(m.commision).subtract(amount).compareTo(policy.get("lowest").getAsBigDecimal()) < 0) {
            throw new BackendServer.Refusal("余额高于" + policy.get("lowest").getAsString() + "元才可提现");
        }
        BigDecimal charge = amount.multiply(policy.get("serviceCharge").getAsBigDecimal()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        String orderNum = newOrderNum();
        change(m, amount.negate(), "提现", orderNum);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", store.newId());
        order.put("memberId", m.id);
        order.put("type", "1");
        order.put("orderNum", orderNum);
        order.put("tradeNo", "");
        order.put("price", amount.toPlainString());
        order.put("serviceCharge", policy.get("serviceCharge").getAsString());
        order.put("actualPrice", amount.subtract(charge).toPlainString());
        order.put("createTime", System.currentTimeMillis());
        order.put("status", 0);
        store.withdrawals.add(order);
        return new BackendServer.Reply("提现申请已提交", Collections.singletonMap("order", order));
    }

    /** The member's rows of a record, newest first. */
    private static List<Map<String, Object>> mine(List<Map<String, Object>> records, String memberId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : records) {
            if (row.get("memberId").equals(memberId)) {
                rows.add(0, row);
            }
        }
        return rows;
    }

    /** type "0" the balance changes, "1" the withdrawals; paged. */
    private Object transactionRecord(Params p) {
        List<Map<String, Object>> rows = mine("1".equals(p.get("type")) ? store.withdrawals : store.balanceLog, p.get("memberId"));
        return Collections.singletonMap("record", p.page(rows));
    }

    /** The balance changes, newest first, with their time as text. */
    private Object myDetailed(Params p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> log : mine(store.balanceLog, p.get("memberId"))) {
            Map<String, Object> row = new LinkedHashMap<>(log);
            row.put("pointTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((Long) log.get("pointTime"))));
            rows.add(row);
        }
        return Collections.singletonMap("memberBiLog", rows);
    }
}
