/*
 * Part of the backend stand-in: the member's own account as the main screen reads it (frozen
 * state, the "my" page, the coin balance).
 */
package com.qualetec.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccountRoutes {

    private final Store store;

    AccountRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("member/isFrozen", this::isFrozen);
        routes.put("member/sendMsg", p -> null);
        routes.put("member/my", this::my);
        routes.put("member/getCommision", this::getCommision);
    }

    /** data.status "1" when the operator froze the member, else "0". */
    private Object isFrozen(Params p) {
        Member member = store.memberById(p.get("memberId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", member != null && member.frozen ? "1" : "0");
        return data;
    }

    /** {member, isVip, diaryCommentCount, diaryImg}. */
    private Object my(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("member", member);
        data.put("isVip", member.isVipFlag());
        data.put("diaryCommentCount", 0);
        data.put("diaryImg", new ArrayList<>());
        return data;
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
