/*
 * Part of the backend stand-in: appointments (the list with its gender filter and order, a
 * member's appointments, publishing with a daily limit from the data file, sign-up and its end,
 * the sign-up list, likes, comments and replies, deleting). Signing up follows the app's rules:
 * not one's own, not after the sign-up ended or the day passed, women authenticated, men VIP.
 * The author is told of sign-ups, likes and comments through a notification.
 */
package com.qualetec.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppointmentRoutes {

    private final Store store;

    AppointmentRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, BackendServer.Route> routes) {
        routes.put("appointment/getDateList", this::getDateList);
        routes.put("appointment/getDateListByMe", this::getDateListByMe);
        routes.put("appointment/DateNumByDay", this::dateNumByDay);
        routes.put("appointment/iWantToDate", this::publish);
        routes.put("appointment/enrolmentDate", this::enrol);
        routes.put("appointment/endEnroll", this::endEnroll);
        routes.put("appointment/detailsDate", this::details);
        routes.put("appointment/datePraise", this::praise);
        routes.put("appointment/deleteDate", this::delete);
        routes.put("appointment/dateComment", this::comment);
        routes.put("appointment/deleteDateComment", this::deleteComment);
    }

    /** sex: "1"/"2" authors of that sex, else all; type "2" by appointment day, else newest first. */
    private Object getDateList(Params p) throws BackendServer.Refusal {
        Member viewer = store.member(p.get("memberId"));
        List<Engagement> found = new ArrayList<>();
        for (int i = store.engagements.size() - 1; i >= 0; i--) {
            Engagement e = store.engagements.get(i);
            if (!p.get("sex").matches("[12]") || p.get("sex").equals(store.memberById(e.memberId).sex)) {
                found.add(e);
            }
        }
        if ("2".equals(p.get("type"))) {
            found.sort(Comparator.comparing((Engagement e) -> e.engagementTime).reversed());
        }
        return page(found, viewer.id, p);
    }

    private Object getDateListByMe(Params p) throws BackendServer.Refusal {
        String authorId = store.member(p.get("memberId")).id;
        List<Engagement> found = new ArrayList<>();
        for (int i = store.engagements.size() - 1; i >= 0; i--) {
            if (store.engagements.get(i).memberId.equals(authorId)) {
                found.add(store.engagements.get(i));
            }
        }
        return page(found, p.get("myMemberId").isEmpty() ? authorId : p.get("myMemberId"), p);
    }

    private Map<String, Object> page(List<Engagement> found, String viewerId, Params p) {
        List<Object> list = new ArrayList<>();
        for (Engagement e : p.page(found)) {
            list.add(e.view(store, viewerId));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", found.size());
        data.put("engagement", list);
        return data;
    }

    /** Appointments published today; refused once the data file's daily limit is reached. */
    private Object dateNumByDay(Params p) throws BackendServer.Refusal {
        return publishedToday(store.member(p.get("memberId")).id);
    }

    private Map<String, Object> publishedToday(String memberId) throws BackendServer.Refusal {
        long today = Store.startOfToday();
        int count = 0;
        for (Engagement x : store.engagements) {
            if (x.memberId.equals(memberId) && x.createTime >= today) {
                count++;
            }
        }
        return store.dailyCount(count, "appointmentDailyLimit", "今天发布约会的次数已用完");
    }

    /** img: the photos' URLs, comma-joined. */
    private Object publish(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        Engagement e = new Engagement();
        e.timeSlot = p.require("timeSlot", "请选择约会时间");
        e.content = p.require("content", "请输入约会内容");
        publishedToday(member.id);
        e.id = store.newId();
        e.memberId = member.id;
        e.createTime = System.currentTimeMillis();
        e.engagementTime = Engagement.day(e.createTime);
        e.city = p.get("city");
        for (String url : p.get("img").split(",")) {
            if (!url.trim().isEmpty()) {
                e.images.add(url.trim());
            }
        }
        store.engagements.add(e);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", e.id);
        return data;
    }

    private Engagement engagement(String id) throws BackendServer.Refusal {
        for (Engagement e : store.engagements) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        throw new BackendServer.Refusal("约会不存在");
    }

    /** The appointment named, which must be the member's own. */
    private Engagement own(Params p) throws BackendServer.Refusal {
        Engagement e = engagement(p.get("engagementId"));
        if (!e.memberId.equals(p.get("memberId"))) {
            throw new BackendServer.Refusal("这不是您发布的约会");
        }
        return e;
    }

    private Engagement.Act act(String memberId) {
        Engagement.Act act = new Engagement.Act();
        act.id = store.newId();
        act.memberId = memberId;
        act.createTime = System.currentTimeMillis();
        return act;
    }

    private Object enrol(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        Engagement e = engagement(p.get("engagementId"));
        if (e.memberId.equals(member.id)) {
            throw new BackendServer.Refusal("不能报名自己的约会");
        } else if (e.ended) {
            throw new BackendServer.Refusal("报名已结束");
        } else if (e.expired()) {
            throw new BackendServer.Refusal("约会已经过期");
        } else if (e.act(e.enrolls, member.id) != null) {
            throw new BackendServer.Refusal("您已经报名了");
        } else if ("2".equals(member.sex) ? !"2".equals(member.authenticationStatus) : !member.isVip()) {
            throw new BackendServer.Refusal("2".equals(member.sex) ? "认证后才能报名约会" : "成为会员才能报名约会");
        }
        e.enrolls.add(act(member.id));
        store.notify(e.memberId, member.nickname + "报名了你的约会");
        return new BackendServer.Reply("报名成功", null);
    }

    private Object endEnroll(Params p) throws BackendServer.Refusal {
        own(p).ended = true;
        return new BackendServer.Reply("已结束报名", null);
    }

    /** The sign-up list, for the author only (AppointmentSignUpDetailBean). */
    private Object details(Params p) throws BackendServer.Refusal {
        Engagement e = own(p);
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> view = e.view(store, e.memberId);
        data.put("engagement", view);
        data.put("engagementEnroll", e.members(store, e.enrolls));
        data.put("engagementImg", view.get("engagementImg"));
        data.put("engagementLaud", view.get("engagementLaud"));
        return data;
    }

    private Object praise(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        Engagement e = engagement(p.get("engagementId"));
        if (e.act(e.lauds, member.id) != null) {
            throw new BackendServer.Refusal("已经点赞，不能重复点赞");
        }
        e.lauds.add(act(member.id));
        if (!e.memberId.equals(member.id)) {
            store.notify(e.memberId, member.nickname + "赞了你的约会");
        }
        return new BackendServer.Reply("点赞成功", null);
    }

    private Object delete(Params p) throws BackendServer.Refusal {
        store.engagements.remove(own(p));
        return new BackendServer.Reply("删除成功", null);
    }

    /** pid: the comment replied to, or "" for a comment on the appointment. */
    private Object comment(Params p) throws BackendServer.Refusal {
        Member member = store.member(p.get("memberId"));
        Engagement e = engagement(p.get("engagementId"));
        Engagement.Comment comment = new Engagement.Comment();
        comment.content = p.require("content", "请输入评论内容");
        if (!p.get("pid").isEmpty() && e.comment(p.get("pid")) == null) {
            throw new BackendServer.Refusal("评论不存在");
        }
        comment.pid = p.get("pid");
        comment.id = store.newId();
        comment.memberId = member.id;
        comment.createTime = System.currentTimeMillis();
        e.comments.add(comment);
        if (!e.memberId.equals(member.id)) {
            store.notify(e.memberId, member.nickname + "评论了你的约会：" + comment.content);
        }
        return new BackendServer.Reply("评论成功", e.commentView(store, comment));
    }

    private Object deleteComment(Params p) throws BackendServer.Refusal {
        for (Engagement e : store.engagements) {
            Engagement.Comment comment = e.comment(p.get("id"));
            if (comment != null) {
                if (!comment.memberId.equals(p.get("memberId"))) {
                    throw new BackendServer.Refusal("只能删除自己的评论");
                }
                e.comments.remove(comment);
                return new BackendServer.Reply("删除成功", null);
            }
        }
        throw new BackendServer.Refusal("评论不存在");
    }
}
