/*
 * Part of the backend stand-in: an appointment ("约会") with its photos, likes, comments (a reply
 * names its parent by pid) and sign-ups. It is for the day it was published (engagementTime, as
 * the app's sample has it equal to createTime) and has expired once that day is over.
 */
package com.qualetec.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Engagement {

    public String id;
    public String memberId;
    public long createTime;
    /** The day of the appointment, yyyy-MM-dd. */
    public String engagementTime;
    /** 1..6, an index (from 1) into the app's time_slot array. */
    public String timeSlot;
    public String city = "";
    public String content = "";
    public final List<String> images = new ArrayList<>();
    public final List<Act> lauds = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Act> enrolls = new ArrayList<>();
    /** The author ended the sign-up. */
    public boolean ended;

    /** A like or a sign-up. */
    public static class Act {
        public String id;
        public String memberId;
        public long createTime;
    }

    public static class Comment {
        public String id;
        public String memberId;
        /** The comment replied to, or "" for a comment on the appointment. */
        public String pid = "";
        public String content;
        public long createTime;
    }

    public boolean expired() {
        return engagementTime.compareTo(day(System.currentTimeMillis())) < 0;
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    static String minute(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public Act act(List<Act> acts, String memberId) {
        for (Act act : acts) {
            if (act.memberId.equals(memberId)) {
                return act;
            }
        }
        return null;
    }

    public Comment comment(String id) {
        for (Comment comment : comments) {
            if (comment.id.equals(id)) {
                return comment;
            }
        }
        return null;
    }

    /**
     * The appointment as the viewer sees it, in the app's AppointmentBean.Engagement shape (also
     * MemberDetailBean.Engagement): finishStatus "1" while the sign-up is open, engagementStatus
     * "1" until it expires, isEnroll "1" when the viewer signed up.
     */
    public Map<String, Object> view(Store store, String viewerId) {
        Member author = store.memberById(memberId);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", id);
        e.put("memberId", memberId);
        e.put("engagementTime", engagementTime);
        e.put("timeSlot", timeSlot);
        e.put("content", content);
        e.put("city", city);
        e.put("createTime", minute(createTime));
        e.put("engagementEnrollCount", String.valueOf(enrolls.size()));
        e.put("finishStatus", ended ? "0" : "1");
        e.put("engagementStatus", expired() ? "0" : "1");
        e.put("isEnroll", act(enrolls, viewerId) != null ? "1" : "0");
        e.put("isLaud", act(lauds, viewerId) != null ? "1" : "0");
        e.put("nickname", author.nickname);
        e.put("sex", author.sex);
        e.put("headimgurl", head(author));
        e.put("authenticationStatus", author.authenticationStatus);
        List<Object> imgs = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id + "-" + i);
            m.put("engagementId", id);
            m.put("img", images.get(i));
            m.put("imgSort", String.valueOf(i));
            imgs.add(m);
        }
        e.put("engagementImg", imgs);
        List<Object> list = new ArrayList<>();
        for (Comment comment : comments) {
            list.add(commentView(store, comment));
        }
        e.put("engagementComment", list);
        e.put("engagementLaud", members(store, lauds));
        return e;
    }

    private static String head(Member m) {
        return m.headimgurl == null || m.headimgurl.isEmpty() ? null : m.headimgurl;
    }

    /** Likes and sign-ups with their members' names and heads. */
    List<Object> members(Store store, List<Act> acts) {
        List<Object> list = new ArrayList<>();
        for (Act act : acts) {
            Member m = store.memberById(act.memberId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", act.id);
            row.put("engagementId", id);
            row.put("memberId", act.memberId);
            row.put("nickname", m.nickname);
            row.put("sex", m.sex);
            row.put("headimgurl", head(m));
            row.put("createTime", minute(act.createTime));
            list.add(row);
        }
        return list;
    }

    /** A comment with its writer's and, for a reply, the replied writer's name and sex. */
    Map<String, Object> commentView(Store store, Comment comment) {
        Member writer = store.memberById(comment.memberId);
        Comment parent = comment(comment.pid);
        Member replied = parent == null ? null : store.memberById(parent.memberId);
        String treeId = comment.id;
        for (Comment c = parent; c != null; c = comment(c.pid)) {
            treeId = c.id;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", comment.id);
        m.put("engagementId", id);
        m.put("memberId", comment.memberId);
        m.put("nickname", writer.nickname);
        m.put("sex", writer.sex);
        m.put("pid", comment.pid);
        m.put("ptreeId", treeId);
        m.put("pnickname", replied == null ? "" : replied.nickname);
        m.put("psex", replied == null ? "" : replied.sex);
        m.put("content", comment.content);
        m.put("createTime", minute(comment.createTime));
        return m;
    }
}
