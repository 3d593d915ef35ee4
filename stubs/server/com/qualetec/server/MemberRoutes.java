/*
 * Part of the backend stand-in: registering, SMS codes, logging in (also through WeChat/QQ),
 * invitation codes, and the profile and contact details a member fills in after registering.
 */
package com.qualetec.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class MemberRoutes {

    private final Store store;
    private final Random random = new Random();

    MemberRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("member/getCode", this::getCode);
        routes.put("member/register", this::registerMember);
        routes.put("member/longin", this::login);
        routes.put("member/thirdParty", this::thirdParty);
        routes.put("member/invitationCode", this::invitationCode);
        routes.put("member/getPersonAutograph", this::getPersonAutograph);
        routes.put("member/updateMember", this::updateMember);
        routes.put("member/updateContactInformation", this::updateContactInformation);
    }

    /** The profile fields a member fills in (member/updateMember's JSON keys). */
    private static final String[] PROFILE_FIELDS = {"headimgurl", "nickname", "trystRange", "birthday",
            "careerOrientation", "height", "weight", "bust", "style", "language", "feeling", "datingProgram",
            "datingCondition", "qq", "weixin", "introduce", "autograph"};

    /**
     * Gives a member an invitation code of his or her own, once: an authenticated woman or a VIP
     * man holds one (for the areas where a member becomes so).
     */
    static void giveInvitationCode(Store store, Member member) {
        if (member.invitationCode == null || member.invitationCode.isEmpty()) {
            member.invitationCode = "GD" + member.id + store.newId();
        }
    }


    /** The login reply: {member, isVip, state}. */
    static Map<String, Object> loginData(Member member) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("member", member);
        data.put("isVip", member.isVipFlag());
        data.put("state", member.isVip() ? "1" : "0");
        return data;
    }

    private Object getCode(Params p) throws BackendServer.Refusal {
        String phone = p.require("iphone", "手机号不能为空");
        if (!phone.matches("1\\d{10}")) {
            throw new BackendServer.Refusal("请输入11位手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(phone, code);
        System.out.println("短信验证码 " + phone + ": " + code);
        return null;
    }

    private Object registerMember(Params p) throws BackendServer.Refusal {
        String phone = p.require("iphone", "手机号不能为空");
        String code = p.require("code", "验证码不能为空");
        String password = p.require("password", "密码不能为空");
        if (!code.equals(store.smsCodes.get(phone))) {
            throw new BackendServer.Refusal("验证码错误");
        }
        if (store.memberByMobile(phone) != null) {
            throw new BackendServer.Refusal("该手机号已注册");
        }
        store.smsCodes.remove(phone);
        Member member = new Member();
        member.id = store.newId();
        member.mobile = phone;
        member.nickname = "用户" + phone.substring(phone.length() - 4);
        member.password = password;
        member.token = UUID.randomUUID().toString();
        member.createTime = Store.now();
        member.lastLoginTime = String.valueOf(System.currentTimeMillis());
        store.members.add(member);
        return loginData(member);
    }

    private Object login(Params p) throws BackendServer.Refusal {
        String phone = p.require("iphone", "手机号不能为空");
        String code = p.require("code", "密码不能为空");
        Member member = store.memberByMobile(phone);
        boolean smsOk = code.equals(store.smsCodes.get(phone));
        if (member == null || !(code.equals(member.password) || smsOk)) {
            throw new BackendServer.Refusal("手机号或密码错误");
        }
        if (smsOk) {
            store.smsCodes.remove(phone);
        }
        member.token = UUID.randomUUID().toString();
        member.lastLoginTime = String.valueOf(System.currentTimeMillis());
        if (!p.get("longitude").isEmpty()) {
            member.longitude = p.get("longitude");
            member.latitude = p.get("latitude");
        }
        return loginData(member);
    }

    /** WeChat (type 2) or QQ (type 1) login: a new openid registers a member, a known one logs in. */
    private Object thirdParty(Params p) throws BackendServer.Refusal {
        String openid = p.require("id", "第三方登录失败");
        boolean weixin = "2".equals(p.get("type"));
        Member member = null;
        for (Member m : store.members) {
            if (openid.equals(weixin ? m.weixinId : m.qqId)) {
                member = m;
            }
        }
        if (member == null) {
            member = new Member();
            member.id = store.newId();
            member.nickname = p.get("nickname");
            member.headimgurl = p.get("headUrl");
            member.createTime = Store.now();
            if (weixin) {
                member.weixinId = openid;
            } else {
                member.qqId = openid;
            }
            store.members.add(member);
        }
        member.token = UUID.randomUUID().toString();
        member.lastLoginTime = String.valueOf(System.currentTimeMillis());
        if (!p.get("longitude").isEmpty()) {
            member.longitude = p.get("longitude");
            member.latitude = p.get("latitude");
        }
        return loginData(member);
    }

    /** A code another member holds activates the member (authenticationStatus "2"). */
    private Object invitationCode(Params p) throws BackendServer.Refusal {
        String code = p.require("invitationCode", "请输入邀请码");
        Member member = store.member(p.get("memberId"));
        for (Member holder : store.members) {
            if (holder != member && code.equals(holder.invitationCode)) {
                member.authenticationStatus = "2";
                return null;
            }
        }
        throw new BackendServer.Refusal("邀请码无效");
    }

    /** The signature chips for one sex, from the data file; the app reads them from datalist. */
    private Object getPersonAutograph(Params p) {
        JsonElement list = store.data.object("personAutograph").get(p.get("sex"));
        return new BackendServer.DataList(list == null ? new com.google.gson.JsonArray() : list);
    }

    /**
     * Stores the profile fields the form field member (JSON) carries. The sex is set once; a man
     * who fills in his profile without an invitation code waits for review ("1").
     */
    private Object updateMember(Params p) throws BackendServer.Refusal {
        JsonObject json;
        try {
            json = JsonParser.parseString(p.require("member", "资料不能为空")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new BackendServer.Refusal("资料格式错误");
        }
        Member member = store.member(json.has("id") ? json.get("id").getAsString() : "");
        for (String field : PROFILE_FIELDS) {
            if (json.has(field) && !json.get(field).isJsonNull()) {
                try {
                    Member.class.getField(field).set(member, json.get(field).getAsString());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (member.sex.isEmpty() && json.has("sex")) {
            member.sex = json.get("sex").getAsString();
        }
        if ("1".equals(member.sex) && !"2".equals(member.authenticationStatus)) {
            member.authenticationStatus = "1";
        }
        return null;
    }

    /** QQ, WeChat (at least one) and phone, filled in by a man after choosing his sex. */
    private Object updateContactInformation(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        if (p.get("qq").isEmpty() && p.get("weixin").isEmpty()) {
            throw new BackendServer.Refusal("QQ和微信至少填写一项!");
        }
        String phone = p.get("mobile");
        Member other = phone.isEmpty() ? null : store.memberByMobile(phone);
        if (other != null && other != member) {
            throw new BackendServer.Refusal("该手机号已注册");
        }
        member.qq = p.get("qq");
        member.weixin = p.get("weixin");
        if (!phone.isEmpty()) {
            member.mobile = phone;
        }
        return null;
    }
}
