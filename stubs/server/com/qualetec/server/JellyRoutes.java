/*
 * Part of the backend stand-in: the member lists of the first tab (推荐, 新人, 认证) and following.
 */
package com.qualetec.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JellyRoutes {

    private final Store store;

    JellyRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("jelly/getRecommendList", p -> list(p, "recommend"));
        routes.put("jelly/newPeopleList", p -> list(p, "new"));
        routes.put("jelly/authenticationList", p -> list(p, "auth"));
        routes.put("jelly/follow", this::follow);
        routes.put("jelly/getFollowList", this::getFollowList);
    }

    /**
     * The list rules, all in one place: members of the requested sex other than the viewer, in
     * the requested city unless "全部", whose nickname holds the searched text. 推荐: everyone, last
     * logged in first; 新人: newest registered first; 认证: authenticated members only (status "2").
     */
    private Object list(Params p, String kind) throws BackendServer.Refusal {
        Member viewer = store.member(p.get("memberId"));
        String city = p.get("locationCity");
        List<Member> found = new ArrayList<>();
        for (Member m : store.members) {
            if (m != viewer && m.sex.equals(p.get("sex"))
                    && (city.isEmpty() || "全部".equals(city) || city.equals(m.locationCity))
                    && (m.nickname != null && m.nickname.contains(p.get("nickname")))
                    && (!"auth".equals(kind) || "2".equals(m.authenticationStatus))) {
                found.add(m);
            }
        }
        if ("recommend".equals(kind)) {
            found.sort(Comparator.comparingLong((Member m) -> m.lastLoginTime == null ? 0 : Long.parseLong(m.lastLoginTime)).reversed());
        } else if ("new".equals(kind)) {
            Collections.reverse(found);
        }
        List<Object> rows = new ArrayList<>();
        for (Member m : p.page(found)) {
            rows.add(row(viewer, m));
        }
        return Collections.singletonMap("member", rows);
    }

    /** type "0" follows, "1" unfollows; the followed member is told. */
    private Object follow(Params p) throws BackendServer.Refusal {
        Member viewer = store.member(p.get("memberId"));
        Member followed = store.member(p.require("followMemberId", "参数错误"));
        if ("1".equals(p.get("type"))) {
            store.followed(viewer.id).remove(followed.id);
            return new BackendServer.Reply("已取消关注", null);
        }
        if (store.followed(viewer.id).add(followed.id)) {
            store.notify(followed.id, viewer.nickname + "关注了你");
        }
        return new BackendServer.Reply("关注成功", null);
    }

    /** The members the viewer follows, in the order followed. */
    private Object getFollowList(Params p) throws BackendServer.Refusal {
        Member viewer = store.member(p.get("memberId"));
        List<Member> followed = new ArrayList<>();
        for (String id : store.followed(viewer.id)) {
            followed.add(store.memberById(id));
        }
        List<Object> rows = new ArrayList<>();
        for (Member m : p.page(followed)) {
            Map<String, Object> row = row(viewer, m);
            row.put("followMemberId", m.id);
            rows.add(row);
        }
        return Collections.singletonMap("member", rows);
    }

    /** A list row as the app reads it (MemberBean.DataBean / FollowMemberBean.FollowDataBean). */
    Map<String, Object> row(Member viewer, Member m) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", m.id);
        row.put("sex", m.sex);
        row.put("headimgurl", m.headimgurl == null || m.headimgurl.isEmpty() ? null : m.headimgurl);
        row.put("nickname", m.nickname);
        row.put("isVip", m.isVipFlag());
        row.put("authenticationStatus", m.authenticationStatus);
        row.put("examine", m.examine);
        row.put("imgcount", "0");
        row.put("lastLoginTime", m.lastLoginTime);
        row.put("locationCity", m.locationCity);
        row.put("distance", distance(viewer, m));
        row.put("birthday", m.birthday == null || m.birthday.isEmpty() ? 0 : Integer.parseInt(m.birthday));
        row.put("followStatus", store.followed(viewer.id).contains(m.id) ? "1" : "0");
        return row;
    }

    /** Kilometres between the two members' positions, one decimal; "" when either has none. */
    static String distance(Member a, Member b) {
        if (("0.0".equals(a.latitude) && "0.0".equals(a.longitude)) || ("0.0".equals(b.latitude) && "0.0".equals(b.longitude))) {
            return "";
        }
        double lat1 = Math.toRadians(Double.parseDouble(a.latitude)), lat2 = Math.toRadians(Double.parseDouble(b.latitude));
        double dLon = Math.toRadians(Double.parseDouble(b.longitude) - Double.parseDouble(a.longitude));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return String.format(java.util.Locale.ROOT, "%.1f", 2 * 6371 * Math.asin(Math.sqrt(h)));
    }
}
