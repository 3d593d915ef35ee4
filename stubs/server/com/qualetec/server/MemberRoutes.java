/*
 * Part of the backend stand-in: registering, SMS codes and logging in.
 */
package com.qualetec.server;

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
        member.nickname = "果冻" + phone.substring(phone.length() - 4);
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
}
