/*
 * Part of the backend stand-in: another member's profile as the viewer sees it, with the daily
 * numbers of the data file ("dailyViews"): a man without VIP or a woman not authenticated opens
 * that many profiles a day; everyone sees that many contact details / chats and diaries' photos
 * a day (member/vipReadNum). Each thing counts once a day. Contact details without a count: VIP,
 * women, or who bought the member's contact details or a chat (Store.purchases). Also the
 * complaints and burning a photo for its viewer.
 */
package com.qualetec.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProfileRoutes {

    private final Store store;

    ProfileRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("member/getMemberbyId", this::getMemberbyId);
        routes.put("member/vipReadNum", this::vipReadNum);
        routes.put("member/getContactIsShow", this::getContactIsShow);
        routes.put("member/isData", this::isData);
        routes.put("member/complaint", this::complaint);
        routes.put("diary/burnAfterReading", this::burnAfterReading);
    }

    private int dailyNumber(String kind) {
        return store.data.object("dailyViews").get(kind).getAsInt();
    }

    /**
     * Counts what the viewer looks at today (once per thing) and answers how many other things of
     * this kind were seen before; refused when the day's number is used up.
     */
    private int use(Member viewer, String kind, String thing, String msg) throws BackendServer.Refusal {
        Set<String> seen = store.dailyViews.computeIfAbsent(LocalDate.now() + " " + viewer.id + " " + kind, k -> new LinkedHashSet<>());
        int before = seen.contains(thing) ? seen.size() - 1 : seen.size();
        if (before >= dailyNumber(kind)) {
            throw new BackendServer.Refusal(msg, counts(dailyNumber(kind), before));
        }
        seen.add(thing);
        return before;
    }

    private static Map<String, Object> counts(int unlockNum, int unlockCount) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("unlockNum", unlockNum);
        data.put("unlockCount", unlockCount);
        return data;
    }

    /**
     * The member (id) as myId sees it; without myId the member's own view (the VIP list's state).
     * A man without VIP and a woman not authenticated are counted against the daily number.
     */
    private Object getMemberbyId(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("id"));
        Member viewer = p.get("myId").isEmpty() ? member : store.member(p.get("myId"));
        int seen = 0;
        if (viewer != member && ("1".equals(viewer.sex) && !viewer.isVip() || "2".equals(viewer.sex) && !"2".equals(viewer.authenticationStatus))) {
            String msg = "1".equals(viewer.sex) ? "非会员每天只能查看" + dailyNumber("profile") + "位女士的主页，成为会员可查看更多"
                    : "非认证用户每天只能查看" + dailyNumber("profile") + "位男士的主页，认证后可查看更多";
            seen = use(viewer, "profile", member.id, msg) + 1;
        }
        if (viewer != member) {
            member.historicalVisit = String.valueOf(Integer.parseInt(member.historicalVisit) + 1);
        }
        JsonObject shown = BackendServer.GSON.toJsonTree(member).getAsJsonObject();
        if (viewer != member) {
            shown.remove("token");
        }
        if (member.headimgurl.isEmpty()) {
            shown.add("headimgurl", JsonNull.INSTANCE);
        }
        Map<String, Object> data = counts(dailyNumber("profile"), seen);
        data.put("member", shown);
        data.put("isVip", member.isVipFlag());
        data.put("state", member.isVip() ? "1" : "0");
        data.put("follow", store.followed(viewer.id).contains(member.id) ? "1" : "0");
        data.put("distance", JellyRoutes.distance(viewer, member));
        data.put("diaryImg", photos(member, viewer));
        // The member's latest appointment; none has an empty "id".
        Map<String, Object> engagement = new LinkedHashMap<>();
        engagement.put("id", "");
        for (Engagement e : store.engagements) {
            if (e.memberId.equals(member.id)) {
                engagement = e.view(store, viewer.id);
            }
        }
        data.put("engagement", engagement);
        return data;
    }

    /**
     * The photos of the member's diaries, newest diary first, as the viewer sees them: paid ones
     * unpaid ("imgReward" "1") until bought, burn-after-reading ones "status" "0" once burnt;
     * "unlock" "2" once the viewer unlocked the diary, "1" for paid and burn-after-reading diaries
     * (they have their own lock), else "0" (seen through the day's photo number).
     */
    private List<Object> photos(Member member, Member viewer) {
        List<Object> photos = new ArrayList<>();
        for (int i = store.diaries.size() - 1; i >= 0; i--) {
            Diary diary = store.diaries.get(i);
            if (!diary.memberId.equals(member.id)) {
                continue;
            }
            boolean paid = "3".equals(diary.imgType) && viewer != member && !store.bought(viewer.id, "2", diary.id);
            String unlock = diary.unlockedBy.contains(viewer.id) ? "2" : "1".equals(diary.imgType) ? "0" : "1";
            for (Diary.Img img : diary.imgs) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", img.id);
                m.put("img", img.img);
                m.put("imgType", diary.imgType);
                m.put("imgReward", paid ? "1" : "0");
                m.put("money", diary.money);
                m.put("status", img.burntBy.contains(viewer.id) ? "0" : "1");
                m.put("diaryId", diary.id);
                m.put("unlock", unlock);
                photos.add(m);
            }
        }
        return photos;
    }

    /** type "1" (with diaryId): a diary's photos, which stay unlocked; else contact details or chat. */
    private Object vipReadNum(Params p) throws BackendServer.Refusal {
        Member viewer = store.member(p.get("myMemberId"));
        Member member = store.member(p.get("memberId"));
        if ("1".equals(p.get("type"))) {
            Diary diary = store.diary(p.require("diaryId", "日记不存在"));
            int before = use(viewer, "photo", diary.id, "今天查看照片的次数已用完");
            diary.unlockedBy.add(viewer.id);
            return counts(dailyNumber("photo"), before);
        }
        return counts(dailyNumber("contact"), use(viewer, "contact", member.id, "今天查看联系方式和私聊的次数已用完"));
    }

    private Object getContactIsShow(Params p) throws BackendServer.Refusal {
        Member viewer = store.member(p.get("myMemberId"));
        Member member = store.member(p.get("memberId"));
        if (!viewer.isVip() && !"2".equals(viewer.sex) && !store.bought(viewer.id, "4", member.id) && !store.bought(viewer.id, "5", member.id)) {
            throw new BackendServer.Refusal("成为会员或付费后才能查看联系方式");
        }
        return null;
    }

    /** falg: the member filled in the profile (nickname, age, dating range, career, QQ or WeChat). */
    private Object isData(Params p) throws BackendServer.Refusal {
        Member m = store.member(p.get("memberId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("falg", filled(m.nickname) && filled(m.birthday) && filled(m.trystRange) && filled(m.careerOrientation)
                && (filled(m.qq) || filled(m.weixin)));
        return data;
    }

    private static boolean filled(String s) {
        return s != null && !s.isEmpty();
    }

    /** memberId complains about complaintMemberId: content, img (the photos' URLs, comma-joined). */
    private Object complaint(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        Member accused = store.member(p.get("complaintMemberId"));
        Map<String, String> complaint = new LinkedHashMap<>();
        complaint.put("id", store.newId());
        complaint.put("memberId", member.id);
        complaint.put("complaintMemberId", accused.id);
        complaint.put("content", p.require("content", "请输入投诉内容"));
        complaint.put("img", p.get("img"));
        complaint.put("createTime", Store.now());
        store.complaints.add(complaint);
        return new BackendServer.Reply("投诉成功", null);
    }

    /** The photo stays burnt for this viewer. */
    private Object burnAfterReading(Params p) throws BackendServer.Refusal {
        Member viewer = store.member(p.get("memberId"));
        for (Diary diary : store.diaries) {
            for (Diary.Img img : diary.imgs) {
                if (img.id.equals(p.get("diaryImgId"))) {
                    img.burntBy.add(viewer.id);
                    return null;
                }
            }
        }
        throw new BackendServer.Refusal("图片不存在");
    }
}
