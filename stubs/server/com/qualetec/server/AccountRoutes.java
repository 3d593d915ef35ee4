/*
 * Part of the backend stand-in: the member's own account as the main screen and tab 3 read it
 * (frozen state, the "my" page, the coin balance, messages, binding a phone, identity
 * authentication and career verification; the operator's review is Store.review).
 */
package com.qualetec.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountRoutes {

    private final Store store;

    AccountRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("member/isFrozen", this::isFrozen);
        routes.put("member/sendMsg", p -> null); // 推送消息: a push server's work; there is no push server here
        routes.put("member/my", this::my);
        routes.put("member/getCommision", this::getCommision);
        routes.put("appointment/notificationList", this::notificationList);
        routes.put("member/bindingIphone", this::bindingIphone);
        routes.put("member/authentication", this::authentication);
        routes.put("member/authenticationIdentity", this::authenticationIdentity);
        routes.put("member/identityAuthentication", this::identityAuthentication);
    }

    /** data.status "1" when the operator froze the member, else "0". */
    private Object isFrozen(Params p) {
        Member member = store.memberById(p.get("memberId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", member != null && member.frozen ? "1" : "0");
        return data;
    }

    /**
     * {member, isVip, diaryCommentCount (comments and replies others wrote on the member's
     * diaries), diaryImg (the photos of the member's diaries, newest diary first)}.
     */
    private Object my(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        int comments = 0;
        List<Object> images = new ArrayList<>();
        for (Diary diary : store.diaries) {
            if (!diary.memberId.equals(member.id)) {
                continue;
            }
            for (Diary.Comment comment : diary.comments) {
                comments += comment.memberId.equals(member.id) ? 0 : 1;
            }
            for (int i = diary.imgs.size() - 1; i >= 0; i--) {
                Map<String, Object> img = new LinkedHashMap<>();
                img.put("id", diary.imgs.get(i).id);
                img.put("diaryId", diary.id);
                img.put("img", diary.imgs.get(i).img);
                img.put("imgSort", String.valueOf(i));
                images.add(0, img);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("member", member);
        data.put("isVip", member.isVipFlag());
        data.put("diaryCommentCount", comments);
        data.put("diaryImg", images);
        return data;
    }

    /** The member's notifications, newest first, paged. */
    private Object notificationList(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> message : store.notifications) {
            if (member.id.equals(message.get("memberId"))) {
                mine.add(0, message);
            }
        }
        return Collections.singletonMap("message", p.page(mine));
    }

    /** Binds the phone the SMS code was sent to, unless another member has it. */
    private Object bindingIphone(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        String phone = p.require("iphone", "手机号不能为空");
        if (!p.require("code", "验证码不能为空").equals(store.smsCodes.get(phone))) {
            throw new BackendServer.Refusal("验证码错误");
        }
        Member other = store.memberByMobile(phone);
        if (other != null && other != member) {
            throw new BackendServer.Refusal("该手机号已被绑定");
        }
        store.smsCodes.remove(phone);
        member.mobile = phone;
        return new BackendServer.Reply("绑定成功", null);
    }

    /** The member's identity authentication: status and the photos sent. */
    private Object authentication(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("authentication", store.identityPhotos.getOrDefault(member.id, ""));
        data.put("authenticationStatus", member.authenticationStatus);
        return data;
    }

    /** Sends the identity photos (comma-joined URLs); under review ("1") until Store.review. */
    private Object authenticationIdentity(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        String photos = p.require("authentication", "请上传认证照片");
        if ("1".equals(member.authenticationStatus) || "2".equals(member.authenticationStatus)) {
            throw new BackendServer.Refusal("2".equals(member.authenticationStatus) ? "您已通过认证" : "认证审核中，请耐心等待");
        }
        store.identityPhotos.put(member.id, photos);
        member.authenticationStatus = "1";
        return new BackendServer.Reply("提交成功，请等待审核", authentication(p));
    }

    /** Sends the career and its proof photos; examine "0" (reviewing) until Store.review. */
    private Object identityAuthentication(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        String photos = p.require("img", "请上传职业认证照片");
        if ("0".equals(member.examine) || "1".equals(member.examine)) {
            throw new BackendServer.Refusal("1".equals(member.examine) ? "您已通过职业认证" : "职业认证审核中，请耐心等待");
        }
        store.careerPhotos.put(member.id, photos);
        member.careerOrientation = p.require("careerOrientation", "请填写职业");
        member.examine = "0";
        return new BackendServer.Reply("提交成功，请等待审核", null);
    }

    private Object getCommision(Params p) throws BackendServer.Refusal {
        Map<String, Object> data = new LinkedHashMap<>();
        Member member = store.memberById(p.get("memberId"));
        if (member == null) {
            throw new BackendServer.Refusal("用户不存在", data);
        }
        data.put("commision", member.commision);
        return data;
    }
}
