/*
 * Part of the backend stand-in: a member's profile as the profile screens and the VIP list read
 * it (member/getMemberbyId, both shapes: the login reply's {member, isVip, state} and the
 * profile's follow, distance, unlock counts, photos and appointment). Photos, the appointment
 * and the unlock counts are kept empty here.
 */
package com.qualetec.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileRoutes {

    private final Store store;

    ProfileRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("member/getMemberbyId", this::getMemberbyId);
    }

    /** id the member shown; myId the viewer (absent when members look at themselves). */
    private Object getMemberbyId(Params p) throws BackendServer.Refusal {
        Member m = store.member(p.get("id"));
        Member viewer = store.memberById(p.get("myId"));
        if (viewer != null && viewer != m) {
            m.historicalVisit = String.valueOf(Integer.parseInt(m.historicalVisit) + 1);
        }
        Map<String, Object> data = MemberRoutes.loginData(m);
        data.put("follow", viewer != null && store.followed(viewer.id).contains(m.id) ? "1" : "0");
        data.put("distance", viewer == null ? "" : JellyRoutes.distance(viewer, m));
        data.put("unlockNum", 0);
        data.put("unlockCount", 0);
        data.put("count", "0");
        data.put("diaryImg", new ArrayList<>());
        data.put("engagement", new LinkedHashMap<>());
        return data;
    }
}
